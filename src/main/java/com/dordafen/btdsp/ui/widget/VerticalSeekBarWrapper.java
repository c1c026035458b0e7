/*
 * Sizes and places a FrameLayout's first child when that child is a VerticalSeekBar, either
 * upright and horizontally centered or turned by 90 or 270 degrees. onMeasure reports the child's
 * footprint and swaps the width and height specs when the child is rotated. onSizeChanged then
 * picks the centered or the rotated layout path, and relayoutChild reapplies the rotation at the
 * current size. With no child, or a child of another type, the default FrameLayout behavior
 * applies.
 */
package com.dordafen.btdsp.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Hosts a VerticalSeekBar as its first child and sizes, centers or rotates it to fit.
 */
public class VerticalSeekBarWrapper extends FrameLayout {

    public VerticalSeekBarWrapper(Context context) {
        this(context, null, 0);
    }

    public VerticalSeekBarWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalSeekBarWrapper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The child gets the wrapper's height as its width so that, once turned, it spans the full
     * height. It is then rotated and shifted by translations, which act after layout.
     */
    private void layoutRotatedChild(int width, int height) {
    	int paddingStart;
    	int paddingEnd;
    	int rotation;
    	int gap;
    	
    	VerticalSeekBar child = getChildSeekBar();
    	
        if (child != null) {
			rotation = child.getRotationAngle();

        	ViewGroup.LayoutParams lp = child.getLayoutParams();
        	lp.width = height;
        	lp.height = LayoutParams.WRAP_CONTENT;
        	child.setLayoutParams(lp);
        	
			switch (rotation) {
	        	case 90:
	        		paddingEnd = ViewCompat.getPaddingEnd(child);
	        		ViewCompat.setRotation(child, 90f);
					// Moves the child's center onto the wrapper's horizontal center. For example,
					// width 100 and height 400 give -(300)/2 = -150, so a 400-wide child centered
					// at x=200 ends up centered at x=50.
					gap = -(height - width)/2;
					ViewCompat.setTranslationX(child, gap);
					gap = height/2 - paddingEnd;
					ViewCompat.setTranslationY(child, gap);
					break;
	        	case 270:
	    			paddingStart = ViewCompat.getPaddingStart(child);
	    			paddingEnd = ViewCompat.getPaddingEnd(child);
					ViewCompat.setRotation(child, -90f);
					gap = -(height - width)/2;
					ViewCompat.setTranslationX(child, gap);
	        		gap = height/2 - paddingStart - paddingEnd/2;
					ViewCompat.setTranslationY(child, gap);
					break;
	        	// Upright angles and unknown values keep the new layout params but add no rotation
	        	// or translation.
	        	case 0:
	        	case 180:
	        	default:
        			break;

			}
        }
    	
    }

    // Used when the child is not rotated
    private void layoutChildCentered(int w, int h, int oldw, int oldh) {
        VerticalSeekBar child = getChildSeekBar();
    	int childWidth;
        if (child != null) {
        	FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
        	lp.width = LayoutParams.WRAP_CONTENT;
        	lp.height = h;
        	child.setLayoutParams(lp);
        	
        	// A zero spec is UNSPECIFIED with size zero, so this measure yields the child's
        	// natural width, which sets the left margin below. For example, w=100 and a 40-pixel
        	// child give a margin of 30.
        	child.measure(0, 0);
    		childWidth = child.getMeasuredWidth();

        	// Re-measures within the real bounds: exactly as tall as the wrapper and at most as
        	// wide.
        	child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    		
    		lp.gravity = Gravity.LEFT | Gravity.TOP;
    		lp.leftMargin = (w - childWidth)/2;
    		
    		child.setLayoutParams(lp);
        }
        
        super.onSizeChanged(w, h, oldw, oldh);    	
    }
    
    // Used when the child is rotated
    private void onSizeChangedRotated(int width, int height, int oldw, int oldh) {
    	VerticalSeekBar child = getChildSeekBar();
        if (child != null) {
        	// The axes are swapped to match the rotation: the child's width is exactly the
        	// wrapper's height, and its height is at most the wrapper's width.
        	child.measure(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST));
        }
        
        layoutRotatedChild(width, height);
        
        super.onSizeChanged(width, height, oldw, oldh);    	
    }
    private boolean isChildRotated() {
    	boolean rotated = false;
    	VerticalSeekBar childSeekBar = getChildSeekBar();
    	if (childSeekBar != null) {
			rotated = childSeekBar.isRotated();
		}
    	return rotated;
    }

    private VerticalSeekBar getChildSeekBar() {
        View child = null;
        if (getChildCount() > 0) {
            child = getChildAt(0);
        }
        if (child instanceof VerticalSeekBar) {
            return (VerticalSeekBar) child;
        }
        else {
            return null;

        }
    }
    
    void relayoutChild() {
    	layoutRotatedChild(getWidth(), getHeight());
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	int measuredWidth;
    	int measuredHeight;
        int mode = MeasureSpec.getMode(widthMeasureSpec);

        VerticalSeekBar child = getChildSeekBar();
        
        // An exact width, or no seek bar child, falls back to normal FrameLayout measuring.
        if ( child == null || mode == MeasureSpec.EXACTLY) {
        	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {

        	if (isChildRotated()) {
        		// The specs are passed swapped, so the rotated child's measured height becomes the
        		// wrapper's width and its measured width the wrapper's height.
        		child.measure(heightMeasureSpec, widthMeasureSpec);
        		measuredWidth = child.getMeasuredHeight();
        		measuredHeight  = child.getMeasuredWidth();
        	} else {
        		child.measure(widthMeasureSpec, heightMeasureSpec);

        		measuredWidth = child.getMeasuredWidth();
        		measuredHeight  = child.getMeasuredHeight();
        	}
        	measuredWidth = ViewCompat.resolveSizeAndState(measuredWidth, widthMeasureSpec, 0);
        	measuredHeight = ViewCompat.resolveSizeAndState(measuredHeight, heightMeasureSpec, 0);
        	// The first argument is the width; in both branches the variable named measuredWidth
        	// holds it.
        	setMeasuredDimension(measuredWidth, measuredHeight);
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
    	// With no seek bar child, isChildRotated is false, so the centered path runs and only its
    	// superclass call has any effect.
    	if (isChildRotated()) {
    		onSizeChangedRotated(width, height, oldWidth, oldHeight);
    	} else {
    		layoutChildCentered(width, height, oldWidth, oldHeight);
    	}
    }
}
