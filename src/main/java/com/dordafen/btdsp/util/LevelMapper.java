/*
 * Converts between a raw value from 0 to 199800 and a display level from 20 to 20000 along four
 * straight-line segments. The segments join at raw 55944, 121878 and 187812, which match levels
 * 100, 1000 and 10000. toLevel walks the segments in order: each stage either adds the position
 * within its segment or, when the raw value lies beyond it, resets the running level to that
 * segment's upper end. toRaw does the same in the other direction, so the two are near-inverses
 * apart from rounding.
 */
package com.dordafen.btdsp.util;

public class LevelMapper {
    private static final int viewLevel1 = 20;
    private static final int viewLevel2 = 100;
    private static final int viewLevel3 = 1000;
    private static final int viewLevel4 = 10000;
    private static final int viewLevel5 = 20000;
    private static final int rawLevel1 = 55944;
    private static final int rawLevel2 = 121878;
    private static final int rawLevel3 = 187812;
    private static final int rawLevel4 = 199800;


    /**
     * 把原始值分段映射为显示值
     */
    public static int toLevel(int raw) {
        // First segment: raw 27972 gives round(27972 × 80 / 55944) + 20 = 60; nothing clamps the
        // low end, so negative raw gives levels below 20.
        int level = 0;

        /**
         * [20,100]
         */
        if (raw <= rawLevel1) {
            // 音量[20,100]
            level += Math.round(((raw) * (viewLevel2 - viewLevel1) / (float)rawLevel1)) + viewLevel1;
        } else if (raw > rawLevel1) {
            // Past the first segment the level restarts at 100 and the next stage adds its share:
            // raw 100000 gives 100 + round(44056 × 900 / 65934) = 701. The int products stay below
            // 2^31 across the whole valid range.
            level = viewLevel2;
        }
        /**
         * [100,1000]
         */
        if ((raw > rawLevel1) && (raw <= rawLevel2)) {
            //音量[100,1000]
            level += Math.round(((((raw) - rawLevel1
            ) * (viewLevel3 - viewLevel2) / (float)(rawLevel2 - rawLevel1))));
        } else if (raw > rawLevel2) {
            level = viewLevel3;
        }

        /**
         * [1000,10000]
         */
        if ((raw > rawLevel2) && (raw <= rawLevel3)) {
            //音量[1000,10000]
            level += Math.round(((((raw) - rawLevel2) * (viewLevel4 - viewLevel3) / (float)(rawLevel3 - rawLevel2))));
        } else if (raw > rawLevel3) {
            // Raw above 199800 is clamped to 20000 by the last stage.
            level = viewLevel4;
        }

        /**
         * [10000,20000]
         */
        if ((raw > rawLevel3) && (raw <= rawLevel4)) {
            //音量[10000,20000]
            level += Math.round(((((raw) - rawLevel3) * (viewLevel5 - viewLevel4) / (float)(rawLevel4 - rawLevel3))));
        } else if (raw > rawLevel4) {
            level = viewLevel5;
        }
        return level;
    }

    /**
     * 把显示值分段映射回原始值
     */
    public static int toRaw(int level) {
        int raw = 0;
        // Level 20 maps to raw 0, and levels below 20 give negative raw.
        if (level <= viewLevel2) {
            /**
             * [0,55944]
             */
            raw += Math.round(((level - viewLevel1) * rawLevel1 / (float) (viewLevel2 - viewLevel1)));
        } else if (level > viewLevel2) {
            raw = rawLevel1;
        }
        // Level 701 gives 55944 + round(601 × 65934 / 900) = 99973, so a round trip from raw
        // 100000 comes back 27 lower because of rounding.
        if ((level > viewLevel2) && (level <= viewLevel3)) {
            /**
             * [55944,121878]
             */
            raw += Math.round(((level - viewLevel2) * (rawLevel2 - rawLevel1) / (float)(viewLevel3 - viewLevel2)));
        } else if (level > viewLevel3) {
            raw = rawLevel2;
        }
        if ((level > viewLevel3) && (level <= viewLevel4)) {
            /**
             * [121878,187812]
             */
            raw += Math.round(((level - viewLevel3) * (rawLevel3 - rawLevel2) / (float)(viewLevel4 - viewLevel3)));
        } else if (level > viewLevel4) {

            // Levels above 20000 are clamped to raw 199800 by the last stage.
            raw = rawLevel3;
        }
        if ((level > viewLevel4) && (level <= viewLevel5)) {
            /**
             * [187812,199800]
             */
            raw += Math.round(((level - viewLevel4) * (rawLevel4 - rawLevel3) / (float)(viewLevel5 - viewLevel4)));
        } else if (level > viewLevel5) {
            raw = rawLevel4;
        }
        return raw;
    }


}
