/*
 * Turns a byte waveform into an RGB triple whose hue drifts over time and whose brightness follows
 * loudness. computeColor first advances the hue cycle with advancePhase, then scores the waveform
 * with computeLevel, maps that score to a color with updateColor and clamps each channel with
 * MediaUtil.absClamp. computeLevel places the samples as y values on a virtual canvas and counts
 * peaks in height bands above threshold. It returns a score where -9000 means silence, and score
 * ranges closer to zero pick brighter branches. All state lives in static fields with no
 * synchronization, so every caller shares one hue position and one output color.
 */
package com.dordafen.btdsp.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ColorCycler {

    private static int alpha = 0;
    /**
     * Size of the virtual canvas that computeLevel maps each waveform onto; with height 960 the
     * sample y values span 0 to 956, the scale the threshold bands are measured in.
     */
    static int screenWidth = 640;
    static int screenHeight = 960;

    /**
     * Lower edge of the peak bands in computeLevel, in canvas y units; bands are 20 units wide
     * above it, so with 65 the top band starts above 145.
     */
    public static int threshold = 65;
    public static int highThreshold = 85;

    private static int silentCount = 0;
    private static int validCount = 0;

    private static boolean hasSignal = false;

    /**
     * Last computed output channels, overwritten on every computeColor call and returned after
     * clamping.
     */
    private static int red = 150;
    private static int green = 50;
    private static int blue = 0;
    /**
     * Base hue levels stepped by advancePhase; after the first call each stays within 0..200, and
     * updateColor scales them by loudness.
     */
    public static int redLevel = 150;
    public static int greenLevel = 50;
    public static int blueLevel = 0;

    /**
     * Adds delta and pins the sum to 0..255, e.g. 250 + 10 gives 255 and 3 - 5 gives 0.
     */
    private static int addClamped(int value, int delta) {
        value = value + delta <= 255 ? value + delta : 255;
        value = value < 0 ? 0 : value;
        return value;
    }

    /**
     * Current segment of the six-phase hue cycle, 0 to 5; step is how far the moving channel
     * changes per computeColor call.
     */
    private static int phase = 0;
    public static int step = 5;

    // 每次调用按阶段循环渐变颜色基准值
    private static void advancePhase() {
        // Each phase moves one channel toward 200 or 0 while pinning the others, and advances once
        // the moving channel reaches its end, clamping any overshoot when step doesn't divide 200.
        // With step 5 a full cycle takes 6 × 40 = 240 calls; the first pass of phase 0 starts from
        // green 50, so it takes 30, and its first call also lifts red from 150 to 200.
        if (0 == phase) {
            redLevel = 200;
            blueLevel = 0;
            greenLevel = greenLevel + step;
            if (greenLevel >= 200) {
                greenLevel = 200;
                phase = 1;
            }
        } else if (1 == phase) {
            greenLevel = 200;
            redLevel = redLevel - step;
            if (redLevel <= 0) {
                redLevel = 0;
                phase = 2;
            }
        } else if (2 == phase) {
            greenLevel = 200;
            blueLevel = blueLevel + step;
            if (blueLevel >= 200) {
                blueLevel = 200;
                phase = 3;
            }
        } else if (3 == phase) {
            blueLevel = 200;
            greenLevel = greenLevel - step;
            if (greenLevel <= 0) {
                greenLevel = 0;
                phase = 4;
            }
        } else if (4 == phase) {
            blueLevel = 200;
            redLevel = redLevel + step;
            if (redLevel >= 200) {
                redLevel = 200;
                phase = 5;
            }
        } else if (5 == phase) {
            redLevel = 200;
            blueLevel = blueLevel - step;
            if (blueLevel <= 0) {
                blueLevel = 0;
                phase = 0;
            }
        }
    }

    /**
     * Each range of the volume takes the else branch of its own condition: (-5000, -3000] gives
     * percent 0..100, (-3000, -1500] 100..200, (-1500, -880] 200..255, louder volumes 1.23 times
     * the levels plus 2, 5 or 10; -5000 and below, silence included, is black.
     */
    private static void updateColor(Integer volumeLevel) {
        Log.d("PlayFragment", "i:" + volumeLevel);
        if (!(volumeLevel > -5000 && volumeLevel <= -3000)) {
            if (!(volumeLevel > -3000 && volumeLevel <= -1500)) {
                if (!(volumeLevel > -1500 && volumeLevel <= -880)) {
                    if (!(volumeLevel > -880 && volumeLevel <= -800)) {
                        if (!(volumeLevel > -800 && volumeLevel <= -700)) {
                            if (volumeLevel > -700) {
                                // Scale first, then add the offset: redLevel 200 gives 246, plus
                                // 10 is 256, clamped to 255; the +5 and +2 branches below give 251
                                // and 248 for the same level.
                                red = (int) (redLevel * 1.23);
                                green = (int) (greenLevel * 1.23);
                                blue = (int) (blueLevel * 1.23);

                                red = addClamped(red, 10);
                                green = addClamped(green, 10);
                                blue = addClamped(blue, 10);

                            } else {
                                red = 0;
                                green = 0;
                                blue = 0;
                                alpha = 0;
                            }
                        } else {
                            red = (int) (redLevel * 1.23);
                            green = (int) (greenLevel * 1.23);
                            blue = (int) (blueLevel * 1.23);

                            red = addClamped(red, 5);
                            green = addClamped(green, 5);
                            blue = addClamped(blue, 5);
                        }
                    } else {
                        red = (int) (redLevel * 1.23);
                        green = (int) (greenLevel * 1.23);
                        blue = (int) (blueLevel * 1.23);

                        red = addClamped(red, 2);
                        green = addClamped(green, 2);
                        blue = addClamped(blue, 2);
                    }
                } else {
                    // Percent rises as the volume falls: -880 gives 200 and -1500 gives 55 + 200 =
                    // 255, so redLevel 200 at -1500 stays 200.
                    int percent = (int) ((Math.abs(volumeLevel) - 880) * 0.089) + 200;
                    red = (int) (percent / 255.0 * redLevel);
                    green = (int) (percent / 255.0 * greenLevel);
                    blue = (int) (percent / 255.0 * blueLevel);
                }
            } else {
                // -1501 gives 100 and -3000 gives 100 + 100 = 200; percent / 255 then scales each
                // base level, so 200 at percent 200 truncates to 156.
                int percent = (int) ((Math.abs(volumeLevel) - 1500) * 0.0667) + 100;
                red = (int) (percent / 255.0 * redLevel);
                green = (int) (percent / 255.0 * greenLevel);
                blue = (int) (percent / 255.0 * blueLevel);
            }
        } else {
            // -3000 gives percent 0, so black, and -4000 gives 50, so redLevel 200 becomes 39.
            int percent = (int) ((Math.abs(volumeLevel) - 3000) * 0.05);
            red = (int) (percent / 255.0 * redLevel);
            green = (int) (percent / 255.0 * greenLevel);
            blue = (int) (percent / 255.0 * blueLevel);
        }
    }

    /**
     * The hue advances before the level is read, so every call, silent ones included, moves the
     * cycle one step; a new array is returned each time.
     */
    public static int[] computeColor(byte[] voiceData) {
        advancePhase();
        int volumeLevel = computeLevel(voiceData);

        updateColor(volumeLevel);

        // Final guard that keeps each channel in 0..255 whichever branch of updateColor ran.
        red = MediaUtil.absClamp(red);
        green = MediaUtil.absClamp(green);
        blue = MediaUtil.absClamp(blue);

        return (new int[]{red, green, blue});
    }


    // 按波峰所在的区间估算声音强度
    public static int computeLevel(byte[] audioData) {

        int maxValue = 0;
        int peakCount = 0;
        int bandZero = 0;
        int bandOne = 0;
        int bandTwo = 0;
        int bandThree = 0;
        int bandFour = 0;
        int bandFive = 0;

        float minVal = 200;
        float maxVal = 0;
        List<Float> list = new ArrayList<Float>();

        // A null array is treated like silence and gives -9000 straight away.
        if (audioData != null) {
            // Each neighbouring sample pair becomes a segment x0,y0,x1,y1 across the canvas, but
            // only the end y is kept in list, so list holds length - 1 values, one per sample
            // after the first.
            float[] points = new float[audioData.length * 4];
            for (int i = 0; i < audioData.length - 1; i++) {
                points[i * 4 + 0] = screenWidth * i / (audioData.length - 1);
                // Adding 128 and casting back to byte flips the sign bit: byte -128 becomes 0 and
                // lands at mid height 480, byte 0 becomes -128 and lands at 0, and byte 127
                // becomes -1 and lands at 477.
                points[i * 4 + 1] = screenHeight / 2 + ((byte) (audioData[i] + 128)) * (screenHeight / 2) / 128;
                points[i * 4 + 2] = screenWidth * (i + 1) / (audioData.length - 1);
                points[i * 4 + 3] = screenHeight / 2 + ((byte) (audioData[i + 1] + 128)) * (screenHeight / 2) / 128;
                list.add(points[i * 4 + 3]);
            }
        } else {
            return -9000;
        }
        // Scans interior points for peaks and turns the band tallies into a score on reaching the
        // last index, so with three or more bytes the method returns from inside the loop. With
        // fewer, list has at most one value, the loop never runs and the result is 0, which
        // updateColor treats as its loudest range.
        for (int j = 1; j < list.size(); j++) {
            if (j >= list.size() - 1) {
                // The highest band holding any peak decides the score, and more peaks there raise
                // it: 3 peaks in bandFour give -(3300 - 240) = -3060, one in bandFive gives -800
                // and ten give 100.
                if (bandFive > 0) {
                    maxValue = -(900 - bandFive * 100);
                } else if (bandFour > 0) {
                    maxValue = -(3300 - bandFour * 80);
                } else if (bandThree > 0) {
                    maxValue = -(6000 - bandThree * 80);
                } else if (bandTwo > 0) {
                    maxValue = -(8000 - bandTwo * 80);
                } else {
                    // When no peaks reach bandTwo or above, the result is silence.
                    maxValue = -9000;
                }
                Log.e("", "rms = " + maxValue);
                // validCount drops back to 2000 once past 60000, so it never overflows.
                if (maxValue != -9000) {
                    validCount++;
                    if (validCount > 60000) {
                        validCount = 2000;
                    }
                    hasSignal = true;
                    return maxValue;
                } else {
                    silentCount++;
                    hasSignal = false;
                    return -9000;
                }
            }

            // Only strict local maxima count, so a flat top of equal values is not a peak.
            if (list.get(j) > list.get(j + 1) && list.get(j) > list.get(j - 1)) {
                peakCount++;
                if (list.get(j) > maxVal) {
                    maxVal = list.get(j);
                }
                if (list.get(j) < threshold) {
                    bandZero++;
                }
                // Upper band bounds are inclusive, so a peak exactly at threshold + 20 lands in
                // bandOne, and one exactly at threshold falls in no band.
                if (list.get(j) > threshold && list.get(j) <= threshold + 20) {
                    bandOne++;
                }
                if (list.get(j) > threshold + 20 && list.get(j) <= threshold + 40) {
                    bandTwo++;
                }
                if (list.get(j) > threshold + 40 && list.get(j) <= threshold + 60) {
                    bandThree++;
                }
                if (list.get(j) > threshold + 60 && list.get(j) <= threshold + 80) {
                    bandFour++;
                }
                if (list.get(j) > threshold + 80) {
                    bandFive++;
                }
            }

            if (list.get(j) < list.get(j + 1) && list.get(j) < list.get(j - 1)) {
                if (list.get(j) < minVal) {
                    minVal = list.get(j);
                }
            }
        }
        return maxValue;
    }
}
