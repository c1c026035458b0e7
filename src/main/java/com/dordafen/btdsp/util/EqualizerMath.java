/*
 * Computes the magnitude response of a peaking-EQ biquad filter and turns it into screen
 * coordinates for drawing. Frequencies from 20 Hz to 22000 Hz are placed on a logarithmic x axis
 * by frequencyToPosition, and positionToFrequency inverts it. computeResponse fills an array with
 * log10 gains, one per x position, using positionToFrequency to pick each frequency.
 * buildLineSegments then turns those values into connected line segments, and layoutBarRect places
 * a square handle for one band.
 */
package com.dordafen.btdsp.util;

import android.graphics.RectF;

/**
 * 计算滤波器的频率响应(二次二项式)及绘图坐标
 * <p/>
 * q 是滤波器的宽度，值越大越窄
 * gain 对应的增益值
 */
public class EqualizerMath {
    static double SAMPLE_RATE = 48000.0;
    static double TWO_PI = (2 * Math.PI);

    /**
     * 根据传入的frequency，返回频率（20,22000） 所对应的x坐标
     * 按对数比例显示
     *
     * @return x坐标
     */
    public static final int frequencyToPosition(int size, int start, int frequency) {
        // Log scale from 20 Hz to 22000 Hz onto [start, size]; e.g. size 1000, start 0, 1000 Hz
        // gives about 566. Frequency must be positive or log10 gives -Infinity/NaN.
        return (int) ((Math.log10(frequency) - Math.log10(20)) / (Math.log10(22000) - Math.log10(20)) * (size - start) + start);
    }

    /**
     * 根据频率增益的值，方便计算图形的Y值
     *
     * @param q
     * @param gain
     * @param eqFrequency 中心频率
     * @param logResponse 计算logResponse中的增益
     */
    public static void computeResponse(float q, float gain, int eqFrequency, double[] logResponse) {

        //测定响应的点数
        int count = logResponse.length;
        double frequencyInHz;
        // 名目增益
        double a = Math.pow(10, gain / 40f);

        // Center frequency in radians per sample, e.g. 1000 Hz at 48000 Hz is about 0.131; alpha
        // grows as q shrinks, and q of zero makes it infinite.
        double omega = TWO_PI * eqFrequency / SAMPLE_RATE;
        double alpha = Math.sin(omega) / (2.0f * q);

        /* calculate the digital filter coefficients for a PEQ biquad filter */
        double b0 = 1 + (alpha * a);
        // b1 equals a1, and b0 + b2 equals a0 + a2, so the gain is exactly 1 (log 0) at 0 Hz and
        // at half the sample rate.
        double b1 = -2 * Math.cos(omega);
        double b2 = 1 - (alpha * a);
        double a0 = 1 + (alpha / a);
        double a1 = -2 * Math.cos(omega);
        double a2 = 1 - (alpha / a);

        // Converts hertz to radians per sample for evaluating the transfer function at each point.
        double rHz = TWO_PI / SAMPLE_RATE;
        double normal = 1;

        for (int index = 0; index < count; ++index) {
            double response;
            // Index is read as a pixel on a count-wide axis, so index 0 is 20 Hz and each later
            // index is a log step up, ending just below 22000 Hz.
            frequencyInHz = positionToFrequency(count, 0, index);

            // Numerator and denominator are evaluated at w = rHz × frequency as b0 + b1 e^(-jw) +
            // b2 e^(-2jw), split into real and imaginary parts.
            final double realNumerator =
                    b0 * normal +
                            b1 * Math.cos(rHz * frequencyInHz) * normal +
                            b2 * Math.cos(2 * rHz * frequencyInHz) * normal;

            final double imagNumerator =
                    -b1 * Math.sin(rHz * frequencyInHz) * normal -
                            b2 * Math.sin(2 * rHz * frequencyInHz) * normal;

            final double realDenominator =
                    a0 * normal +
                            a1 * Math.cos(rHz * frequencyInHz) * normal +
                            a2 * Math.cos(rHz * frequencyInHz * 2) * normal;

            final double imagDenominator =
                    -(a1 * Math.sin(rHz * frequencyInHz) * normal) -
                            (a2 * Math.sin(rHz * frequencyInHz * 2) * normal);

            // Magnitude is sqrt(|num|² / |den|²); at the center it equals A² = 10^(gain/20), so
            // its log10 is gain/20, e.g. 0.3 for gain 6, and 0 means unchanged.
            response = realNumerator * realNumerator + imagNumerator * imagNumerator;
            response /= (realDenominator * realDenominator + imagDenominator * imagDenominator);
            response = Math.sqrt(response);
            logResponse[index] = Math.log10(response);
        }

    }

    /**
     * 把响应值转换为连续线段的端点坐标(每段4个值: x0,y0,x1,y1)
     */
    final public static void buildLineSegments(float heightScalar, int offset, double[] input, int xOffset, float[] output) {

        // output needs at least 4 × input.length entries, and at least 4 even for empty input,
        // because the last-segment lines always write output[2] and output[3].
        for (int index = 0; index < input.length; ++index) {
            // y is value × heightScalar + offset, so a negative heightScalar draws larger gains
            // higher on a canvas whose y grows downward.
            output[index * 4 + 0] = index + xOffset;
            output[index * 4 + 1] = (float) ((input[index]) * heightScalar + offset);
        }

        int index = 0;
        // Each segment ends where the next begins, copied from the start point four slots ahead;
        // three values with xOffset 10 give segments 10→11, 11→12 and a flat 12→13.
        for (; index < input.length - 1; ++index) {
            output[index * 4 + 2] = output[index * 4 + 4];
            output[index * 4 + 3] = output[index * 4 + 5];
        }

        output[index * 4 + 2] = output[index * 4 + 0] + 1;
        output[index * 4 + 3] = output[index * 4 + 1];
    }

    /**
     * 定义需要绘制的方块的四个顶点坐标
     * cx,cy表示方块中心坐标
     */
    public static void layoutBarRect(RectF rect, int size, float power, int frequency,
                                     int width, int height, int cx, int cy, int maxPower) {
        // Square of side 2 × size centered on the band: power equal to maxPower puts the center at
        // cy, 0 at cy + height/2, and -maxPower at cy + height.
        rect.left = frequencyToPosition(width, 0, frequency) + cx - size;
        rect.top = (int) ((1f - power / (float) maxPower) * height / 2f) - size + cy;
        rect.right = rect.left + size * 2;
        rect.bottom = rect.top + size * 2;
    }

    /**
     * 根据传入的x坐标，返回频率
     */
    public static final double positionToFrequency(int size, int start, int position) {
        // Inverse of frequencyToPosition; position start gives 20 Hz and position size gives
        // 22000 Hz.
        return Math.pow(10, ((((double) position - start) / ((double) (size - start))) * (Math.log10(22000) - Math.log10(20)) + Math.log10(20)));
    }

}
