/*
 * Computes crossover filter curves as arrays of log10 gains over a log-spaced frequency axis.
 * computeFilterResponse takes a cutoff in Hz, a shape index and a high/low flag. It builds one to
 * four first- or second-order digital sections for a 48 kHz rate, runs each through
 * computeSectionResponse and sums the results element by element. computeSectionResponse places
 * its points with interpolateLogFrequency, so arrays of equal length cover the same frequencies.
 * getFilterIndex turns a channel's stored filter type and value into the shape index that
 * computeFilterResponse switches on. No fields exist, and each call writes only into the array the
 * caller passes.
 */
package com.dordafen.btdsp.util;

import android.util.Log;

import com.dordafen.btdsp.model.channel.XoverChannel;

/**
 * Holds only static methods and no state, so concurrent calls share nothing but the Android log.
 */
public class CrossoverMath {
	
    /**
     * Returns a frequency spaced evenly in log10 between 20 Hz and 22000 Hz. The fraction (i -
     * offset) / (len - offset) scales the log span log10(22000) - log10(20), about 3.0414, and the
     * sum is raised back from log10. i equal to offset gives 20 Hz and i equal to len gives 22000
     * Hz, so a loop over 0 to len - 1 stops one step short of the top. With len 100, offset 0 and
     * i 50 the fraction is 0.5, so the result is sqrt(20 * 22000), about 663.3 Hz. len must differ
     * from offset, because their difference is the divisor.
     */
    public static final double interpolateLogFrequency(int len, int offset, int i) {
        // The bounds are local constants, so every caller gets points on the same 20 Hz to 22000
        // Hz axis. Changing them moves both the magnitude and the phase curves of
        // computeSectionResponse.
        double minFrequency = 20d;
        double maxFrequency = 22000d;
        // Interpolating in the log domain makes each step multiply the frequency by one fixed
        // ratio; for len 100 and offset 0 that ratio is 1100^(1/100), about 1.0725.
        return Math.pow(10, ((double) i - offset) / ((double) len - offset)
                * (Math.log10(maxFrequency) - Math.log10(minFrequency)) + Math.log10(minFrequency));
    }

    /**
     * Reads the high-side or low-side getters by isHigh and maps the stored type and value to a
     * shape index for computeFilterResponse. Value 0 gives 0 under each of the three types. A type
     * outside 0 to 2, or a value outside 0 to 3, falls through every switch and leaves -1. Type 1
     * with value 2, for example, returns 8.
     */
    public static int getFilterIndex(XoverChannel xoverChannel, boolean isHigh) {
        // -1 is kept when nothing matches. computeFilterResponse has no case for it, so its
        // response array is left as it was unless the freq bypass check zeroes it.
        int index = -1;
        xoverChannel.getPassType();
        // Type and value are both picked by the same flag, so they always describe the same side
        // of the channel.
        int filterType = isHigh ? xoverChannel.getHighFilterType() : xoverChannel.getLowFilterType();
        int filterValue = isHigh ? xoverChannel.getHighFilterValue() : xoverChannel.getLowFilterValue();
        // filter type: 0 Butterworth, 1 Bessel, 2 Linkwitz-Riley
        if(filterType == 0) {
            // Under type 0, index 1 is one second-order section in computeFilterResponse, 3 is two
            // such sections and 5 is four.
            switch(filterValue) {
            case 0:
                index = 0;
                break;
            case 1:
                index = 1;
                break;
            case 2:
                index = 3;
                break;
            case 3:
                index = 5;
                break;
            }
        } else if(filterType == 1) {
            // Under type 1, index 6 is one second-order section, 8 is two and 10 is four, each
            // with damp values of its own.
            switch(filterValue) {
            case 0:
                index = 0;
                break;
            case 1:
                index = 6;
                break;
            case 2:
                index = 8;
                break;
            case 3:
                index = 10;
                break;
            }
        } else if(filterType == 2) {
            // Under type 2, index 11 is case 0's first-order section twice, 12 is case 1's section
            // twice and 14 is case 3's two sections twice.
            switch(filterValue) {
            case 0:
                index = 0;
                break;
            case 1:
                index = 11;
                break;
            case 2:
                index = 12;
                break;
            case 3:
                index = 14;
                break;
            }
        }
        // Every value returned, -1 through 14, fits in a byte, the type of computeFilterResponse's
        // shape parameter.
        return index;
    }

	/**
	 * Fills response with the curve for a crossover at freq Hz, one log10 gain per
	 * interpolateLogFrequency point, so 0 is unity gain and -1 a tenth. It either zeroes the array
	 * or chooses sections by highPass and shape. Each section is evaluated with
	 * computeSectionResponse as a magnitude, and their element-wise sum is stored. Outside the
	 * bypass check, a shape with no case writes nothing. Every case overwrites all entries, so
	 * response needs no clearing first.
	 */
	public static void computeFilterResponse(double freq, byte shape, boolean highPass,
			double[] response, boolean phaseInDegree) {

        // An exact 20000 Hz low-pass or an exact 20 Hz high-pass is drawn flat, since zeros are
        // log10 of unity gain. The test is exact double equality, so 19999.9 or 20.1 still go
        // through the section math.
        if(((freq == 20000d) && (!highPass)) || ((highPass && (freq == 20.0d)))) {
            for(int j = 0, n = response.length; j < n; ++j)
                response[j] = 0;
        } else {
        	// Logs the inputs at error level under tag cal each time a curve is computed, as freq,
        	// shape and highPass joined by a comma and a plus sign.
        	Log.e("cal", freq + "," + shape + "+" + highPass  );
            // Each temporary section array below is made len long so the element-wise sums line up
            // with response.
            int len = response.length;
            // damp holds up to four per-section values. In low-pass second-order sections it
            // appears as 2*damp*tanFreq in the shared divisor, and in high-pass ones as
            // damp*tanFreqSq*tanFreq. In first-order sections it multiplies tanFreq.
            double damp[] = new double[4];
            // In computeSectionResponse each d array's polynomial is divided by its n array's, so
            // d acts as the numerator. n, whose first entry is set to 1 in every case, acts as the
            // denominator. Entries a case never sets stay 0 from array creation, so a section with
            // a zero third entry in both arrays is first order.
            double[] n1, n2, n3, n4, d1, d2, d3, d4;
        	n1 = new double[3];	
        	n2 = new double[3];
        	n3 = new double[3];
        	n4 = new double[3];
        	d1 = new double[3];
        	d2 = new double[3];
        	d3 = new double[3];
        	d4 = new double[3];
            // Must match the 48000 divisor in computeSectionResponse. If only one changed,
            // coefficients built for one rate would be evaluated at another, and the curve would
            // shift along the frequency axis.
            double sampleRate = 48000.0d;

            double warpFreq = 2.0d * Math.PI * freq / sampleRate;        // angular frequency w at a 48 kHz sample rate
            // With K = tan(w/2), tanFreq is 2K and tanFreqSq is 2K squared. For freq 1000, w is
            // 0.1309, K is 0.06554, tanFreq is 0.13109 and tanFreqSq is 0.00859.
            double tanFreq = 2.0d * Math.tan(warpFreq / 2.0d);      // 2*tan(w/2)
            double tanFreqSq = Math.tan(warpFreq / 2.0d) * tanFreq; // tan(w/2)*2*tan(w/2)
            // shape index, see getFilterIndex
            if(!highPass){
                switch (shape) {
                case 0:
                    // One first-order section. For freq 1000, d is 0.06151, 0.06151 and n is 1,
                    // -0.87698, so at 0 Hz the ratio is 0.12302 / 0.12302 = 1 and the stored log
                    // is 0. At freq itself the gain is 0.7071, stored as -0.1505.
                    n1[0] = 1;
                    n1[1] = (tanFreq - 2.0d) / (2.0d + tanFreq);
                    n1[2] = 0;
                    d1[0] = tanFreq / (2.0d + tanFreq);
                    d1[1] = d1[0];
                    d1[2] = 0;
                    // A single section writes straight into response. Cases with more sections use
                    // temporaries, because each computeSectionResponse call overwrites every entry
                    // of its target.
                    computeSectionResponse(freq, n1, d1, response, false);
                    break;
                case 1:
                    // One second-order section. For freq 1000 the shared divisor is 4 + 0.37077 +
                    // 0.01718 = 4.38796, giving d1 of 0.003916, 0.007832, 0.003916 and n1 of 1,
                    // -1.81534, 0.83101. At freq itself the section's gain is 1 / damp[0], 0.7071
                    // here.
                    damp[0] = 1.41421356237309d;
                    // d1 = b, 2b, b factors as b(1 + e^(-jw))^2, which is zero at w = pi, that is
                    // 24000 Hz. The plotted points stop at 22000 Hz, so the stored log never
                    // reaches negative infinity there.
                    d1[0] = tanFreq * tanFreq / (4.0d + 2.0d * damp[0] * tanFreq + tanFreq * tanFreq);
                    d1[1] = 2.0d * d1[0];
                    d1[2] = d1[0];
                    n1[0] = 1;
                    // n1[1] and n1[2] use the same divisor as d1[0], which keeps n1[0] at 1 and
                    // the 0 Hz gain at 1 for any damp.
                    n1[1] = 2.0d * (tanFreq * tanFreq - 4.0d) / (4.0d + 2.0d * damp[0] * tanFreq + tanFreq * tanFreq);
                    n1[2] = (4.0d - 2.0d * damp[0] * tanFreq + tanFreq * tanFreq) / (4.0d + 2.0d * damp[0] * tanFreq + tanFreq * tanFreq);
                    computeSectionResponse(freq, n1, d1, response, false);
                    break;
                // A second-order section with damp[0] 1 plus a first-order section. With damp[1]
                // also 1 the first-order section equals case 0's, and the two log curves add.
                case 2:
                    damp[0] = 1.0d;
                    damp[1] = 1.0d;
                    d1[0] = tanFreq * tanFreq / (4.0d + 2.0d * damp[0] * tanFreq + tanFreq * tanFreq);
                    d1[1] = 2.0d * d1[0];
                    d1[2] = d1[0];
                    n1[0] = 1;
                    n1[1] = 2.0d * (tanFreq * tanFreq - 4.0d) / (4.0d + 2.0d * damp[0] * tanFreq + tanFreq * tanFreq);
                    n1[2] = (4.0d - 2.0d * damp[0] * tanFreq + tanFreq * tanFreq) / (4.0d + 2.0d * damp[0] * tanFreq + tanFreq * tanFreq);
                    // The first-order low-pass form scales tanFreq by damp: d2[0] = damp*tanFreq /
                    // (damp*tanFreq + 2) is case 0's formula with K replaced by damp*K.
                    d2[0] = damp[1] * tanFreq / (damp[1] * tanFreq + 2.0d);
                    d2[1] = d2[0];
                    d2[2] = 0;
                    n2[0] = 1;
                    n2[1] = (damp[1] * tanFreq - 2.0d) / (damp[1] * tanFreq + 2.0d);
                    n2[2] = 0;
                    // secResponse1 and secResponse2 are declared here but scoped to the whole
                    // switch block, so later cases only assign them. Putting this case in braces
                    // would stop those cases compiling.
                    double[] secResponse1 = new double[len];
                    double[] secResponse2 = new double[len];
                    computeSectionResponse(freq, n1, d1, secResponse1, false);
                    computeSectionResponse(freq, n2, d2, secResponse2, false);
                    // Adding log10 gains multiplies the linear gains, so the sum is the gain of
                    // the sections in cascade. Two sections at -0.15 give -0.3, about half in
                    // linear terms.
                    for(int j = 0; j < len; ++j)
                        response[j] = secResponse1[j] + secResponse2[j];
                    break;
                case 3:
                    // Two second-order sections that differ only in damp. At freq itself their
                    // gains are 1/damp[0] and 1/damp[1], so the stored value there is
                    // -log10(damp[0] * damp[1]); the product here is 1.4142, giving -0.1505.
                    damp[0] = 0.76536686473018d;
                    damp[1] = 1.84775906502257d;
                    d1[0] = tanFreq * tanFreq / (4.0d + 2.0d * damp[0] * tanFreq + tanFreq * tanFreq);
                    d1[1] = 2.0d * d1[0];
                    d1[2] = d1[0];
                    n1[0] = 1;
                    n1[1] = 2.0d * (tanFreq * tanFreq - 4.0d) / (4.0d + 2.0d * damp[0] * tanFreq + tanFreq * tanFreq);
                    n1[2] = (4.0d - 2.0d * damp[0] * tanFreq + tanFreq * tanFreq) / (4.0d + 2.0d * damp[0] * tanFreq + tanFreq * tanFreq);
                    d2[0] = tanFreq * tanFreq / (4.0d + 2.0d * damp[1] * tanFreq + tanFreq * tanFreq);
                    d2[1] = 2.0d * d2[0];
                    d2[2] = d2[0];
                    n2[0] = 1;
                    n2[1] = 2.0d * (tanFreq * tanFreq - 4.0d) / (4.0d + 2.0d * damp[1] * tanFreq + tanFreq * tanFreq);
                    n2[2] = (4.0d - 2.0d * damp[1] * tanFreq + tanFreq * tanFreq) / (4.0d + 2.0d * damp[1] * tanFreq + tanFreq * tanFreq);
                    secResponse1 = new double[len];
                    secResponse2 = new double[len];
                    computeSectionResponse(freq, n1, d1, secResponse1, false);
                    computeSectionResponse(freq, n2, d2, secResponse2, false);
                    for(int j = 0; j < len; ++j)
                        response[j] = secResponse1[j] + secResponse2[j];
                    break;
                case 4:
                    // Three second-order sections, one per damp value, summed the same way as the
                    // two-section cases.
                    damp[0] = 0.51763809020504d;
                    damp[1] = 1.41421356237309d;
                    damp[2] = 1.93185165257814d;
                    d1[0] = tanFreq * tanFreq / (4.0d + 2.0d * damp[0] * tanFreq + tanFreq * tanFreq);
                    d1[1] = 2.0d * d1[0];
                    d1[2] = d1[0];
                    n1[0] = 1;
                    n1[1] = 2.0d * (tanFreq * tanFreq - 4.0d) / (4.0d + 2.0d * damp[0] * tanFreq + tanFreq * tanFreq);
                    n1[2] = (4.0d - 2.0d * damp[0] * tanFreq + tanFreq * tanFreq) / (4.0d + 2.0d * damp[0] * tanFreq + tanFreq * tanFreq);
                    d2[0] = tanFreq * tanFreq / (4.0d + 2.0d * damp[1] * tanFreq + tanFreq * tanFreq);
                    d2[1] = 2.0d * d2[0];
                    d2[2] = d2[0];
                    n2[0] = 1;
                    n2[1] = 2.0d * (tanFreq * tanFreq - 4.0d) / (4.0d + 2.0d * damp[1] * tanFreq + tanFreq * tanFreq);
                    n2[2] = (4.0d - 2.0d * damp[1] * tanFreq + tanFreq * tanFreq) / (4.0d + 2.0d * damp[1] * tanFreq + tanFreq * tanFreq);
                    d3[0] = tanFreq * tanFreq / (4.0d + 2.0d * damp[2] * tanFreq + tanFreq * tanFreq);
                    d3[1] = 2.0d * d3[0];
                    d3[2] = d3[0];
                    n3[0] = 1;
                    n3[1] = 2.0d * (tanFreq * tanFreq - 4.0d) / (4.0d + 2.0d * damp[2] * tanFreq + tanFreq * tanFreq);
                    n3[2] = (4.0d - 2.0d * damp[2] * tanFreq + tanFreq * tanFreq) / (4.0d + 2.0d * damp[2] * tanFreq + tanFreq * tanFreq);
                    secResponse1 = new double[len];
                    secResponse2 = new double[len];
                    // secResponse3 is declared here and, by the same switch scoping, is only
                    // assigned in cases 9 and 13.
                    double[] secResponse3 = new double[len];
                    computeSectionResponse(freq, n1, d1, secResponse1, false);
                    computeSectionResponse(freq, n2, d2, secResponse2, false);
                    computeSectionResponse(freq, n3, d3, secResponse3, false);
                    for(int j = 0; j < len; ++j)
                        response[j] = secResponse1[j] + secResponse2[j] + secResponse3[j];
                    break;
                case 5:
                    // Four second-order sections, which uses every one of n1 to n4 and d1 to d4. A
                    // shape needing a fifth section would need another pair of coefficient arrays
                    // and another temporary.
                    damp[0] = 0.39018064403226d;
                    damp[1] = 1.1111404660392d;
                    damp[2] = 1.66293922460509d;
                    damp[3] = 1.96157056080646d;
                    d1[0] = tanFreq * tanFreq / (4.0d + 2.0d * damp[0] * tanFreq + tanFreq * tanFreq);
                    d1[1] = 2.0d * d1[0];
                    d1[2] = d1[0];
                    n1[0] = 1;
                    n1[1] = 2.0d * (tanFreq * tanFreq - 4.0d) / (4.0d + 2.0d * damp[0] * tanFreq + tanFreq * tanFreq);
                    n1[2] = (4.0d - 2.0d * damp[0] * tanFreq + tanFreq * tanFreq) / (4.0d + 2.0d * damp[0] * tanFreq + tanFreq * tanFreq);
                    d2[0] = tanFreq * tanFreq / (4.0d + 2.0d * damp[1] * tanFreq + tanFreq * tanFreq);
                    d2[1] = 2.0d * d2[0];
                    d2[2] = d2[0];
                    n2[0] = 1;
                    n2[1] = 2.0d * (tanFreq * tanFreq - 4.0d) / (4.0d + 2.0d * damp[1] * tanFreq + tanFreq * tanFreq);
                    n2[2] = (4.0d - 2.0d * damp[1] * tanFreq + tanFreq * tanFreq) / (4.0d + 2.0d * damp[1] * tanFreq + tanFreq * tanFreq);
                    d3[0] = tanFreq * tanFreq / (4.0d + 2.0d * damp[2] * tanFreq + tanFreq * tanFreq);
                    d3[1] = 2.0d * d3[0];
                    d3[2] = d3[0];
                    n3[0] = 1;
                    n3[1] = 2.0d * (tanFreq * tanFreq - 4.0d) / (4.0d + 2.0d * damp[2] * tanFreq + tanFreq * tanFreq);
                    n3[2] = (4.0d - 2.0d * damp[2] * tanFreq + tanFreq * tanFreq) / (4.0d + 2.0d * damp[2] * tanFreq + tanFreq * tanFreq);
                    d4[0] = tanFreq * tanFreq / (4.0d + 2.0d * damp[3] * tanFreq + tanFreq * tanFreq);
                    d4[1] = 2.0d * d4[0];
                    d4[2] = d4[0];
                    n4[0] = 1;
                    n4[1] = 2.0d * (tanFreq * tanFreq - 4.0d) / (4.0d + 2.0d * damp[3] * tanFreq + tanFreq * tanFreq);
                    n4[2] = (4.0d - 2.0d * damp[3] * tanFreq + tanFreq * tanFreq) / (4.0d + 2.0d * damp[3] * tanFreq + tanFreq * tanFreq);
                    secResponse1 = new double[len];
                    secResponse2 = new double[len];
                    secResponse3 = new double[len];
                    // secResponse4 is declared here and is only assigned in cases 10 and 14.
                    double[] secResponse4 = new double[len];
                    computeSectionResponse(freq, n1, d1, secResponse1, false);
                    computeSectionResponse(freq, n2, d2, secResponse2, false);
                    computeSectionResponse(freq, n3, d3, secResponse3, false);
                    computeSectionResponse(freq, n4, d4, secResponse4, false);
                    for(int j = 0; j < len; ++j)
                        response[j] = secResponse1[j] + secResponse2[j] + secResponse3[j] + secResponse4[j];
                    break;
                case 6:
                    // One second-order section laid out as in case 1 with a different damp[0]; at
                    // freq itself the gain is 1 / damp[0].
                    damp[0] = 1.73205080756888d;
                    d1[0] = tanFreq * tanFreq / (4.0d + 2.0d * damp[0] * tanFreq + tanFreq * tanFreq);
                    d1[1] = 2.0d * d1[0];
                    d1[2] = d1[0];
                    n1[0] = 1;
                    n1[1] = 2.0d * (tanFreq * tanFreq - 4.0d) / (4.0d + 2.0d * damp[0] * tanFreq + tanFreq * tanFreq);
                    n1[2] = (4.0d - 2.0d * damp[0] * tanFreq + tanFreq * tanFreq) / (4.0d + 2.0d * damp[0] * tanFreq + tanFreq * tanFreq);
                    computeSectionResponse(freq, n1, d1, response, false);
                    break;
                case 7:
                    // Same layout as case 2: a second-order section with damp[0] and a first-order
                    // section whose K is multiplied by damp[1]. Here the two damp values differ
                    // from each other and from 1.
                    damp[0] = 1.49128077169616d;
                    damp[1] = 0.94160002653321d;
                    d1[0] = tanFreq * tanFreq / (4.0d + 2.0d * damp[0] * tanFreq + tanFreq * tanFreq);
                    d1[1] = 2.0d * d1[0];
                    d1[2] = d1[0];
                    n1[0] = 1;
                    n1[1] = 2.0d * (tanFreq * tanFreq - 4.0d) / (4.0d + 2.0d * damp[0] * tanFreq + tanFreq * tanFreq);
                    n1[2] = (4.0d - 2.0d * damp[0] * tanFreq + tanFreq * tanFreq) / (4.0d + 2.0d * damp[0] * tanFreq + tanFreq * tanFreq);
                    d2[0] = damp[1] * tanFreq / (damp[1] * tanFreq + 2.0d);
                    d2[1] = d2[0];
                    d2[2] = 0;
                    n2[0] = 1;
                    n2[1] = (damp[1] * tanFreq - 2.0d) / (damp[1] * tanFreq + 2.0d);
                    n2[2] = 0;
                    secResponse1 = new double[len];
                    secResponse2 = new double[len];
                    computeSectionResponse(freq, n1, d1, secResponse1, false);
                    computeSectionResponse(freq, n2, d2, secResponse2, false);
                    for(int j = 0; j < len; ++j)
                        response[j] = secResponse1[j] + secResponse2[j];
                    break;
                case 8:
                    // Same two-section layout as case 3 with its own damp pair. At freq itself the
                    // stored value is -log10(damp[0] * damp[1]).
                    damp[0] = 1.31442234334377d;
                    damp[1] = 1.80951759357649d;
                    d1[0] = tanFreq * tanFreq / (4.0d + 2.0d * damp[0] * tanFreq + tanFreq * tanFreq);
                    d1[1] = 2.0d * d1[0];
                    d1[2] = d1[0];
                    n1[0] = 1;
                    n1[1] = 2.0d * (tanFreq * tanFreq - 4.0d) / (4.0d + 2.0d * damp[0] * tanFreq + tanFreq * tanFreq);
                    n1[2] = (4.0d - 2.0d * damp[0] * tanFreq + tanFreq * tanFreq) / (4.0d + 2.0d * damp[0] * tanFreq + tanFreq * tanFreq);
                    d2[0] = tanFreq * tanFreq / (4.0d + 2.0d * damp[1] * tanFreq + tanFreq * tanFreq);
                    d2[1] = 2.0d * d2[0];
                    d2[2] = d2[0];
                    n2[0] = 1;
                    n2[1] = 2.0d * (tanFreq * tanFreq - 4.0d) / (4.0d + 2.0d * damp[1] * tanFreq + tanFreq * tanFreq);
                    n2[2] = (4.0d - 2.0d * damp[1] * tanFreq + tanFreq * tanFreq) / (4.0d + 2.0d * damp[1] * tanFreq + tanFreq * tanFreq);
                    secResponse1 = new double[len];
                    secResponse2 = new double[len];
                    computeSectionResponse(freq, n1, d1, secResponse1, false);
                    computeSectionResponse(freq, n2, d2, secResponse2, false);
                    for(int j = 0; j < len; ++j)
                        response[j] = secResponse1[j] + secResponse2[j];
                    break;
                case 9:
                    // Same three-section layout as case 4 with its own three damp values.
                    damp[0] = 1.81878136609445d;
                    damp[1] = 1.59930837166566d;
                    damp[2] = 1.07710536333862d;
                    d1[0] = tanFreq * tanFreq / (4.0d + 2.0d * damp[0] * tanFreq + tanFreq * tanFreq);
                    d1[1] = 2.0d * d1[0];
                    d1[2] = d1[0];
                    n1[0] = 1;
                    n1[1] = 2.0d * (tanFreq * tanFreq - 4.0d) / (4.0d + 2.0d * damp[0] * tanFreq + tanFreq * tanFreq);
                    n1[2] = (4.0d - 2.0d * damp[0] * tanFreq + tanFreq * tanFreq) / (4.0d + 2.0d * damp[0] * tanFreq + tanFreq * tanFreq);
                    d2[0] = tanFreq * tanFreq / (4.0d + 2.0d * damp[1] * tanFreq + tanFreq * tanFreq);
                    d2[1] = 2.0d * d2[0];
                    d2[2] = d2[0];
                    n2[0] = 1;
                    n2[1] = 2.0d * (tanFreq * tanFreq - 4.0d) / (4.0d + 2.0d * damp[1] * tanFreq + tanFreq * tanFreq);
                    n2[2] = (4.0d - 2.0d * damp[1] * tanFreq + tanFreq * tanFreq) / (4.0d + 2.0d * damp[1] * tanFreq + tanFreq * tanFreq);
                    d3[0] = tanFreq * tanFreq / (4.0d + 2.0d * damp[2] * tanFreq + tanFreq * tanFreq);
                    d3[1] = 2.0d * d3[0];
                    d3[2] = d3[0];
                    n3[0] = 1;
                    n3[1] = 2.0d * (tanFreq * tanFreq - 4.0d) / (4.0d + 2.0d * damp[2] * tanFreq + tanFreq * tanFreq);
                    n3[2] = (4.0d - 2.0d * damp[2] * tanFreq + tanFreq * tanFreq) / (4.0d + 2.0d * damp[2] * tanFreq + tanFreq * tanFreq);
                    secResponse1 = new double[len];
                    secResponse2 = new double[len];
                    secResponse3 = new double[len];
                    computeSectionResponse(freq, n1, d1, secResponse1, false);
                    computeSectionResponse(freq, n2, d2, secResponse2, false);
                    computeSectionResponse(freq, n3, d3, secResponse3, false);
                    for(int j = 0; j < len; ++j)
                        response[j] = secResponse1[j] + secResponse2[j] + secResponse3[j];
                    break;
                case 10:
                    // Same four-section layout as case 5 with its own four damp values.
                    damp[0] = 1.81936630933058d;
                    damp[1] = 1.69465016047187d;
                    damp[2] = 1.42227636169708d;
                    damp[3] = 0.92434808250642d;
                    d1[0] = tanFreq * tanFreq / (4.0d + 2.0d * damp[0] * tanFreq + tanFreq * tanFreq);
                    d1[1] = 2.0d * d1[0];
                    d1[2] = d1[0];
                    n1[0] = 1;
                    n1[1] = 2.0d * (tanFreq * tanFreq - 4.0d) / (4.0d + 2.0d * damp[0] * tanFreq + tanFreq * tanFreq);
                    n1[2] = (4.0d - 2.0d * damp[0] * tanFreq + tanFreq * tanFreq) / (4.0d + 2.0d * damp[0] * tanFreq + tanFreq * tanFreq);
                    d2[0] = tanFreq * tanFreq / (4.0d + 2.0d * damp[1] * tanFreq + tanFreq * tanFreq);
                    d2[1] = 2.0d * d2[0];
                    d2[2] = d2[0];
                    n2[0] = 1;
                    n2[1] = 2.0d * (tanFreq * tanFreq - 4.0d) / (4.0d + 2.0d * damp[1] * tanFreq + tanFreq * tanFreq);
                    n2[2] = (4.0d - 2.0d * damp[1] * tanFreq + tanFreq * tanFreq) / (4.0d + 2.0d * damp[1] * tanFreq + tanFreq * tanFreq);
                    d3[0] = tanFreq * tanFreq / (4.0d + 2.0d * damp[2] * tanFreq + tanFreq * tanFreq);
                    d3[1] = 2.0d * d3[0];
                    d3[2] = d3[0];
                    n3[0] = 1;
                    n3[1] = 2.0d * (tanFreq * tanFreq - 4.0d) / (4.0d + 2.0d * damp[2] * tanFreq + tanFreq * tanFreq);
                    n3[2] = (4.0d - 2.0d * damp[2] * tanFreq + tanFreq * tanFreq) / (4.0d + 2.0d * damp[2] * tanFreq + tanFreq * tanFreq);
                    d4[0] = tanFreq * tanFreq / (4.0d + 2.0d * damp[3] * tanFreq + tanFreq * tanFreq);
                    d4[1] = 2.0d * d4[0];
                    d4[2] = d4[0];
                    n4[0] = 1;
                    n4[1] = 2.0d * (tanFreq * tanFreq - 4.0d) / (4.0d + 2.0d * damp[3] * tanFreq + tanFreq * tanFreq);
                    n4[2] = (4.0d - 2.0d * damp[3] * tanFreq + tanFreq * tanFreq) / (4.0d + 2.0d * damp[3] * tanFreq + tanFreq * tanFreq);
                    secResponse1 = new double[len];
                    secResponse2 = new double[len];
                    secResponse3 = new double[len];
                    secResponse4 = new double[len];
                    computeSectionResponse(freq, n1, d1, secResponse1, false);
                    computeSectionResponse(freq, n2, d2, secResponse2, false);
                    computeSectionResponse(freq, n3, d3, secResponse3, false);
                    computeSectionResponse(freq, n4, d4, secResponse4, false);
                    for(int j = 0; j < len; ++j)
                        response[j] = secResponse1[j] + secResponse2[j] + secResponse3[j] + secResponse4[j];
                    break;
                case 11:
                    // Two copies of case 0's first-order section. With identical sections the
                    // summed log is exactly twice one section's. The -0.1505 that case 0 stores at
                    // freq becomes -0.3010 here, a linear gain of 0.5.
                    n2[0] = n1[0] = 1;
                    n1[1] = (tanFreq - 2.0d) / (2.0d + tanFreq);
                    n2[1] = (tanFreq - 2.0d) / (2.0d + tanFreq);
                    // The chained assignment sets all four third entries to 0 at once, keeping
                    // both sections first order.
                    d2[2] = n1[2] = n2[2] = d1[2] = 0;
                    d2[1] = d1[1] = tanFreq / (2.0d + tanFreq);
                    d2[0] = d1[0] = tanFreq / (2.0d + tanFreq);
                    secResponse1 = new double[len];
                    secResponse2 = new double[len];
                    computeSectionResponse(freq, n1, d1, secResponse1, false);
                    computeSectionResponse(freq, n2, d2, secResponse2, false);
                    for(int j = 0; j < len; ++j)
                        response[j] = secResponse1[j] + secResponse2[j];
                    break;
                case 12:
                    // Builds case 1's second-order section, then copies it into d2 and n2. The
                    // curve is exactly twice case 1's: -0.3010 at freq instead of -0.1505.
                    damp[0] = 1.41421356237309d;
                    d1[0] = tanFreq * tanFreq / (4.0d + 2.0d * damp[0] * tanFreq + tanFreq * tanFreq);
                    d1[1] = 2.0d * d1[0];
                    d1[2] = d1[0];
                    n1[0] = 1;
                    n1[1] = 2.0d * (tanFreq * tanFreq - 4.0d) / (4.0d + 2.0d * damp[0] * tanFreq + tanFreq * tanFreq);
                    n1[2] = (4.0d - 2.0d * damp[0] * tanFreq + tanFreq * tanFreq) / (4.0d + 2.0d * damp[0] * tanFreq + tanFreq * tanFreq);
                    // Element copies keep d2 and n2 as separate arrays; both calls below read the
                    // same values either way.
                    d2[0] = d1[0];
                    d2[1] = d1[1];
                    d2[2] = d1[2];
                    n2[0] = n1[0];
                    n2[1] = n1[1];
                    n2[2] = n1[2];
                    secResponse1 = new double[len];
                    secResponse2 = new double[len];
                    computeSectionResponse(freq, n1, d1, secResponse1, false);
                    computeSectionResponse(freq, n2, d2, secResponse2, false);
                    for(int j = 0; j < len; ++j)
                        response[j] = secResponse1[j] + secResponse2[j];
                    break;
                case 13:
                    // Case 3's two sections plus a third second-order section using case 1's damp
                    // value, summed over three temporaries.
                    damp[0] = 0.76536686473018d;
                    damp[1] = 1.84775906502257d;
                    damp[2] = 1.41421356237309d;
                    d1[0] = tanFreq * tanFreq / (4.0d + 2.0d * damp[0] * tanFreq + tanFreq * tanFreq);
                    d1[1] = 2.0d * d1[0];
                    d1[2] = d1[0];
                    n1[0] = 1;
                    n1[1] = 2.0d * (tanFreq * tanFreq - 4.0d) / (4.0d + 2.0d * damp[0] * tanFreq + tanFreq * tanFreq);
                    n1[2] = (4.0d - 2.0d * damp[0] * tanFreq + tanFreq * tanFreq) / (4.0d + 2.0d * damp[0] * tanFreq + tanFreq * tanFreq);
                    d2[0] = tanFreq * tanFreq / (4.0d + 2.0d * damp[1] * tanFreq + tanFreq * tanFreq);
                    d2[1] = 2.0d * d2[0];
                    d2[2] = d2[0];
                    n2[0] = 1;
                    n2[1] = 2.0d * (tanFreq * tanFreq - 4.0d) / (4.0d + 2.0d * damp[1] * tanFreq + tanFreq * tanFreq);
                    n2[2] = (4.0d - 2.0d * damp[1] * tanFreq + tanFreq * tanFreq) / (4.0d + 2.0d * damp[1] * tanFreq + tanFreq * tanFreq);
                    d3[0] = tanFreq * tanFreq / (4.0d + 2.0d * damp[2] * tanFreq + tanFreq * tanFreq);
                    d3[1] = 2.0d * d3[0];
                    d3[2] = d3[0];
                    n3[0] = 1;
                    n3[1] = 2.0d * (tanFreq * tanFreq - 4.0d) / (4.0d + 2.0d * damp[2] * tanFreq + tanFreq * tanFreq);
                    n3[2] = (4.0d - 2.0d * damp[2] * tanFreq + tanFreq * tanFreq) / (4.0d + 2.0d * damp[2] * tanFreq + tanFreq * tanFreq);
                    secResponse1 = new double[len];
                    secResponse2 = new double[len];
                    secResponse3 = new double[len];
                    computeSectionResponse(freq, n1, d1, secResponse1, false);
                    computeSectionResponse(freq, n2, d2, secResponse2, false);
                    computeSectionResponse(freq, n3, d3, secResponse3, false);
                    for(int j = 0; j < len; ++j)
                        response[j] = secResponse1[j] + secResponse2[j] + secResponse3[j];
                    break;
                case 14:
                    // Case 3's two sections, each used twice: d3 and n3 copy the first and d4 and
                    // n4 the second, so the curve is exactly twice case 3's.
                    damp[0] = 0.76536686473018d;
                    damp[1] = 1.84775906502257d;
                    d1[0] = tanFreq * tanFreq / (4.0d + 2.0d * damp[0] * tanFreq + tanFreq * tanFreq);
                    d1[1] = 2.0d * d1[0];
                    d1[2] = d1[0];
                    n1[0] = 1;
                    n1[1] = 2.0d * (tanFreq * tanFreq - 4.0d) / (4.0d + 2.0d * damp[0] * tanFreq + tanFreq * tanFreq);
                    n1[2] = (4.0d - 2.0d * damp[0] * tanFreq + tanFreq * tanFreq) / (4.0d + 2.0d * damp[0] * tanFreq + tanFreq * tanFreq);
                    d2[0] = tanFreq * tanFreq / (4.0d + 2.0d * damp[1] * tanFreq + tanFreq * tanFreq);
                    d2[1] = 2.0d * d2[0];
                    d2[2] = d2[0];
                    n2[0] = 1;
                    n2[1] = 2.0d * (tanFreq * tanFreq - 4.0d) / (4.0d + 2.0d * damp[1] * tanFreq + tanFreq * tanFreq);
                    n2[2] = (4.0d - 2.0d * damp[1] * tanFreq + tanFreq * tanFreq) / (4.0d + 2.0d * damp[1] * tanFreq + tanFreq * tanFreq);
                    d3[0] = d1[0];
                    d3[1] = d1[1];
                    d3[2] = d1[2];
                    n3[0] = n1[0];
                    n3[1] = n1[1];
                    n3[2] = n1[2];
                    d4[0] = d2[0];
                    d4[1] = d2[1];
                    d4[2] = d2[2];
                    n4[0] = n2[0];
                    n4[1] = n2[1];
                    n4[2] = n2[2];
                    secResponse1 = new double[len];
                    secResponse2 = new double[len];
                    secResponse3 = new double[len];
                    secResponse4 = new double[len];
                    computeSectionResponse(freq, n1, d1, secResponse1, false);
                    computeSectionResponse(freq, n2, d2, secResponse2, false);
                    computeSectionResponse(freq, n3, d3, secResponse3, false);
                    computeSectionResponse(freq, n4, d4, secResponse4, false);
                    for(int j = 0; j < len; ++j)
                        response[j] = secResponse1[j] + secResponse2[j] + secResponse3[j] + secResponse4[j];
                    break;
                }
            } else {
                // High-pass sections keep each case's layout but put tanFreqSq in the divisors,
                // where a common factor of 4K^2 cancels. A second-order d1[0] reduces to 1 / (K^2
                // + damp*K + 1), and d1 is b, -2b, b. The d polynomial is therefore zero at 0 Hz,
                // and the ratio is 1 at 24000 Hz.
                switch (shape) {
                case 0:
                    // First-order high-pass: with damp 1, d1[0] = tanFreq / (tanFreq + tanFreqSq)
                    // reduces to 1 / (1 + K). For freq 1000, d1 is 0.93849, -0.93849 and n1[1] is
                    // -0.87698, the same n1[1] as low-pass case 0. The two share a pole and differ
                    // only in d.
                    damp[0] = 1.0d;
                    d1[0] = tanFreq / (damp[0] * tanFreq + tanFreqSq);
                    d1[1] = -d1[0];
                    d1[2] = 0;
                    n1[0] = 1;
                    n1[1] = -(damp[0] * tanFreq - tanFreqSq) / (tanFreqSq + tanFreq * damp[0]);
                    n1[2] = 0;
                    computeSectionResponse(freq, n1, d1, response, false);
                    break;
                case 1:
                    // One second-order high-pass section. For freq 1000, 1 / (K^2 + damp[0]*K + 1)
                    // is 0.9116, so d1 is 0.9116, -1.8232, 0.9116. At freq itself the gain is
                    // again 1 / damp[0].
                    damp[0] = 1.41421356237309d;
                    // Each high-pass divisor tanFreqSq^2 + damp*tanFreqSq*tanFreq + tanFreq^2
                    // equals the low-pass divisor times K^2. So n1 comes out equal to the low-pass
                    // n1 for the same damp and freq: 1, -1.81535, 0.83101 for freq 1000 here.
                    d1[0] = tanFreq * tanFreq / (tanFreqSq * tanFreqSq + damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    d1[1] = -2.0d * d1[0];
                    d1[2] = d1[0];
                    n1[0] = 1;
                    n1[1] = -2.0d * (tanFreq * tanFreq - tanFreqSq * tanFreqSq) / (tanFreqSq * tanFreqSq + damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    n1[2] = (tanFreqSq * tanFreqSq - damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq) / (tanFreqSq * tanFreqSq + damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    computeSectionResponse(freq, n1, d1, response, false);
                    break;
                // A second-order section with damp[0] 1 plus a first-order section. Unlike the
                // low-pass form, the first-order high-pass d2[0] reduces to damp / (damp + K), so
                // damp divides K instead of multiplying it. With damp[1] 1 the section equals
                // high-pass case 0's.
                case 2:
                    damp[0] = 1.0d;
                    damp[1] = 1.0d;
                    d1[0] = tanFreq * tanFreq / (tanFreqSq * tanFreqSq + damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    d1[1] = -2.0d * d1[0];
                    d1[2] = d1[0];
                    n1[0] = 1;
                    n1[1] = -2.0d * (tanFreq * tanFreq - tanFreqSq * tanFreqSq) / (tanFreqSq * tanFreqSq + damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    n1[2] = (tanFreqSq * tanFreqSq - damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq) / (tanFreqSq * tanFreqSq + damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    d2[0] = damp[1] * tanFreq / (damp[1] * tanFreq + tanFreqSq);
                    d2[1] = -d2[0];
                    d2[2] = 0;
                    n2[0] = 1;
                    n2[1] = -(damp[1] * tanFreq - tanFreqSq) / (tanFreqSq + tanFreq * damp[1]);
                    n2[2] = 0;
                    // These declarations belong to this switch block, separate from the low-pass
                    // switch, and later cases here reuse them the same way.
                    double[] secResponse1 = new double[len];
                    double[] secResponse2 = new double[len];
                    computeSectionResponse(freq, n1, d1, secResponse1, false);
                    computeSectionResponse(freq, n2, d2, secResponse2, false);
                    for(int j = 0; j < len; ++j)
                        response[j] = secResponse1[j] + secResponse2[j];
                    break;
                // Two second-order high-pass sections with case 3's damp pair. Low-pass and
                // high-pass index 3 therefore share all their n arrays and differ only in d.
                case 3:
                    damp[0] = 0.76536686473018d;
                    damp[1] = 1.84775906502257d;
                    d1[0] = tanFreq * tanFreq / (tanFreqSq * tanFreqSq + damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    d1[1] = -2.0d * d1[0];
                    d1[2] = d1[0];
                    n1[0] = 1;
                    n1[1] = -2.0d * (tanFreq * tanFreq - tanFreqSq * tanFreqSq) / (tanFreqSq * tanFreqSq + damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    n1[2] = (tanFreqSq * tanFreqSq - damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq) / (tanFreqSq * tanFreqSq + damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    d2[0] = tanFreq * tanFreq / (tanFreqSq * tanFreqSq + damp[1] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    d2[1] = -2.0d * d2[0];
                    d2[2] = d2[0];
                    n2[0] = 1;
                    n2[1] = -2.0d * (tanFreq * tanFreq - tanFreqSq * tanFreqSq) / (tanFreqSq * tanFreqSq + damp[1] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    n2[2] = (tanFreqSq * tanFreqSq - damp[1] * tanFreqSq * tanFreq + tanFreq * tanFreq) / (tanFreqSq * tanFreqSq + damp[1] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    secResponse1 = new double[len];
                    secResponse2 = new double[len];
                    computeSectionResponse(freq, n1, d1, secResponse1, false);
                    computeSectionResponse(freq, n2, d2, secResponse2, false);
                    for(int j = 0; j < len; ++j)
                        response[j] = secResponse1[j] + secResponse2[j];
                    break;
                // Three second-order high-pass sections with case 4's damp values.
                case 4:
                    damp[0] = 0.51763809020504d;
                    damp[1] = 1.41421356237309d;
                    damp[2] = 1.93185165257814d;
                    d1[0] = tanFreq * tanFreq / (tanFreqSq * tanFreqSq + damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    d1[1] = -2.0d * d1[0];
                    d1[2] = d1[0];
                    n1[0] = 1;
                    n1[1] = -2.0d * (tanFreq * tanFreq - tanFreqSq * tanFreqSq) / (tanFreqSq * tanFreqSq + damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    n1[2] = (tanFreqSq * tanFreqSq - damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq) / (tanFreqSq * tanFreqSq + damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    d2[0] = tanFreq * tanFreq / (tanFreqSq * tanFreqSq + damp[1] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    d2[1] = -2.0d * d2[0];
                    d2[2] = d2[0];
                    n2[0] = 1;
                    n2[1] = -2.0d * (tanFreq * tanFreq - tanFreqSq * tanFreqSq) / (tanFreqSq * tanFreqSq + damp[1] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    n2[2] = (tanFreqSq * tanFreqSq - damp[1] * tanFreqSq * tanFreq + tanFreq * tanFreq) / (tanFreqSq * tanFreqSq + damp[1] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    d3[0] = tanFreq * tanFreq / (tanFreqSq * tanFreqSq + damp[2] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    d3[1] = -2.0d * d3[0];
                    d3[2] = d3[0];
                    n3[0] = 1;
                    n3[1] = -2.0d * (tanFreq * tanFreq - tanFreqSq * tanFreqSq) / (tanFreqSq * tanFreqSq + damp[2] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    n3[2] = (tanFreqSq * tanFreqSq - damp[2] * tanFreqSq * tanFreq + tanFreq * tanFreq) / (tanFreqSq * tanFreqSq + damp[2] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    secResponse1 = new double[len];
                    secResponse2 = new double[len];
                    // secResponse3 is declared here; cases 9 and 13 below only assign it.
                    double[] secResponse3 = new double[len];
                    computeSectionResponse(freq, n1, d1, secResponse1, false);
                    computeSectionResponse(freq, n2, d2, secResponse2, false);
                    computeSectionResponse(freq, n3, d3, secResponse3, false);
                    for(int j = 0; j < len; ++j)
                        response[j] = secResponse1[j] + secResponse2[j] + secResponse3[j];
                    break;
                // Four second-order high-pass sections with case 5's damp values, using all four
                // coefficient pairs.
                case 5:
                    damp[0] = 0.39018064403226d;
                    damp[1] = 1.1111404660392d;
                    damp[2] = 1.66293922460509d;
                    damp[3] = 1.96157056080646d;
                    d1[0] = tanFreq * tanFreq / (tanFreqSq * tanFreqSq + damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    d1[1] = -2.0d * d1[0];
                    d1[2] = d1[0];
                    n1[0] = 1;
                    n1[1] = -2.0d * (tanFreq * tanFreq - tanFreqSq * tanFreqSq) / (tanFreqSq * tanFreqSq + damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    n1[2] = (tanFreqSq * tanFreqSq - damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq) / (tanFreqSq * tanFreqSq + damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    d2[0] = tanFreq * tanFreq / (tanFreqSq * tanFreqSq + damp[1] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    d2[1] = -2.0d * d2[0];
                    d2[2] = d2[0];
                    n2[0] = 1;
                    n2[1] = -2.0d * (tanFreq * tanFreq - tanFreqSq * tanFreqSq) / (tanFreqSq * tanFreqSq + damp[1] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    n2[2] = (tanFreqSq * tanFreqSq - damp[1] * tanFreqSq * tanFreq + tanFreq * tanFreq) / (tanFreqSq * tanFreqSq + damp[1] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    d3[0] = tanFreq * tanFreq / (tanFreqSq * tanFreqSq + damp[2] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    d3[1] = -2.0d * d3[0];
                    d3[2] = d3[0];
                    n3[0] = 1;
                    n3[1] = -2.0d * (tanFreq * tanFreq - tanFreqSq * tanFreqSq) / (tanFreqSq * tanFreqSq + damp[2] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    n3[2] = (tanFreqSq * tanFreqSq - damp[2] * tanFreqSq * tanFreq + tanFreq * tanFreq) / (tanFreqSq * tanFreqSq + damp[2] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    d4[0] = tanFreq * tanFreq / (tanFreqSq * tanFreqSq + damp[3] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    d4[1] = -2.0d * d4[0];
                    d4[2] = d4[0];
                    n4[0] = 1;
                    n4[1] = -2.0d * (tanFreq * tanFreq - tanFreqSq * tanFreqSq) / (tanFreqSq * tanFreqSq + damp[3] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    n4[2] = (tanFreqSq * tanFreqSq - damp[3] * tanFreqSq * tanFreq + tanFreq * tanFreq) / (tanFreqSq * tanFreqSq + damp[3] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    secResponse1 = new double[len];
                    secResponse2 = new double[len];
                    secResponse3 = new double[len];
                    // secResponse4 is declared here; cases 10 and 14 below only assign it.
                    double[] secResponse4 = new double[len];
                    computeSectionResponse(freq, n1, d1, secResponse1, false);
                    computeSectionResponse(freq, n2, d2, secResponse2, false);
                    computeSectionResponse(freq, n3, d3, secResponse3, false);
                    computeSectionResponse(freq, n4, d4, secResponse4, false);
                    for(int j = 0; j < len; ++j)
                        response[j] = secResponse1[j] + secResponse2[j] + secResponse3[j] + secResponse4[j];
                    break;
                // One second-order high-pass section with case 6's damp[0]; at freq itself the
                // gain is 1 / damp[0], as in the low-pass form.
                case 6:
                    damp[0] = 1.73205080756888d;
                    d1[0] = tanFreq * tanFreq / (tanFreqSq * tanFreqSq + damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    d1[1] = -2.0d * d1[0];
                    d1[2] = d1[0];
                    n1[0] = 1;
                    n1[1] = -2.0d * (tanFreq * tanFreq - tanFreqSq * tanFreqSq) / (tanFreqSq * tanFreqSq + damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    n1[2] = (tanFreqSq * tanFreqSq - damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq) / (tanFreqSq * tanFreqSq + damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    computeSectionResponse(freq, n1, d1, response, false);
                    break;
                // A second-order section and a first-order section. Here n2[1] reduces to
                // (K/damp[1] - 1) / (K/damp[1] + 1), while low-pass case 7 has (damp[1]*K - 1) /
                // (damp[1]*K + 1). So, unlike the second-order sections, the two first-order
                // sections do not share a pole.
                case 7:
                    damp[0] = 1.49128077169616d;
                    damp[1] = 0.94160002653321d;
                    d1[0] = tanFreq * tanFreq / (tanFreqSq * tanFreqSq + damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    d1[1] = -2.0d * d1[0];
                    d1[2] = d1[0];
                    n1[0] = 1;
                    n1[1] = -2.0d * (tanFreq * tanFreq - tanFreqSq * tanFreqSq) / (tanFreqSq * tanFreqSq + damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    n1[2] = (tanFreqSq * tanFreqSq - damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq) / (tanFreqSq * tanFreqSq + damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    d2[0] = damp[1] * tanFreq / (damp[1] * tanFreq + tanFreqSq);
                    d2[1] = -d2[0];
                    d2[2] = 0;
                    n2[0] = 1;
                    n2[1] = -(damp[1] * tanFreq - tanFreqSq) / (tanFreqSq + tanFreq * damp[1]);
                    n2[2] = 0;
                    secResponse1 = new double[len];
                    secResponse2 = new double[len];
                    computeSectionResponse(freq, n1, d1, secResponse1, false);
                    computeSectionResponse(freq, n2, d2, secResponse2, false);
                    for(int j = 0; j < len; ++j)
                        response[j] = secResponse1[j] + secResponse2[j];
                    break;
                // Two second-order high-pass sections with case 8's damp pair; their n arrays
                // equal the low-pass case 8 ones.
                case 8:
                    damp[0] = 1.31442234334377d;
                    damp[1] = 1.80951759357649d;
                    d1[0] = tanFreq * tanFreq / (tanFreqSq * tanFreqSq + damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    d1[1] = -2.0d * d1[0];
                    d1[2] = d1[0];
                    n1[0] = 1;
                    n1[1] = -2.0d * (tanFreq * tanFreq - tanFreqSq * tanFreqSq) / (tanFreqSq * tanFreqSq + damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    n1[2] = (tanFreqSq * tanFreqSq - damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq) / (tanFreqSq * tanFreqSq + damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    d2[0] = tanFreq * tanFreq / (tanFreqSq * tanFreqSq + damp[1] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    d2[1] = -2.0d * d2[0];
                    d2[2] = d2[0];
                    n2[0] = 1;
                    n2[1] = -2.0d * (tanFreq * tanFreq - tanFreqSq * tanFreqSq) / (tanFreqSq * tanFreqSq + damp[1] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    n2[2] = (tanFreqSq * tanFreqSq - damp[1] * tanFreqSq * tanFreq + tanFreq * tanFreq) / (tanFreqSq * tanFreqSq + damp[1] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    secResponse1 = new double[len];
                    secResponse2 = new double[len];
                    computeSectionResponse(freq, n1, d1, secResponse1, false);
                    computeSectionResponse(freq, n2, d2, secResponse2, false);
                    for(int j = 0; j < len; ++j)
                        response[j] = secResponse1[j] + secResponse2[j];
                    break;
                // Three second-order high-pass sections with case 9's damp values.
                case 9:
                    damp[0] = 1.81878136609445d;
                    damp[1] = 1.59930837166566d;
                    damp[2] = 1.07710536333862d;
                    d1[0] = tanFreq * tanFreq / (tanFreqSq * tanFreqSq + damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    d1[1] = -2.0d * d1[0];
                    d1[2] = d1[0];
                    n1[0] = 1;
                    n1[1] = -2.0d * (tanFreq * tanFreq - tanFreqSq * tanFreqSq) / (tanFreqSq * tanFreqSq + damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    n1[2] = (tanFreqSq * tanFreqSq - damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq) / (tanFreqSq * tanFreqSq + damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    d2[0] = tanFreq * tanFreq / (tanFreqSq * tanFreqSq + damp[1] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    d2[1] = -2.0d * d2[0];
                    d2[2] = d2[0];
                    n2[0] = 1;
                    n2[1] = -2.0d * (tanFreq * tanFreq - tanFreqSq * tanFreqSq) / (tanFreqSq * tanFreqSq + damp[1] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    n2[2] = (tanFreqSq * tanFreqSq - damp[1] * tanFreqSq * tanFreq + tanFreq * tanFreq) / (tanFreqSq * tanFreqSq + damp[1] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    d3[0] = tanFreq * tanFreq / (tanFreqSq * tanFreqSq + damp[2] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    d3[1] = -2.0d * d3[0];
                    d3[2] = d3[0];
                    n3[0] = 1;
                    n3[1] = -2.0d * (tanFreq * tanFreq - tanFreqSq * tanFreqSq) / (tanFreqSq * tanFreqSq + damp[2] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    n3[2] = (tanFreqSq * tanFreqSq - damp[2] * tanFreqSq * tanFreq + tanFreq * tanFreq) / (tanFreqSq * tanFreqSq + damp[2] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    secResponse1 = new double[len];
                    secResponse2 = new double[len];
                    secResponse3 = new double[len];
                    computeSectionResponse(freq, n1, d1, secResponse1, false);
                    computeSectionResponse(freq, n2, d2, secResponse2, false);
                    computeSectionResponse(freq, n3, d3, secResponse3, false);
                    for(int j = 0; j < len; ++j)
                        response[j] = secResponse1[j] + secResponse2[j] + secResponse3[j];
                    break;
                // Four second-order high-pass sections with case 10's damp values.
                case 10:
                    damp[0] = 1.81936630933058d;
                    damp[1] = 1.69465016047187d;
                    damp[2] = 1.42227636169708d;
                    damp[3] = 0.92434808250642d;
                    d1[0] = tanFreq * tanFreq / (tanFreqSq * tanFreqSq + damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    d1[1] = -2.0d * d1[0];
                    d1[2] = d1[0];
                    n1[0] = 1;
                    n1[1] = -2.0d * (tanFreq * tanFreq - tanFreqSq * tanFreqSq) / (tanFreqSq * tanFreqSq + damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    n1[2] = (tanFreqSq * tanFreqSq - damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq) / (tanFreqSq * tanFreqSq + damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    d2[0] = tanFreq * tanFreq / (tanFreqSq * tanFreqSq + damp[1] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    d2[1] = -2.0d * d2[0];
                    d2[2] = d2[0];
                    n2[0] = 1;
                    n2[1] = -2.0d * (tanFreq * tanFreq - tanFreqSq * tanFreqSq) / (tanFreqSq * tanFreqSq + damp[1] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    n2[2] = (tanFreqSq * tanFreqSq - damp[1] * tanFreqSq * tanFreq + tanFreq * tanFreq) / (tanFreqSq * tanFreqSq + damp[1] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    d3[0] = tanFreq * tanFreq / (tanFreqSq * tanFreqSq + damp[2] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    d3[1] = -2.0d * d3[0];
                    d3[2] = d3[0];
                    n3[0] = 1;
                    n3[1] = -2.0d * (tanFreq * tanFreq - tanFreqSq * tanFreqSq) / (tanFreqSq * tanFreqSq + damp[2] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    n3[2] = (tanFreqSq * tanFreqSq - damp[2] * tanFreqSq * tanFreq + tanFreq * tanFreq) / (tanFreqSq * tanFreqSq + damp[2] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    d4[0] = tanFreq * tanFreq / (tanFreqSq * tanFreqSq + damp[3] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    d4[1] = -2.0d * d4[0];
                    d4[2] = d4[0];
                    n4[0] = 1;
                    n4[1] = -2.0d * (tanFreq * tanFreq - tanFreqSq * tanFreqSq) / (tanFreqSq * tanFreqSq + damp[3] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    n4[2] = (tanFreqSq * tanFreqSq - damp[3] * tanFreqSq * tanFreq + tanFreq * tanFreq) / (tanFreqSq * tanFreqSq + damp[3] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    secResponse1 = new double[len];
                    secResponse2 = new double[len];
                    secResponse3 = new double[len];
                    secResponse4 = new double[len];
                    computeSectionResponse(freq, n1, d1, secResponse1, false);
                    computeSectionResponse(freq, n2, d2, secResponse2, false);
                    computeSectionResponse(freq, n3, d3, secResponse3, false);
                    computeSectionResponse(freq, n4, d4, secResponse4, false);
                    for(int j = 0; j < len; ++j)
                        response[j] = secResponse1[j] + secResponse2[j] + secResponse3[j] + secResponse4[j];
                    break;
                // Two copies of the high-pass case 0 section, written without damp, which is the
                // same as damp 1. n2[2] is never set here and stays 0 from array creation, so both
                // sections stay first order. The stored curve is twice case 0's.
                case 11:
                    d1[0] = tanFreq / (tanFreqSq + tanFreq);
                    d2[0] = tanFreq / (tanFreqSq + tanFreq);
                    d2[1] = d1[1] = -d1[0];
                    d2[2] = d1[2] = 0;
                    n1[0] = 1;
                    n1[1] = -(tanFreq - tanFreqSq) / (tanFreqSq + tanFreq);
                    n2[0] = 1;
                    n2[1] = -(tanFreq - tanFreqSq) / (tanFreqSq + tanFreq);
                    n1[2] = 0;
                    secResponse1 = new double[len];
                    secResponse2 = new double[len];
                    computeSectionResponse(freq, n1, d1, secResponse1, false);
                    computeSectionResponse(freq, n2, d2, secResponse2, false);
                    for(int j = 0; j < len; ++j)
                        response[j] = secResponse1[j] + secResponse2[j];
                    break;
                // Case 1's high-pass section copied into d2 and n2, giving exactly twice its
                // curve.
                case 12:
                    damp[0] = 1.41421356237309d;
                    d1[0] = tanFreq * tanFreq / (tanFreqSq * tanFreqSq + damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    d1[1] = -2.0d * d1[0];
                    d1[2] = d1[0];
                    n1[0] = 1;
                    n1[1] = -2.0d * (tanFreq * tanFreq - tanFreqSq * tanFreqSq) / (tanFreqSq * tanFreqSq + damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    n1[2] = (tanFreqSq * tanFreqSq - damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq) / (tanFreqSq * tanFreqSq + damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    d2[0] = d1[0];
                    d2[1] = d1[1];
                    d2[2] = d1[2];
                    n2[0] = n1[0];
                    n2[1] = n1[1];
                    n2[2] = n1[2];
                    secResponse1 = new double[len];
                    secResponse2 = new double[len];
                    computeSectionResponse(freq, n1, d1, secResponse1, false);
                    computeSectionResponse(freq, n2, d2, secResponse2, false);
                    for(int j = 0; j < len; ++j)
                        response[j] = secResponse1[j] + secResponse2[j];
                    break;
                // High-pass case 3's two sections plus a third with case 1's damp value.
                case 13:
                    damp[0] = 0.76536686473018d;
                    damp[1] = 1.84775906502257d;
                    damp[2] = 1.41421356237309d;
                    d1[0] = tanFreq * tanFreq / (tanFreqSq * tanFreqSq + damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    d1[1] = -2.0d * d1[0];
                    d1[2] = d1[0];
                    n1[0] = 1;
                    n1[1] = -2.0d * (tanFreq * tanFreq - tanFreqSq * tanFreqSq) / (tanFreqSq * tanFreqSq + damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    n1[2] = (tanFreqSq * tanFreqSq - damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq) / (tanFreqSq * tanFreqSq + damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    d2[0] = tanFreq * tanFreq / (tanFreqSq * tanFreqSq + damp[1] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    d2[1] = -2.0d * d2[0];
                    d2[2] = d2[0];
                    n2[0] = 1;
                    n2[1] = -2.0d * (tanFreq * tanFreq - tanFreqSq * tanFreqSq) / (tanFreqSq * tanFreqSq + damp[1] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    n2[2] = (tanFreqSq * tanFreqSq - damp[1] * tanFreqSq * tanFreq + tanFreq * tanFreq) / (tanFreqSq * tanFreqSq + damp[1] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    d3[0] = tanFreq * tanFreq / (tanFreqSq * tanFreqSq + damp[2] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    d3[1] = -2.0d * d3[0];
                    d3[2] = d3[0];
                    n3[0] = 1;
                    n3[1] = -2.0d * (tanFreq * tanFreq - tanFreqSq * tanFreqSq) / (tanFreqSq * tanFreqSq + damp[2] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    n3[2] = (tanFreqSq * tanFreqSq - damp[2] * tanFreqSq * tanFreq + tanFreq * tanFreq) / (tanFreqSq * tanFreqSq + damp[2] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    secResponse1 = new double[len];
                    secResponse2 = new double[len];
                    secResponse3 = new double[len];
                    computeSectionResponse(freq, n1, d1, secResponse1, false);
                    computeSectionResponse(freq, n2, d2, secResponse2, false);
                    computeSectionResponse(freq, n3, d3, secResponse3, false);
                    for(int j = 0; j < len; ++j)
                        response[j] = secResponse1[j] + secResponse2[j] + secResponse3[j];
                    break;
                // High-pass case 3's two sections, each copied once more into d3, n3 and d4, n4,
                // giving exactly twice case 3's curve.
                case 14:
                    damp[0] = 0.76536686473018d;
                    damp[1] = 1.84775906502257d;
                    d1[0] = tanFreq * tanFreq / (tanFreqSq * tanFreqSq + damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    d1[1] = -2.0d * d1[0];
                    d1[2] = d1[0];
                    n1[0] = 1;
                    n1[1] = -2.0d * (tanFreq * tanFreq - tanFreqSq * tanFreqSq) / (tanFreqSq * tanFreqSq + damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    n1[2] = (tanFreqSq * tanFreqSq - damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq) / (tanFreqSq * tanFreqSq + damp[0] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    d2[0] = tanFreq * tanFreq / (tanFreqSq * tanFreqSq + damp[1] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    d2[1] = -2.0d * d2[0];
                    d2[2] = d2[0];
                    n2[0] = 1;
                    n2[1] = -2.0d * (tanFreq * tanFreq - tanFreqSq * tanFreqSq) / (tanFreqSq * tanFreqSq + damp[1] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    n2[2] = (tanFreqSq * tanFreqSq - damp[1] * tanFreqSq * tanFreq + tanFreq * tanFreq) / (tanFreqSq * tanFreqSq + damp[1] * tanFreqSq * tanFreq + tanFreq * tanFreq);
                    d3[0] = d1[0];
                    d3[1] = d1[1];
                    d3[2] = d1[2];
                    n3[0] = n1[0];
                    n3[1] = n1[1];
                    n3[2] = n1[2];
                    d4[0] = d2[0];
                    d4[1] = d2[1];
                    d4[2] = d2[2];
                    n4[0] = n2[0];
                    n4[1] = n2[1];
                    n4[2] = n2[2];
                    secResponse1 = new double[len];
                    secResponse2 = new double[len];
                    secResponse3 = new double[len];
                    secResponse4 = new double[len];
                    computeSectionResponse(freq, n1, d1, secResponse1, false);
                    computeSectionResponse(freq, n2, d2, secResponse2, false);
                    computeSectionResponse(freq, n3, d3, secResponse3, false);
                    computeSectionResponse(freq, n4, d4, secResponse4, false);
                    for(int j = 0; j < len; ++j)
                        response[j] = secResponse1[j] + secResponse2[j] + secResponse3[j] + secResponse4[j];
                }
            }
        }
	}

    /**
     * Evaluates one section at each log-spaced point of response at a 48 kHz sample rate. With
     * phaseInDegree true the result is the phase of d/n in degrees. With it false it is
     * log10(|d| / |n|). fc is not read.
     */
    private static final void computeSectionResponse(double fc, double[] n, double[] d, double[] response, boolean phaseInDegree) {
        // responseLength sets both the loop bound and the spacing through interpolateLogFrequency.
        // Two arrays of the same length therefore cover the same frequencies and can be summed
        // entry by entry.
        int responseLength = response.length;
        // Both branches evaluate each coefficient array as c0 + c1 e^(-jw) + c2 e^(-2jw): the real
        // part takes the cosines and the imaginary part the negated sines.
        if(phaseInDegree) {
            for(int i = 0; i < responseLength; ++i) {
                // With offset 0 the first point is 20 Hz, and the last, at i = responseLength - 1,
                // falls one log step below 22000 Hz.
                double frequency = interpolateLogFrequency(responseLength, 0, i);
                // 角频率
                double angleVelocity = 2.0d * Math.PI * frequency / 48000;
                // d 多项式实部
                double denRealPart = d[0] + d[1] * Math.cos(angleVelocity)
                                        + d[2] * Math.cos(2.0d * angleVelocity);
                // d 多项式虚部
                double denImaginary = -d[1] * Math.sin(angleVelocity)
                                        - d[2] * Math.sin(2.0d * angleVelocity);
                // n 多项式实部
                double numRealPart = n[0] + n[1] * Math.cos(angleVelocity) 
                                        + n[2] * Math.cos(2.0d * angleVelocity);
                // n 多项式虚部
                double numImaginary = -n[1] * Math.sin(angleVelocity) 
                                        - n[2] * Math.sin(2.0d * angleVelocity);
                // The atan2 arguments are the imaginary and real parts of D times the conjugate of
                // N, which has the same angle as D/N, so no division is needed. atan2 returns -pi
                // to pi, so the degrees lie in -180 to 180 and wrap rather than accumulate.
                double x1 = Math.atan2(numRealPart * denImaginary - numImaginary * denRealPart, 
                                numImaginary * denImaginary + denRealPart * numRealPart);
                // 相位（度）
                response[i] = x1 * 180.0d / Math.PI;
            }
        } else {
            // computeFilterResponse uses this branch for every section it evaluates.
            for(int i = 0; i < responseLength; ++i) {
                // Uses the same log-spaced frequency as the phase branch, so magnitude and phase
                // arrays of one length share an axis.
                double frequency = interpolateLogFrequency(responseLength, 0, i);
                // 角频率
                double angleVelocity = 2.0d * Math.PI * frequency / 48000;
                // d 多项式实部
                double denRealPart = d[0] + d[1] * Math.cos(angleVelocity)
                                        + d[2] * Math.cos(2.0d * angleVelocity);
                // d 多项式虚部
                double denImaginary = -d[1] * Math.sin(angleVelocity)
                                        - d[2] * Math.sin(2.0d * angleVelocity);
                // n 多项式实部
                double numRealPart = n[0] + n[1] * Math.cos(angleVelocity) + n[2] * 
                                        Math.cos(2.0d * angleVelocity);
                // n 多项式虚部
                double numImaginary = -n[1] * Math.sin(angleVelocity)
                                        - n[2] * Math.sin(2.0d * angleVelocity);
                // |d|^2
                double denMagnitudeSq = Math.pow(denRealPart, 2.0d)
                                    + Math.pow(denImaginary, 2.0d);
                // Only n's real part is squared here; its imaginary part is squared inside the
                // divisor below, and the two add up to |n|^2.
                double numRealSq = Math.pow(numRealPart, 2.0d);
                // log10(|d| / |n|)
                double responseValue = Math.sqrt(denMagnitudeSq / (Math.pow(numImaginary, 2.0d) + numRealSq));
                // A linear ratio of 1 stores 0, and 0.1 stores -1. For case 0's low-pass section
                // at its own freq the ratio is 0.7071 and the stored value is -0.1505. A zero |d|
                // gives negative infinity.
                response[i] = Math.log10(responseValue);
            }
        }
    }
}
