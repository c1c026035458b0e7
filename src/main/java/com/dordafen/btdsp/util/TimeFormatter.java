/*
 * Formats milliseconds as mm:ss with whole hours dropped, e.g. 3725000 ms (1 h 2 min 5 s) gives
 * 02:05.
 */
package com.dordafen.btdsp.util;

public class TimeFormatter {
    public static String formatDuration(long milliseconds) {
        long minutes = (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (milliseconds % (1000 * 60)) / (1000);

        String timeInfo = (minutes < 10 ? "0" + minutes : minutes)
                + ":" + (seconds < 10 ? "0" + seconds : seconds);

        return timeInfo;
    }
}
