package com.dordafen.btdsp.command;

/**
 * The LED frames are seven bytes: 0xAA 0x55 0x03, a command byte, a value, then 0x0D 0x0A.
 */
public class CommandFrames {
    public static final byte[] ledOnFrame = new byte[]{(byte) 0xAA, (byte) 0x55, (byte) 0x03, (byte) 0x0F, (byte) 0x01, (byte) 0x0D, (byte) 0x0A};
    public static final byte[] ledOffFrame = new byte[]{(byte) 0xAA, (byte) 0x55, (byte) 0x03, (byte) 0x0F, (byte) 0x00, (byte) 0x0D, (byte) 0x0A};
    /**
     * Same bytes as ledOnFrame.
     */
    public static final byte[] ledOnFrameAlt = new byte[]{(byte) 0xAA, (byte) 0x55, (byte) 0x03, (byte) 0x0F, (byte) 0x01, (byte) 0x0D, (byte) 0x0A};
    public static final byte[] ledFlashingFrame = new byte[]{(byte) 0xAA, (byte) 0x55, (byte) 0x03, (byte) 0x0F, (byte) 0x02, (byte) 0x0D, (byte) 0x0A};
    public static final byte[] ledBreathingFrame = new byte[]{(byte) 0xAA, (byte) 0x55, (byte) 0x03, (byte) 0x0F, (byte) 0x03, (byte) 0x0D, (byte) 0x0A};
    public static final byte[] ledCandleFrame = new byte[]{
            (byte) 0xAA,
            (byte) 0x55,
            (byte) 0x03,
            (byte) 0x0F,
            (byte) 0x04,
            (byte) 0x0D,
            (byte) 0x0A};

    /**
     * Same bytes as ledOffFrame.
     */
    public static final byte[] ledOffFrameAlt = new byte[]{
            (byte) 0xAA,
            (byte) 0x55,
            (byte) 0x03,
            (byte) 0x0F,
            (byte) 0x00,
            (byte) 0x0D,
            (byte) 0x0A};

    /**
     * Its command byte is 0xF3 where the other LED frames use 0x0F.
     */
    public static final byte[] channelSelect5 = new byte[]{(byte) 0xAA, (byte) 0x55, (byte) 0x03, (byte) 0xF3, (byte) 0x05, (byte) 0x0D, (byte) 0x0A};

    /**
     * The F1-F5 parameter frames (F2-F5 choose the input source) are 14 bytes, differ only in
     * byte 3, and keep 0x53 before the closing 0x55.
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

    public static final byte[] bluetoothInputFrame = new byte[]{(byte) 0xAA, (byte) 0xAC, (byte) 0x03, (byte) 0xF2, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x53, (byte) 0x55};

    public static final byte[] spdifInputFrame = new byte[]{(byte) 0xAA, (byte) 0xAC, (byte) 0x03, (byte) 0xF3, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x53, (byte) 0x55};

    public static final byte[] highInputFrame = new byte[]{(byte) 0xAA, (byte) 0xAC, (byte) 0x03, (byte) 0xF4, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x53, (byte) 0x55};

    public static final byte[] lowInputFrame = new byte[]{(byte) 0xAA, (byte) 0xAC, (byte) 0x03, (byte) 0xF5, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x53, (byte) 0x55};

    /**
     * Uses the short 0x55 header and the 0x0D 0x0A ending of the LED frames, but is nine bytes
     * long.
     */
    public static final byte[] ledColorFrame = new byte[]{(byte) 0xAA, (byte) 0x55, (byte) 0x03, (byte) 0xF0, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x0D, (byte) 0x0A};
}
