/*
 * Draws a black background with vertical lines at fixed frequencies from 20 to 22k and horizontal
 * gain lines from +20 to -20 dB. It stores the layout it computes (topY, bottomY, scale,
 * viewWidth) for subclasses that plot on top. onSizeChanged must lay the grid out before onDraw
 * can use the stored positions. Paints are static and configured once for all instances.
 */
package com.dordafen.btdsp.ui.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dordafen.btdsp.R;
import com.dordafen.btdsp.util.EqualizerMath;

public class FrequencyGridView extends View {

    /**
     * Pixel margins: x positions start at Y_AXIS_WIDTH and span the width less Y_AXIS_WIDTH and
     * LEFT_MARGIN.
     */
    private static final int TOP_MARGIN = 20;
    private static final int BOTTOM_MARGIN = 40;
    private static final int Y_AXIS_WIDTH = 60;
    private static final int LEFT_MARGIN = 20;
    private static final int RIGHT_PADDING = 20;
    private static final int TEXT_PADDING = 10;

    /**
     * Entry i pairs with label i in frequencyLabels. drawGrid picks labels by position, so both
     * arrays must keep the same 29 entries.
     */
    private static final short[] frequencies = {
            20, 30, 40, 50, 60, 70, 80, 90, 100,
            200, 300, 400, 500, 600, 700, 800, 900, 1000, 2000, 3000, 4000, 5000, 6000, 7000, 8000, 9000, 10000,
            20000, 22000};

    private static final String[] frequencyLabels = {
            "20", "30", "40", "50", "60", "70", "80", "90", "100",
            "200", "300", "400", "500", "600", "700", "800", "900",
            "1k", "2k", "3k", "4k", "5k", "6k", "7k", "8k", "9k",
            "10k",
            "20k", "22k",
    };

    private static final String[] gainLabels = {
            "20",
            "15",
            "10",
            "5",
            "0dB",
            "-5",
            "-10",
            "-15",
            "-20"
    };

    private static Paint gridPaint = null;
    protected static Paint textPaint = new Paint();

    public FrequencyGridView(Context context) {
        super(context);

        init();
    }

    public FrequencyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public FrequencyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    /**
     * Each frequency is mapped into width - 80 and shifted right by the axis width. Gain lines sit
     * symmetrically around the centre in whole steps of graphHeight / 8. For height 460,
     * graphHeight is 400, step 50 and centre 220, so the lines run from 20 to 420. For height 464,
     * integer division keeps step at 50 and centre becomes 222, so topY is 22 and bottomY is 422.
     */
    private void layoutGrid(int width, int height) {
        // Calculate where the grid lines and labels will be placed

        final int graphHeight = height - BOTTOM_MARGIN - TOP_MARGIN;

        for (int i = 0; i < frequencyPositions.length; i++) {
            frequencyPositions[i] = EqualizerMath.frequencyToPosition(
                    width - Y_AXIS_WIDTH - LEFT_MARGIN,
                    0,
                    frequencies[i]) + Y_AXIS_WIDTH;
        }

        final int step = graphHeight / (gainLinePositions.length - 1);
        final int centerGain = (graphHeight / 2 + TOP_MARGIN);
        gainLinePositions[4] = centerGain;
        gainLinePositions[3] = gainLinePositions[4] - step;
        gainLinePositions[2] = gainLinePositions[4] - step * 2;
        gainLinePositions[1] = gainLinePositions[4] - step * 3;
        gainLinePositions[0] = gainLinePositions[4] - step * 4;

        gainLinePositions[5] = gainLinePositions[4] + step;
        gainLinePositions[6] = gainLinePositions[4] + step * 2;
        gainLinePositions[7] = gainLinePositions[4] + step * 3;
        gainLinePositions[8] = gainLinePositions[4] + step * 4;
        topY = gainLinePositions[0];
        bottomY = gainLinePositions[8];
    }

    private void drawGrid(Canvas canvas) {
        Rect textBounds = new Rect();


        // Nothing is drawn on an empty canvas.
        if (canvas.getWidth() >= 1 && canvas.getHeight() >= 1) {
            for (int line = 0; line < gainLinePositions.length; line++) {
                textPaint.getTextBounds(gainLabels[line], 0, gainLabels[line].length(), textBounds);
                // Each gain label is right-aligned TEXT_PADDING left of the axis and roughly
                // centred on its line.
                canvas.drawText(gainLabels[line],
                        Y_AXIS_WIDTH - textBounds.width() - TEXT_PADDING,
                        gainLinePositions[line] + textBounds.height() / 2, textPaint);
                canvas.drawLine(Y_AXIS_WIDTH, gainLinePositions[line],
                        viewWidth - RIGHT_PADDING, gainLinePositions[line], gridPaint);
            }

            for (int index = 0; index < frequencyPositions.length; index++) {
                textPaint.getTextBounds(frequencyLabels[index], 0, frequencyLabels[index].length(), textBounds);

                // Indexes 8, 17 and 26 are 100, 1k and 10k. Indexes 0 and 28 below are the ends,
                // 20 and 22k. Every frequency gets a line, but only these five get labels.
                if (index == 8 || index == 17 || index == 26) {
                    canvas.drawLine(frequencyPositions[index], topY,
                            frequencyPositions[index], bottomY, gridPaint);
                    canvas.drawText(frequencyLabels[index],
                            frequencyPositions[index] - textBounds.width() / 2,
                            bottomY + textBounds.height() + TEXT_PADDING, textPaint);
                } else {
                    canvas.drawLine(frequencyPositions[index], topY,
                            frequencyPositions[index], bottomY, gridPaint);
                    if (index == 0 || index == 28) {
                        canvas.drawText(frequencyLabels[index],
                                frequencyPositions[index] - textBounds.width() / 2,
                                bottomY + textBounds.height() + TEXT_PADDING, textPaint);
                    }
                }

            }
        }
    }

    private void initGridPaints() {
        if (gridPaint == null) {
            gridPaint = new Paint();
            gridPaint.setColor(getResources().getColor(R.color.tab_text_checked));
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(24);
        }
    }

    public void init() {
        gainLinePositions = new int[gainLabels.length];
        frequencyPositions = new int[frequencies.length];

        setBackgroundColor(Color.BLACK);

        initGridPaints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawGrid(canvas);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);

        // Zero sizes leave the previous layout and viewWidth in place. Subclasses call this first
        // and read topY, bottomY and scale afterwards.
        if (width >= 1 && height >= 1) {
            // This uses the full graph height. EqView replaces it with the span between the outer
            // gain lines.
            scale = -1 / 1.8f * (height - BOTTOM_MARGIN - TOP_MARGIN);

            layoutGrid(width, height);

            this.viewWidth = width;
            this.viewHeight = height;
        }
    }

    private int[] frequencyPositions;
    protected int[] gainLinePositions;
    protected int viewWidth;
    protected int viewHeight;
    protected int topY, bottomY;
    protected float scale;
}
