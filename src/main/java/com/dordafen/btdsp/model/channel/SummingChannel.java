/*
 * Holds one output channel's two sets of input selections, high-level and low-level. Each set is
 * an int array of AppState.channelCount entries where 1 marks a selected input, mirrored by a
 * bracketed string stored in the _summing_channel table. Toggling one input through
 * setHighInputChannel or setLowInputChannel updates the array and its string. Only when the value
 * actually changes does it write a 14-byte frame carrying the first eight selections. The string
 * setters parse stored text back into the arrays without writing anything.
 */
package com.dordafen.btdsp.model.channel;

import com.dordafen.btdsp.AppState;
import com.dordafen.btdsp.BtDspApplication;
import com.dordafen.btdsp.ble.BleManager;
import com.dordafen.btdsp.classic.ClassicManager;
import com.dordafen.btdsp.util.DebugLog;
import com.dordafen.btdsp.util.HexUtil;

import java.util.Arrays;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/** 求和 参数 */
@Table(name = "_summing_channel")
public class SummingChannel {
    /**
     * 在数据库中名称为id的属性为表的主键
     */
    @Column(name = "id", isId = true)
    protected int id;
    /**
     * 频道
     */
    @Column(name = "channel")
    protected int channel;
    /**
     * 对应设置的id 外键
     */
    @Column(name = "settings_id")
    private int settingsId;

    /**
     * 高电平输入通道:0 不选中[通道]    1选中[通道]
     */
    private int[] high_input_channels = new int[AppState.channelCount];

    /**
     * 低电平输入通道:0 不选中[通道]    1选中[通道]
     */
    private int[] low_input_channels = new int[AppState.channelCount];
    /**
     * 对应高电平输入通道
     */
    @Column(name = "high_input_val")
    private String highInputVal = Arrays.toString(high_input_channels);

    /**
     * 对应低电平输入通道
     */
    @Column(name = "low_input_val")
    private String lowInputVal = Arrays.toString(low_input_channels);


    public SummingChannel() {
    }

    /**
     * Keeps the given arrays by reference and builds both strings from them once.
     */
    public SummingChannel(int channel, int[] high_input_channels, int[] low_input_channels) {
        this.channel = channel;
        this.high_input_channels = high_input_channels;
        this.low_input_channels = low_input_channels;
        this.highInputVal = Arrays.toString(high_input_channels);
        this.lowInputVal = Arrays.toString(low_input_channels);
    }

    public int getChannel() {
        return channel;
    }

    /**
     * Builds a fresh 14-byte array on every call, so returned frames are independent of one
     * another. Byte 2 becomes 0xC1 plus the channel, replacing the 0xC0 in the literal. Bytes 3 to
     * 10 copy entries 0 to 7 of the chosen array, so that array needs at least eight entries, and
     * byte 11 stays 0. For example, channel 1 with high inputs [1, 0, 1, 0, 0, 0, 0, 0] gives 0xC2
     * followed by 01 00 01 00 00 00 00 00.
     */
    public byte[] getCmd(boolean isHigh) {
        byte bytes[] = {(byte) 0xAA, (byte) 0x35, (byte) 0xC0, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0xCA, (byte) 0x55};
        bytes[2] = (byte) (0xC1 + channel);
        int[] targetArr = isHigh ? high_input_channels : low_input_channels;
        bytes[3] = (byte) targetArr[0];
        bytes[4] = (byte) targetArr[1];
        bytes[5] = (byte) targetArr[2];
        bytes[6] = (byte) targetArr[3];
        bytes[7] = (byte) targetArr[4];
        bytes[8] = (byte) targetArr[5];
        bytes[9] = (byte) targetArr[6];
        bytes[10] = (byte) targetArr[7];
        return bytes;
    }

    public String getHighInputVal() {
        return highInputVal;
    }

    public int[] getHigh_input_channels() {
        return high_input_channels;
    }

    public int getId() {
        return id;
    }

    public String getLowInputVal() {
        return lowInputVal;
    }

    public int[] getLow_input_channels() {
        return low_input_channels;
    }

    public int getSettingsId() {
        return settingsId;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    /**
     * A missing or empty array is recreated all zero first. check becomes 1 or 0, and the
     * high-level frame is written only when the stored value differs, so selecting an input that
     * is already selected sends nothing.
     */
    public void setHighInputChannel(int index, boolean check) {
        if (high_input_channels == null || high_input_channels.length <= 0) {
            high_input_channels = new int[AppState.channelCount];
        }
        int checkValue = check ? 1 : 0;
        if (high_input_channels[index] != checkValue) {
            high_input_channels[index] = checkValue;
            highInputVal = Arrays.toString(high_input_channels);
            writeCmd(getCmd(true));
        }
    }

    /**
     * The field keeps the string as given. A copy with brackets stripped is split on commas, and
     * each trimmed piece is parsed into the existing array. The loop runs over the pieces, so a
     * shorter string leaves later entries unchanged, and a longer one throws once past the end;
     * that exception is caught and printed. Nothing is written to the device.
     */
    public void setHighInputVal(String highInputVal) {
        this.highInputVal = highInputVal;
        if (highInputVal != null && highInputVal.length() > 0) {
            highInputVal = highInputVal.replace("[", "").replace("]", "");
            String[] highInputArr = highInputVal.split(",");
            try {
                for (int i = 0; i < highInputArr.length; i++) {
                    high_input_channels[i] = Integer.parseInt(highInputArr[i].trim());
                }
            } catch (Exception e) {
                System.out.println(" setHighInputVal ERROR:" + e);
            }
        }
    }

    public void setHigh_input_channels(int[] high_input_channels) {
        this.high_input_channels = high_input_channels;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Same rule as setHighInputChannel, for the low-level set, sending getCmd(false).
     */
    public void setLowInputChannel(int index, boolean check) {
        if (low_input_channels == null || low_input_channels.length <= 0) {
            low_input_channels = new int[AppState.channelCount];
        }
        int checkValue = check ? 1 : 0;
        if (low_input_channels[index] != checkValue) {
            low_input_channels[index] = checkValue;
            lowInputVal = Arrays.toString(low_input_channels);
            writeCmd(getCmd(false));
        }
    }

    /**
     * Same parsing as setHighInputVal, into the low-level array.
     */
    public void setLowInputVal(String lowInputVal) {
        this.lowInputVal = lowInputVal;
        if (lowInputVal != null && lowInputVal.length() > 0) {
            lowInputVal = lowInputVal.replace("[", "").replace("]", "");
            String[] lowInputArr = lowInputVal.split(",");
            try {
                for (int i = 0; i < lowInputArr.length; i++) {
                    low_input_channels[i] = Integer.parseInt(lowInputArr[i].trim());
                }
            } catch (Exception e) {
                System.out.println(" setLowInputVal ERROR:" + e);
            }
        }
    }

    public void setLow_input_channels(int[] low_input_channels) {
        this.low_input_channels = low_input_channels;
    }

    public void setSettingsId(int settingsId) {
        this.settingsId = settingsId;
    }


    /**
     * Logs the frame before choosing a path. It then writes to the BLE session when initialized is
     * true and a session exists, or to ClassicManager when initialized is false.
     */
    public void writeCmd(byte[] bytes) {
        DebugLog.logError("channel", HexUtil.toHexString(bytes));
        if (BtDspApplication.getInstance().initialized) {
            if (BleManager.getSession() != null) {
                BleManager.getSession().write(bytes);
            }
        } else {
            ClassicManager.getInstance().write(bytes);
        }
    }


}
