/*
 * Byte helpers: hex encoding of an array, and splitting an int into two big-endian bytes.
 */
package com.dordafen.btdsp.util;

public class HexUtil {

    public static String toHexString(byte[] b) {
        StringBuilder builder = new StringBuilder();
        if (b != null && b.length > 0) {
            for (int i = 0; i < b.length; i++) {
                String hex = Integer.toHexString(b[i] & 0xFF);
                // Pads single-digit bytes, so 0x0A becomes 0a rather than a.
                if (hex.length() < 2) builder.append(0);
                builder.append(hex);
            }
            return builder.toString();
        }
        // Null or empty input returns null, not an empty string.
        return null;
    }

    /**
     * 将Int拆分为2个字节(高位在前，低位在后)
     */
    public static byte[] intToBytes(int value) {
        // Only the low 16 bits survive, e.g. 0x11234 gives {0x12, 0x34}.
        byte[] src = new byte[2];
        src[1] = (byte) (value & 0xFF);
        src[0] = (byte) ((value & 0xFF00) >> 8);
        return src;
    }
}
