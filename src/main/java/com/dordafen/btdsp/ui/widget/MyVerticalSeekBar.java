/*
 * Seek bar shown vertically by swapping width and height in measure and size callbacks, and
 * rotating the canvas before the normal horizontal drawing. Touch positions are mapped so that the
 * top of the view is the maximum progress and the bottom is zero.
 */
package com.dordafen.btdsp.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyVerticalSeekBar extends AppCompatSeekBar {
    private boolean fromUser;

    public MyVerticalSeekBar(Context context) {
        super(context);
    }

    public MyVerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param canvas 画布对象
     */
    @Override
    protected void onDraw(Canvas canvas) {
        /**
         * 将画布逆时针旋转90度，这样原来的左上角的坐标（0,0）就变成了左下角（0,0）
         */
        canvas.rotate(-90);
        /**
         * 再将旋转后的画布Y轴方向向上平移原来的控件宽度，（注意：旋转后，X轴和Y轴是互换的，
         * 所以此时在X轴（实际是Y轴）平移时应获取原来原来View的宽度），
         * 这样，整个画布就调整到跟原来的角度一样了
         */
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures as a horizontal bar with the specs swapped, then swaps the result back, so the
        // parent sees a tall, narrow view.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passes swapped sizes so the parent class lays out its track along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Example: max 100, height 200 and a touch at y = 50 give 100 - 25 = 75. A touch
                // at the bottom edge gives 0.
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                break;
            default:
                break;

        }
        // Touches are always consumed while enabled. Other actions such as cancel are absorbed
        // without changing progress.
        return true;
    }

    public void setFromUser(boolean fromUser) {
        this.fromUser = fromUser;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Re-runs the swapped size update so the thumb and track are laid out again for the new
        // progress before the redraw.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        invalidate();
    }
}
