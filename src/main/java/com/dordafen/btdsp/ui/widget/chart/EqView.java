/*
 * Plots a summed frequency response over the parent's grid, built from parametric EQ bands plus
 * crossover filters, with the selected band's own curve dimmed beneath it. Callers supply band
 * data through initPeqBands and initXoverBands or setXoverBands. allocateCurves then sizes the
 * per-band arrays for the current width, the update methods fill them through EqualizerMath and
 * CrossoverMath, updateSumCurve adds them up, and drawCurves draws the resulting line segments.
 */
package com.dordafen.btdsp.ui.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.dordafen.btdsp.util.CrossoverMath;
import com.dordafen.btdsp.util.EqualizerMath;

public class EqView extends FrequencyGridView {
    public static byte defaultMode = 0;
    private static Paint labelPaint = new Paint();
    private static Paint dimPaint = new Paint();
    private static Paint titlePaint = new Paint();
    /**
     * curvePaint doubles as the flag that the shared static paints are configured, since
     * initPaints sets them up only while it is null. A colour set through setColor on one view
     * therefore changes the sum curve of every EqView.
     */
    private static Paint curvePaint = null;
    private static int COLORS[] = {
            Color.RED,
            Color.BLUE,
            Color.GREEN,
            Color.CYAN,
            Color.YELLOW,
            Color.WHITE,
            Color.rgb(0xa0, 0x20, 0xf0) /*PURPLE*/,
            Color.rgb(0x8e, 0x8e, 0x38) /*gold */
    };

    public EqView(Context context) {
        super(context);

        initPaints();
    }

    public EqView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaints();
    }

    public EqView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    /**
     * Recomputes one PEQ band from its Q, gain and frequency. The values become segments centred
     * on the grid's middle line and shifted right by the 60 px axis width, and the band's marker
     * rect is placed. This does nothing until allocateCurves has created the band's array.
     */
    private void updatePeqCurve(int band, int viewWidth) {

        if (peqCurveValues[band] == null || peqCurveValues.length <= 0)
            return;

        final int graphHeight = bottomY - topY;
        EqualizerMath.computeResponse(peqQs[band], peqGains[band], peqFrequencies[band], peqCurveValues[band]);
        EqualizerMath.buildLineSegments(scale, topY + graphHeight / 2, peqCurveValues[band], 60, peqCurvePoints[band]);
        EqualizerMath.layoutBarRect(peqRects[band], 20, peqGains[band], peqFrequencies[band], viewWidth - 60 - 20,
                graphHeight, 60, topY, 18);
    }

    /**
     * Draws only the selected band's curve in gray, then the red sum over it. With 10 PEQ bands
     * and 2 crossovers, selectedBand 10 or 11 picks crossover 0 or 1, and 12 or more is reset to
     * band 0.
     */
    private void drawCurves(Canvas canvas) {
        if (peqGains != null) {
            if (selectedBand >= peqCount) {
                if (selectedBand - peqCount > xoverVisible.length - 1)
                    selectedBand = 0;
            }

            if (selectedBand < peqCount) {
                if (peqVisible[selectedBand]) {
                    canvas.drawLines(peqCurvePoints[selectedBand], dimPaint);
                }
            } else {
                int index = selectedBand - peqCount;

                if (xoverVisible[index]) {
                    canvas.drawLines(xoverCurvePoints[index], dimPaint);
                }
            }
            canvas.drawLines(sumCurvePoints, curvePaint);
        }
    }

    private void updatePeqCurves(int viewWidth) {
        if (peqCurveValues != null) {
            for (int band = 0; band < peqCount; band++) {
                updatePeqCurve(band, viewWidth);
            }
        }
    }

    private void updateXoverCurve(int band, int viewWidth) {
        if (xoverCurveValues[band] != null) {
            final int graphHeight = bottomY - topY;
            final int frequency = xoverFrequencies[band];
            // Band 1 is computed as high-pass and every other crossover band is not.
            boolean highPass = band == 1;

            CrossoverMath.computeFilterResponse(frequency, xoverTypes[band], highPass, xoverCurveValues[band], false);
            EqualizerMath.buildLineSegments(scale, topY + graphHeight / 2, xoverCurveValues[band], 60, xoverCurvePoints[band]);
            // Unlike PEQ bands, the crossover rect is laid out at gain 0 at the crossover frequency.
            EqualizerMath.layoutBarRect(xoverRects[band], 20, 0, frequency, viewWidth - 60 - 20, graphHeight, 60, topY, 18);
        }
    }

    /**
     * Sizes each value array to graphWidth = viewWidth - 60 - 20, which matches the parent's axis
     * width and left margin. Each point array gets four floats per column, because drawLines takes
     * each segment as x0, y0, x1, y1; a 480 px view gives 400 values and 1600 floats. Returns
     * false without allocating while the width is below 1 or before initPeqBands has run.
     */
    private boolean allocateCurves(int viewWidth) {
        boolean result = false;

        if (peqCurveValues != null && viewWidth >= 1) {
            final int graphWidth = viewWidth - 60 - 20;
            sumCurveValues = new double[graphWidth];
            sumCurvePoints = new float[graphWidth * 4];

            for (int band = 0; band < peqCurveValues.length; band++) {
                peqCurveValues[band] = new double[graphWidth];
                peqCurvePoints[band] = new float[graphWidth * 4];
            }

            // Crossover arrays are allocated whenever crossover bands exist, shown or not, since
            // updateSumCurve adds them up for every width.
            if (xoverCurveValues != null) {
                for (int i = 0; i < xoverCurveValues.length; i++) {
                    xoverCurveValues[i] = new double[graphWidth];
                    xoverCurvePoints[i] = new float[graphWidth * 4];
                }
            }
            result = true;
        }
        return result;
    }

    private void updateXoverCurves(int viewWidth) {
        if (xoverCurveValues != null) {
            for (int band = 0; band < xoverFrequencies.length; band++) {
                updateXoverCurve(band, viewWidth);
            }
        }
    }

    private void initPaints() {
        if (curvePaint == null) {
            curvePaint = new Paint();
            curvePaint.setColor(Color.RED);
            curvePaint.setStrokeWidth(3f);

            dimPaint.setColor(Color.GRAY);
            dimPaint.setStrokeWidth(2f);

            labelPaint.setColor(Color.BLACK);
            labelPaint.setTextSize(24f);

            labelPaint.setStrokeWidth(2f);

            titlePaint.setColor(Color.WHITE);
            titlePaint.setStrokeWidth(10f);
            titlePaint.setTextSize(60f);
            titlePaint.setAlpha(187);
        }
    }

    /**
     * Rebuilds the sum column by column from every PEQ and crossover band, then converts it to
     * segments. Zeroing comes first because the same array is reused on every refresh.
     */
    private void updateSumCurve() {
        if (sumCurveValues != null) {
            //clear summing curve

            for (int i = 0; i < sumCurveValues.length; i++) {
                sumCurveValues[i] = 0;
            }

            // peqSum is the same array as sumCurveValues, not a copy.
            double[] peqSum = sumCurveValues;

            for (int band = 0; band < peqCount; band++) {
                for (int i = 0; i < sumCurveValues.length; i++) {
                    if (peqCurveValues != null && peqCurveValues.length > band &&
                            peqCurveValues[band] != null && peqCurveValues[band].length > i)
                        peqSum[i] += peqCurveValues[band][i];
                }


            }

            if (xoverFrequencies != null) {

                // Unlike the PEQ loop, this relies on allocateCurves having given every crossover
                // band an array at least as long as the sum.
                for (int band = 0; band < xoverFrequencies.length; band++) {
                    for (int i = 0; i < sumCurveValues.length; i++) {
                        sumCurveValues[i] += xoverCurveValues[band][i];
                    }
                }
            }

            final int graphHeight = bottomY - topY;
            EqualizerMath.buildLineSegments(scale, topY + graphHeight / 2, sumCurveValues, 60, sumCurvePoints);
        }
    }

    /**
     * No redraw happens until invalidate, and the sum is rebuilt so it matches the freshly
     * computed band.
     */
    public void selectBand(int band) {
        this.selectedBand = band;

        // Only a newly selected PEQ band is recomputed; crossover bands are kept up to date by
        // refreshXover.
        if (selectedBand < peqCount)
            updatePeqCurve(selectedBand, getWidth());
        updateSumCurve();
        invalidate();
    }

    /**
     * The arrays are replaced by reference and nothing is resized. peqCount and the per-band slots
     * from initPeqBands stay the same, so the new arrays need at least peqCount entries.
     */
    public void setPeqBands(float[] peqQs, int[] peqGains, int[] peqFrequencies) {
        this.peqGains = peqGains;
        this.peqQs = peqQs;
        this.peqFrequencies = peqFrequencies;

        refreshPeq();
    }

    /**
     * The first call, detected by xoverCurveValues still being null, builds the crossover state
     * and allocates all curves. Later calls only swap the data arrays and recompute.
     */
    public void setXoverBands(int[] crossoverFrequencies, byte[] crossoverTypes) {
        if (xoverCurveValues == null) {
            initXoverBands(crossoverFrequencies, crossoverTypes);
            initCurves();
        } else {
            this.xoverFrequencies = crossoverFrequencies;
            this.xoverTypes = crossoverTypes;
            refreshXover();
        }
    }

    /**
     * Allocates the curve arrays for the current width and, if that succeeds,
     * recomputes the PEQ and crossover curves.
     */
    public void initCurves() {
        if (allocateCurves(getWidth())) {
            refreshPeq();
            refreshXover();
        }
    }

    /**
     * Must run before allocation. It fixes peqCount from the gain array's length and creates empty
     * per-band slots that allocateCurves fills later. Every band starts visible with a 40 by 40
     * marker rect.
     */
    public void initPeqBands(float[] peqQs, int[] peqGains, int[] peqFrequencies) {
        this.peqGains = peqGains;
        this.peqQs = peqQs;
        this.peqFrequencies = peqFrequencies;

        this.peqCount = peqGains.length;

        this.peqCurveValues = new double[peqGains.length][];
        this.peqCurvePoints = new float[peqGains.length][];
        peqVisible = new boolean[peqGains.length];
        peqRects = new RectF[peqGains.length];
        for (int band = 0; band < peqVisible.length; band++) {
            peqVisible[band] = true;
            peqRects[band] = new RectF(0, 0, 40, 40);
        }
    }

    public void initXoverBands(int[] crossoverFrequencies, byte[] crossoverTypes) {
        this.xoverFrequencies = crossoverFrequencies;
        this.xoverTypes = crossoverTypes;

        this.xoverCurveValues = new double[crossoverFrequencies.length][];
        this.xoverCurvePoints = new float[crossoverFrequencies.length][];
        xoverVisible = new boolean[crossoverFrequencies.length];
        xoverRects = new RectF[crossoverFrequencies.length];
        for (int band = 0; band < xoverVisible.length; band++) {
            xoverVisible[band] = true;
            xoverRects[band] = new RectF(0, 0, 40, 40);
        }
    }

    public void refreshPeq() {
        for (int band = 0; band < peqCount; band++) {
            updatePeqCurve(band, getWidth());
        }

        updateSumCurve();
        invalidate();
    }

    public void refreshXover() {

        // The EQ chart has no crossover bands.
        if (xoverFrequencies != null) {
            for (int band = 0; band < xoverFrequencies.length; band++) {
                updateXoverCurve(band, getWidth());
            }
        }

        updateSumCurve();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawCurves(canvas);
    }

    /**
     * The parent has already laid out the grid, so topY and bottomY are current. scale is
     * recomputed from the grid span of eight whole steps, which can be shorter than the parent's
     * height - 60. A 464 px view gives 404, step 50, span 400, and scale about -222.2.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        scale = -1 / 1.8f * (bottomY - topY);

        allocateCurves(w);
        updatePeqCurves(w);
        updateXoverCurves(w);
        updateSumCurve();
    }

    /**
     * Method to change color of plotted curve.
     *
     * @param index index to a preset color
     */
    public void setColor(int index) {

        // Valid indexes run from 0 to 7.
        curvePaint.setColor(COLORS[index]);
    }

    /**
     * These flags only decide whether drawCurves shows the selected band's own curve; the sum
     * always includes every band. No redraw is requested.
     */
    public void setPEQDisplay(boolean PEQDisplay) {
        for (int i = 0; i < peqVisible.length; i++) {
            peqVisible[i] = PEQDisplay;
        }
    }

    public void setXoverDisplay(boolean xoverDisplay) {
        // Only entries 0 and 1 are set. updateXoverCurve treats them as the non-high-pass and
        // high-pass bands.
        xoverVisible[1] = xoverDisplay;
        xoverVisible[0] = xoverDisplay;
    }


    public boolean selected = false;
    protected byte[] xoverTypes;
    protected boolean[] peqVisible = null;
    protected boolean[] xoverVisible = null;
    /**
     * Currently selected band; values from peqCount on select crossover bands
     */
    private int selectedBand = 0;
    /**
     * Array of points used to draw the main response curve
     */
    private float[] sumCurvePoints = null;
    /**
     * Array of arrays of points used to draw the peq filter curves
     */
    private float[][] peqCurvePoints = null;
    /**
     * Array of arrays of points used to draw the crossover filter curves
     */
    private float[][] xoverCurvePoints = null;
    /**
     * Array of doubles used to compute the main response curve
     */
    private double[] sumCurveValues = null;
    /**
     * Array of double arrays used to compute the peq filter curves
     */
    private double[][] peqCurveValues = null;
    /**
     * Array of double arrays used to compute the crossover filter curves
     */
    private double[][] xoverCurveValues = null;

    protected int[] peqGains = null;
    protected int[] peqFrequencies = null;
    protected int[] xoverFrequencies = null;
    protected float[] peqQs = null;
    protected int peqCount = 0;
    protected RectF[] peqRects = null;
    protected RectF[] xoverRects = null;
}
