package com.dordafen.btdsp.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

/**
 * SeekBar that a VerticalSeekBarWrapper turns upright with a view rotation of 270 degrees, so the
 * minimum sits at the bottom. Touch handling stays the plain SeekBar's, which reports the start
 * and stop of a drag to its listener.
 */
public class VerticalSeekBar extends AppCompatSeekBar {

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Angle the wrapper turns this bar by.
     */
    public int getRotationAngle() {
        // A fixed value. 270 rather than 90 puts the minimum at the bottom.
        return 270;
    }

    /**
     * The bar is always turned by the wrapper, never drawn rotated by itself.
     */
    public boolean isRotated() {
        return true;
    }
}
