/*
 * Builds 14-byte DSP command frames for an EQ band, a grouped pair of channels and a status
 * request. Each one goes to the BLE session when the application's initialized flag is set, and to
 * the classic manager otherwise. The class also holds fixed data: a sync frame, a default frame
 * and six preset curves. Each curve has 31 values, the same count as the array returned by
 * getCenterFrequencies.
 */
package com.dordafen.btdsp.command;

import com.dordafen.btdsp.BtDspApplication;
import com.dordafen.btdsp.ble.BleManager;
import com.dordafen.btdsp.classic.ClassicManager;
import com.dordafen.btdsp.util.DebugLog;
import com.dordafen.btdsp.util.HexUtil;

public class ControlCommands {
    /**
     * Fourteen bytes, the same length as the frames built below.
     */
    public static final byte[] syncFrame = new byte[]{(byte) 0xAA, (byte) 0x88,
            (byte) 0x00, (byte) 0x11,
            (byte) 0x22, (byte) 0x33,
            (byte) 0x77, (byte) 0x55,
            (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00};

    /**
     * Only eight bytes long, unlike the 14-byte frames built in the methods.
     */
    public static byte[] defaultFrame = new byte[]{(byte) 0xAA, (byte) 0x00,
            (byte) 0xC1, (byte) 0x00, (byte) 0x00,
            (byte) 0x00,
            (byte) 0xFF, (byte) 0x55};

    /**
     * Six rows of 31 values each, ranging from -4 to 9. Index k of a row lines up with index k of
     * getCenterFrequencies.
     */
    public static final int curveTable[][] = {
            {-1, -1, -1, -1, -1, -1, 0, 0, 0, 0, 1, 2, 3, 4, 5, 6, 5, 4, 3, 2, 2, 2, 1, 0, 0, 0, 0, -1, -1, -1,
                    -1},
            {8, 8, 8, 7, 6, 5, 4, 3, 2, 1, 0, 0, 1, 2, 3, 3, 3, 4, 5, 6, 7, 6, 5, 4, 3, 2, 1, 0, 0, 0, 0},
            {5, 6, 7, 5, 3, 1, 3, 4, 4, 6, 4, 2, 0, -1, -3, 0, 1, 2, 3, 4, 5, 6, 7, 5, 4, 6, 7, 6, 5, 4, 4},
            {6, 5, 5, 4, 3, 2, 1, 1, 0, 0, 0, 1, 1, 0, -1, 0, 0, 0, 0, 1, 2, 3, 4, 3, 3, 3, 3, 3, 3, 3, 3},
            {-4, -4, -4, -4, -4, -4, -3, -2, -2, -2, -1, 2, 3, 4, 4, 6, 7, 9, 9, 7, 5, 4, 2, 1, 0, -1, -2, -2, -3, -3, -3},
            {7, 6, 5, 4, 5, 6, 7, 8, 9, 9, 8, 6, 4, 2, 0, 0, -1, -2, -3, -4, -2, -1, 0, 1, 2, 3, 2, 1, 0, -1, -2},
    };

    /**
     * Byte 2 is 0xC0 plus channelIndex, byte 4 is 0x14 plus gain, and frequency and q each fill two
     * bytes high-first. For example 300 gives 0x01 0x2C. Values above 0xFFFF lose their upper
     * bits. In BLE mode with no session the command is dropped silently.
     */
    public static void sendEqBandCommand(int channelIndex, int band, int q, int frequency, int gain) {
        // A new array is built on each call, so concurrent senders never share a frame.
        byte[] command = {(byte) 0xAA, (byte) 0x00, (byte) 0xC1, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0xFF, (byte) 0x55};
        // For example channelIndex 2 gives 0xC2. Because of the byte cast, an index of 64 wraps to
        // 0x00.
        command[2] = (byte) (0xC0 + channelIndex);
        command[3] = (byte) (band);
        // Gain is an offset from 0x14 (20): gain 0 gives 0x14 and gain -6 gives 0x0E. The byte
        // cast wraps anything outside -148 to 107.
        command[4] = (byte) (0x14 + gain);
        command[5] = (byte) ((frequency >> 8) & 0xFF);
        command[6] = (byte) (frequency & 0xFF);
        command[7] = (byte) ((q >> 8) & 0xFF);
        command[8] = (byte) (q & 0xFF);
        DebugLog.logError("test", HexUtil.toHexString(command));
        // The initialized flag alone picks the transport; the classic branch has no null check of
        // its own.
        if (BtDspApplication.getInstance().initialized) {
            if (null != BleManager.getSession()) {
                BleManager.getSession().write(command);
            }
        } else {
            ClassicManager.getInstance().write(command);
        }
    }

    /**
     * Same layout as sendEqBandCommand, but with second byte 0xAB, q in bytes 7-8, a second channel
     * at byte 9 as 0xC0 plus index2, and 0x54 before the closing 0x55.
     */
    public static void sendGroupCommand(int index1, int index2, int band, int q, int frequency, int gain) {
        byte command[] = {(byte) 0xAA, (byte) 0xAB, (byte) 0xC1, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x54, (byte) 0x55};
        command[2] = (byte) (0xC0 + index1);
        command[3] = (byte) (band);
        command[4] = (byte) (0x14 + gain);
        command[5] = (byte) ((frequency >> 8) & 0xFF);
        command[6] = (byte) (frequency & 0xFF);
        command[7] = (byte) ((q >> 8) & 0xFF);
        command[8] = (byte) (q & 0xFF);
        // Unlike index1, the second channel is encoded only here, so both indexes wrap the same
        // way on overflow.
        command[9] = (byte) (0xC0 + index2);
        DebugLog.logError("test", HexUtil.toHexString(command));
        if (BtDspApplication.getInstance().initialized) {
            if (null != BleManager.getSession()) {
                BleManager.getSession().write(command);
            }
        } else {
            ClassicManager.getInstance().write(command);
        }
    }

    /**
     * A fresh array on every call, so callers may change it without affecting each other. It holds
     * the 31 standard one-third-octave centre values, from 20 up to 20000.
     */
    public static int[] getCenterFrequencies() {
        int[] center = new int[31];

        center[0] = 20;
        center[1] = 25;
        center[2] = 32;
        center[3] = 40;
        center[4] = 50;
        center[5] = 63;
        center[6] = 80;
        center[7] = 100;
        center[8] = 125;
        center[9] = 160;
        center[10] = 200;
        center[11] = 250;
        center[12] = 315;
        center[13] = 400;
        center[14] = 500;
        center[15] = 630;
        center[16] = 800;
        center[17] = 1000;
        center[18] = 1250;
        center[19] = 1600;
        center[20] = 2000;
        center[21] = 2500;
        center[22] = 3150;
        center[23] = 4000;
        center[24] = 5000;
        center[25] = 6300;
        center[26] = 8000;
        center[27] = 10000;
        center[28] = 12500;
        center[29] = 16000;
        center[30] = 20000;
        return center;
    }

    /**
     * Same frame as the EQ band command with byte 2 set to 0xC0 and no payload.
     */
    public static void sendStatusRequest() {
        byte[] command = {(byte) 0xAA, (byte) 0x00, (byte) 0xC0, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0xFF, (byte) 0x55};
        // Uses the same routing as the EQ commands, but nothing is logged.
        if (BtDspApplication.getInstance().initialized) {
            if (null != BleManager.getSession()) {
                BleManager.getSession().write(command);
            }
        } else {
            ClassicManager.getInstance().write(command);
        }
    }
}
