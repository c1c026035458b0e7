/*
 * Draws a byte waveform as a chain of line segments across the view, placing each sample as a
 * vertical offset from the middle. updateVisualizer keeps the given array and invalidates, and
 * onDraw rebuilds the point coordinates from it on every draw.
 */
package com.dordafen.btdsp.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class VisualizerView extends View {
    private Rect bounds;
    private byte[] waveform;
    private Paint paint;
    private float[] points;
    public VisualizerView(Context context) {
        super(context);
        bounds = new Rect();
        paint = new Paint();
        initPaint();
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bounds = new Rect();
        paint = new Paint();
        initPaint();
    }

    public VisualizerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bounds = new Rect();
        paint = new Paint();
        initPaint();
    }

    private void initPaint(){
        waveform = null;
        paint.setStrokeWidth(1f);
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(0, 128, 255));
    }

    /**
     * Shows the given waveform bytes.
     */
    public void updateVisualizer(byte[] bytes) {
        waveform = bytes;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (waveform != null) {
            // The points buffer is reused between draws and reallocated only when it is too small,
            // at four floats per sample.
            if (points == null || points.length < waveform.length * 4) {
                points = new float[waveform.length * 4];
            }

            bounds.set(0, 0, getWidth(), getHeight());

            // Stopping at length - 1 means a single-sample or empty array draws nothing and never
            // divides by zero.
            for (int i = 0; i < waveform.length - 1; i++) {
                points[i * 4] = bounds.width() * i / (waveform.length - 1);
                // Adding 128 and casting back to byte flips the sign bit, so a stored -128 maps to
                // 0 at the middle. With height 200, a stored -1 becomes 127, and y = 100 +
                // 127*100/128 = 199 in integer math.
                points[i * 4 + 1] = bounds.height() / 2
                        + (((byte) (waveform[i] + 128)) * (bounds.height() / 2) / 128);
                points[i * 4 + 2] = bounds.width() * (i + 1) / (waveform.length - 1);
                points[i * 4 + 3] = bounds.height() / 2
                        + (((byte) (waveform[i + 1] + 128)) * (bounds.height() / 2) / 128);
            }
            canvas.drawLines(points, paint);
        }
    }

}
