package com.dordafen.btdsp.command;

/**
 * Channel-select frames are seven bytes: 0xAA 0x55 0x03, a command byte, a value, then 0x0D 0x0A.
 */
public class CommandFrames {
    public static final byte[] channelSelect1 = new byte[]{(byte) 0xAA, (byte) 0x55, (byte) 0x03, (byte) 0x0F, (byte) 0x01, (byte) 0x0D, (byte) 0x0A};
    public static final byte[] channelSelect0 = new byte[]{(byte) 0xAA, (byte) 0x55, (byte) 0x03, (byte) 0x0F, (byte) 0x00, (byte) 0x0D, (byte) 0x0A};
    /**
     * Same bytes as channelSelect1.
     */
    public static final byte[] channelSelect1Alt = new byte[]{(byte) 0xAA, (byte) 0x55, (byte) 0x03, (byte) 0x0F, (byte) 0x01, (byte) 0x0D, (byte) 0x0A};
    public static final byte[] channelSelect2 = new byte[]{(byte) 0xAA, (byte) 0x55, (byte) 0x03, (byte) 0x0F, (byte) 0x02, (byte) 0x0D, (byte) 0x0A};
    public static final byte[] channelSelect3 = new byte[]{(byte) 0xAA, (byte) 0x55, (byte) 0x03, (byte) 0x0F, (byte) 0x03, (byte) 0x0D, (byte) 0x0A};
    public static final byte[] channelSelect4 = new byte[]{
            (byte) 0xAA,
            (byte) 0x55,
            (byte) 0x03,
            (byte) 0x0F,
            (byte) 0x04,
            (byte) 0x0D,
            (byte) 0x0A};

    /**
     * Same bytes as channelSelect0.
     */
    public static final byte[] channelSelect0Alt = new byte[]{
            (byte) 0xAA,
            (byte) 0x55,
            (byte) 0x03,
            (byte) 0x0F,
            (byte) 0x00,
            (byte) 0x0D,
            (byte) 0x0A};

    /**
     * Its command byte is 0xF3 where the other selects use 0x0F.
     */
    public static final byte[] channelSelect5 = new byte[]{(byte) 0xAA, (byte) 0x55, (byte) 0x03, (byte) 0xF3, (byte) 0x05, (byte) 0x0D, (byte) 0x0A};

    /**
     * The F1-F5 parameter frames are 14 bytes, differ only in byte 3, and keep 0x53 before the
     * closing 0x55.
     */
    public static final byte[] parameterFrameF1 = new byte[]{
            (byte) 0xAA,
            (byte) 0xAC,
            (byte) 0x03,
            (byte) 0xF1,
            (byte) 0x00,
            (byte) 0x00,
            (byte) 0x00,
            (byte) 0x00,
            (byte) 0x00,
            (byte) 0x00,
            (byte) 0x00,
            (byte) 0x00,
            (byte) 0x53,
            (byte) 0x55};

    public static final byte[] parameterFrameF2 = new byte[]{(byte) 0xAA, (byte) 0xAC, (byte) 0x03, (byte) 0xF2, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x53, (byte) 0x55};

    public static final byte[] parameterFrameF3 = new byte[]{(byte) 0xAA, (byte) 0xAC, (byte) 0x03, (byte) 0xF3, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x53, (byte) 0x55};

    public static final byte[] parameterFrameF4 = new byte[]{(byte) 0xAA, (byte) 0xAC, (byte) 0x03, (byte) 0xF4, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x53, (byte) 0x55};

    public static final byte[] parameterFrameF5 = new byte[]{(byte) 0xAA, (byte) 0xAC, (byte) 0x03, (byte) 0xF5, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x53, (byte) 0x55};

    /**
     * Uses the short 0x55 header and the 0x0D 0x0A ending of the select frames, but is nine bytes
     * long.
     */
    public static final byte[] parameterFrameF0 = new byte[]{(byte) 0xAA, (byte) 0x55, (byte) 0x03, (byte) 0xF0, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x0D, (byte) 0x0A};
}
