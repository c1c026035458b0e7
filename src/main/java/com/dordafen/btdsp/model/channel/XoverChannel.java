/*
 * Holds one channel's crossover settings as columns of the _xover_channels table: a high-pass and
 * a low-pass filter, each with a type, a value and a frequency. These are encoded into a 14-byte
 * frame. getCmdData rewrites the shared frame field: its first and last bytes and byte 8 depend on
 * whether AppState.xoverSettings pairs this channel with its neighbour, and passType chooses which
 * filter's data fills the rest. sendCmd sends that frame; when passType is 0, it instead sends the
 * low-pass and then the high-pass settings as two frames.
 */
package com.dordafen.btdsp.model.channel;

import com.dordafen.btdsp.AppState;
import com.dordafen.btdsp.BtDspApplication;
import com.dordafen.btdsp.ble.BleManager;
import com.dordafen.btdsp.classic.ClassicManager;
import com.dordafen.btdsp.util.DebugLog;
import com.dordafen.btdsp.util.HexUtil;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/** 分频 参数 */
@Table(name = "_xover_channels")
public class XoverChannel {
    /**
     * 在数据库中名称为id的属性为表的主键
     */
    @Column(name = "id", isId = true)
    private int id;
    /**
     * 是否禁用 0启动，1禁用
     */
    @Column(name = "onOff")
    private int onOff;
    /**
     * 低通禁用 1   高通禁用2   高通，低通均启用0
     * 4 低通  3 高通
     */
    @Column(name = "_pass_type")
    private int passType;
    /**
     * 高通滤波类型
     */
    @Column(name = "high_filter_type")
    private int highFilterType = 0;
    /**
     * getCmdData encodes 0 to 4 of this value into byte 4 of a high-pass frame.
     */
    @Column(name = "high_filter_value")
    private int highFilterValue = 1;
    /**
     * 频率
     */
    @Column(name = "high_frenquency")
    private int highFrequency = 20;
    /**
     * 低通滤波类型
     */
    @Column(name = "low_filter_type")
    private int lowFilterType = 0;
    /**
     * getCmdData encodes 0 to 4 of this value into byte 4 of a low-pass frame.
     */
    @Column(name = "low_filter_value")
    private int lowFilterValue = 1;
    /**
     * 频率
     */
    @Column(name = "low_frenquency")
    private int lowFrequency = 20000;
    /**
     * 频道
     */
    @Column(name = "channel")
    private int channel;
    /**
     * 对应设置的id 外键
     */
    @Column(name = "settings_id")
    private int settingsId;

    /**
     * Working frame shared by getCmdData and sendCmd. Each call overwrites selected bytes and
     * leaves the others as the last call set them. So a byte not touched in this call can carry an
     * earlier value, for example byte 3 when a filter type is outside 0 to 2.
     */
    private byte[] frame = {((byte) 0xAB), ((byte) 0x33), ((byte) 0x00), ((byte) 0x00), ((byte) 0x00)
            , ((byte) 0x00), ((byte) 0x00), ((byte) 0x00), ((byte) 0x00), ((byte) 0x00),
            ((byte) 0x00), ((byte) 0x00), ((byte) 0xCC), ((byte) 0x54)};

    public XoverChannel() {
    }

    public XoverChannel(int channel) {
        this.channel = channel;
    }

    /**
     * Logs only on the path taken when initialized is true. That path writes to the BLE session if
     * one exists and otherwise drops the bytes. When initialized is false, the bytes go through
     * ClassicManager.
     */
    private void writeBytes(byte[] bytes) {
        if (BtDspApplication.getInstance().initialized) {
            DebugLog.logError("test", HexUtil.toHexString(bytes));
            if (BleManager.getSession() != null) {
                BleManager.getSession().write(bytes);
            }
        } else {
            ClassicManager.getInstance().write(bytes);
        }
    }

    public int getChannel() {
        return channel;
    }

    public byte[] getCmdData() {
        byte[] cmdData;
        int frequency = highFrequency;
        // Byte 5 is 0xC1 plus the channel, so channel 3 gives 0xC4.
        frame[5] = (byte) (0xC1 + channel);
        // For channels 0 to 5, a pair flag from AppState.xoverSettings picks the form. When
        // paired, byte 0 is 0xAB, byte 13 is 0x54 and byte 8 names the partner as 0xC1 plus its
        // index. When unpaired, or for any other channel, byte 0 is 0xAA, byte 13 is 0x55 and byte
        // 8 is 0.
        switch (channel) {
            case 0:
            case 1: {
                if (AppState.xoverSettings.isGroup12()) {
                    // (channel + 1) % 2 gives the other member of the pair. Channel 0 yields 1, so
                    // byte 8 is 0xC2; channel 1 yields 0, so byte 8 is 0xC1.
                    frame[8] = (byte) ((0xC1 + (channel + 1) % 2));
                    frame[0] = (byte) 0xAB;
                    frame[13] = ((byte) 0x54);
                } else {
                    frame[0] = (byte) 0xAA;
                    frame[13] = ((byte) 0x55);
                    frame[8] = (byte) 0x00;
                }
            }
            break;
            case 2:
            case 3: {
                if (AppState.xoverSettings.isGroup34()) {
                    frame[8] = (byte) ((0xC1 + (channel == 2 ? 3 : 2)));
                    frame[0] = (byte) 0xAB;
                    frame[13] = ((byte) 0x54);
                } else {
                    frame[0] = (byte) 0xAA;
                    frame[13] = ((byte) 0x55);
                    frame[8] = (byte) 0x00;
                }
            }
            break;
            case 4:
            case 5: {
                if (AppState.xoverSettings.isGroup56()) {
                    frame[8] = (byte) ((0xC1 + (channel == 4 ? 5 : 4)));
                    frame[0] = (byte) 0xAB;
                    frame[13] = ((byte) 0x54);
                } else {
                    frame[0] = (byte) 0xAA;
                    frame[13] = ((byte) 0x55);
                    frame[8] = (byte) 0x00;
                }
            }
            break;
            default:
                frame[0] = (byte) 0xAA;
                frame[13] = ((byte) 0x55);
                frame[8] = (byte) 0x00;
                break;
        }
        // 低通禁用 1   高通禁用2   高通，低通均启用0
        if (passType == 0) {
            // passType 0 returns null rather than a frame, and sendCmd then sends both filters
            // itself. Bytes 0, 5, 8 and 13 have still been set above, and that path relies on
            // them.
            cmdData = null;
        } else if (passType == 1 || passType == 3) {
            // passType 1 or 3 builds the high-pass frame: byte 1 is 0x34, byte 12 is 0xCB, and
            // byte 2 is 1 only for passType 1. Bytes 3 and 4 take the filter type (0 to 2) and
            // value (0 to 4). A value outside those ranges leaves the byte as it was.
            frame[2] = (byte) (passType == 1 ? 1 : 0);
            frame[1] = (byte) 0x34;
            frame[12] = (byte) 0xCB;
            frequency = highFrequency;
            if (highFilterType == 0) {
                frame[3] = (byte) 0x00;
            } else if (highFilterType == 1) {
                frame[3] = (byte) 0x01;
            } else if (highFilterType == 2) {
                frame[3] = (byte) 0x02;
            }

            if (highFilterValue == 0) {
                frame[4] = (byte) 0x00;
            } else if (highFilterValue == 1) {
                frame[4] = (byte) 0x01;
            } else if (highFilterValue == 2) {
                frame[4] = (byte) 0x02;
            } else if (highFilterValue == 3) {
                frame[4] = (byte) 0x03;
            } else if (highFilterValue == 4) {
                frame[4] = (byte) 0x04;
            }

            // Only the first two bytes returned by HexUtil.intToBytes go into bytes 6 and 7.
            byte[] frequencyBytes = HexUtil.intToBytes(frequency);
            frame[6] = frequencyBytes[0];
            frame[7] = frequencyBytes[1];

            cmdData = frame;
        } else if (passType == 2 || passType == 4) {
            // passType 2 or 4 builds the low-pass frame the same way, with byte 1 set to 0x33,
            // byte 12 to 0xCC, and byte 2 set to 1 only for passType 2.
            frame[2] = (byte) (passType == 2 ? 1 : 0);
            frequency = lowFrequency;
            frame[1] = (byte) 0x33;
            frame[12] = (byte) 0xCC;
            if (lowFilterType == 0) {
                frame[3] = (byte) 0x00;
            } else if (lowFilterType == 1) {
                frame[3] = (byte) 0x01;
            } else if (lowFilterType == 2) {
                frame[3] = (byte) 0x02;
            }

            if (lowFilterValue == 0) {
                frame[4] = (byte) 0x00;
            } else if (lowFilterValue == 1) {
                frame[4] = (byte) 0x01;
            } else if (lowFilterValue == 2) {
                frame[4] = (byte) 0x02;
            } else if (lowFilterValue == 3) {
                frame[4] = (byte) 0x03;
            } else if (lowFilterValue == 4) {
                frame[4] = (byte) 0x04;
            }

            byte[] frequencyBytes = HexUtil.intToBytes(frequency);
            frame[6] = frequencyBytes[0];
            frame[7] = frequencyBytes[1];
            cmdData = frame;
        } else {
            // Any other passType returns the frame with only bytes 0, 5, 8 and 13 refreshed above.
            cmdData = frame;
        }
        return cmdData;
    }

    public int getHighFilterType() {
        return highFilterType;
    }

    public int getHighFilterValue() {
        return highFilterValue;
    }

    public int getHighFrequency() {
        return highFrequency;
    }

    public int getId() {
        return id;
    }

    public int getLowFilterType() {
        return lowFilterType;
    }

    public int getLowFilterValue() {
        return lowFilterValue;
    }

    public int getLowFrequency() {
        return lowFrequency;
    }

    public int getOnOff() {
        return onOff;
    }

    public int getPassType() {
        return passType;
    }

    public int getSettingsId() {
        return settingsId;
    }

    /**
     * 发送命令
     */
    public void sendCmd() {
        // A non-null result is the shared frame itself, and it is passed to writeBytes without
        // copying.
        byte[] data = getCmdData();
        if (data != null) {
            writeBytes(data);
        } else {
            // Sends the low-pass frame first, then the high-pass frame 15 ms later, both with byte
            // 2 set to 0, each with its own filter type and value. Each queued frame is a copy, so
            // the later edit does not change the one still queued.
            frame[2] = (byte) 0x00;
            frame[1] = (byte) 0x33;
            frame[12] = (byte) 0xCC;
            // Unlike getCmdData, this path copies type and value into bytes 3 and 4 whatever their
            // range. Bytes 0, 5, 8 and 13 keep what getCmdData has just set for this channel.
            frame[3] = (byte) lowFilterType;
            frame[4] = (byte) lowFilterValue;
            byte[] lowFrequencyBytes = HexUtil.intToBytes(lowFrequency);
            frame[6] = lowFrequencyBytes[0];
            frame[7] = lowFrequencyBytes[1];
            writeBytes(frame.clone());
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            frame[2] = (byte) 0x00;
            frame[1] = (byte) 0x34;
            frame[12] = (byte) 0xCB;
            frame[3] = (byte) highFilterType;
            frame[4] = (byte) highFilterValue;
            byte[] highFrequencyBytes = HexUtil.intToBytes(highFrequency);
            frame[6] = highFrequencyBytes[0];
            frame[7] = highFrequencyBytes[1];
            writeBytes(frame.clone());
        }
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setHighFilterType(int highFilterType) {
        this.highFilterType = highFilterType;
    }

    public void setHighFilterValue(int highFilterValue) {
        this.highFilterValue = highFilterValue;
    }

    public void setHighFrequency(int highFrequency) {
        this.highFrequency = highFrequency;
    }

    /**
     * Sets the three high-pass fields without sending; sendCmd must be called before the device
     * sees them.
     */
    public void setHighPassValue(int filterType, int filterValue, int frequency) {
        setHighFilterType(filterType);
        setHighFilterValue(filterValue);
        setHighFrequency(frequency);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLowFilterType(int lowFilterType) {
        this.lowFilterType = lowFilterType;
    }

    public void setLowFilterValue(int lowFilterValue) {
        this.lowFilterValue = lowFilterValue;
    }

    public void setLowFrequency(int lowFrequency) {
        this.lowFrequency = lowFrequency;
    }

    /**
     * Sets the three low-pass fields without sending, as setHighPassValue does for high-pass.
     */
    public void setLowPassValue(int filterType, int filterValue, int frequency) {
        setLowFilterType(filterType);
        setLowFilterValue(filterValue);
        setLowFrequency(frequency);
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public void setPassType(int passType) {
        this.passType = passType;
    }

    public void setSettingsId(int settingsId) {
        this.settingsId = settingsId;
    }

    @Override
    public String toString() {
        return "XoverChannel{" +
                "id=" + id +
                ", onOff=" + onOff +
                ", passType=" + passType +
                ", channel=" + channel +
                ", highFilterType=" + highFilterType +
                ", highFilterValue=" + highFilterValue +
                ", highFrequency=" + highFrequency +
                ", lowFilterType=" + lowFilterType +
                ", lowFilterValue=" + lowFilterValue +
                ", lowFrequency=" + lowFrequency +
                ", settingsId=" + settingsId +
                '}';
    }
}
