/*
 * Holds the advanced settings as a row of the _advance_settings table: per-channel time delays,
 * master volume, mute flag and last selected channel, plus a list of level channels that
 * loadChannels fills in separately. Delays are kept in a float array but are saved through the
 * delayVal column as the array's Arrays.toString text. setDelayVal parses that text back into the
 * array, and setDelayValue rewrites it. The send methods build fixed-length frames and write them
 * over the BLE session when the application reports initialized, or through ClassicManager
 * otherwise. loadChannels must run before getCmdData or the setChannel methods, because they read
 * the channel list.
 */
package com.dordafen.btdsp.model.settings;

import com.dordafen.btdsp.AppState;
import com.dordafen.btdsp.BtDspApplication;
import com.dordafen.btdsp.ble.BleManager;
import com.dordafen.btdsp.classic.ClassicManager;
import com.dordafen.btdsp.model.channel.LevelChannel;
import com.dordafen.btdsp.util.DebugLog;
import com.dordafen.btdsp.util.HexUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

// 高级设置:时间延迟，总音量，选中通道

@Table(name = "_advance_settings")
public class AdvanceSettings extends BaseSettings {

    /**
     * Not a column: it is sized to AppState.channelCount and restored from delayVal.
     */
    private float[] delay = new float[AppState.channelCount];
    /**
     * Saved text form of delay, such as "[1.5, 0.0]"; it stays empty until a delay is set.
     */
    @Column(name = "time_delay_val")
    private String delayVal = "";
    /**
     * Starts at AppState.volumeMax, because frames encode the distance below that maximum.
     */
    @Column(name = "_total_vol")
    private int totalVol = AppState.volumeMax;
    @Column(name = "_mute")
    private int mute = 0;  // 0:関，1:静音
    /**
     * Index of the channel selected last; it is saved with the row.
     */
    @Column(name = "_last_channel")
    private int lastChannel = 0;  // 最後の選択通路
    /**
     * Not saved with the row; loadChannels fills it from LevelChannel rows.
     */
    private List<LevelChannel> channel;

    public List<LevelChannel> getChannel() {
        return channel;
    }

    /**
     * Reads the LevelChannel rows whose settings_id equals this row's id, sorted by channel. If
     * none are stored, it builds one default LevelChannel for each index from 0 to channelCount-1,
     * so the list is never empty afterwards.
     */
    public void loadChannels(DbManager db) throws DbException {
        List<LevelChannel> chs = db.selector(LevelChannel.class).where("settings_id", "=", id).orderBy("channel").findAll();
        if (chs == null || chs.size() <= 0) {
            chs = new ArrayList<>();
            for (int i = 0; i < AppState.channelCount; i++) {
                chs.add(new LevelChannel(i));
            }
        }
        setChannel(chs);
    }

    /**
     * The returned 8-byte volume frame depends on mute. When mute is 1, byte 3 is 0 and byte 4 is
     * 0x11. Otherwise byte 3 is |totalVol - volumeMax| and byte 4 is 0. Needs channel to be
     * loaded.
     */
    public byte[] getCmdData() {
        byte[] cmdData = new byte[]{(byte) 0xAA, (byte) 0x11, (byte) 0xC0, 0x00, 0x00, 0x00, (byte) 0xEE, (byte) 0x55};
        if (mute == 1) {
            cmdData[3] = (byte) 0x00;
            cmdData[4] = (byte) 0x11;
        } else {
            cmdData[3] = (byte) Math.abs((totalVol - AppState.volumeMax));
            cmdData[4] = (byte) 0x00;
        }

        int size = channel.size();
        for (int i = 0; i < size; i++) {
            byte[] lvData = channel.get(i).getCmdData();
            lvData[2] = (byte) (0xc1 + i);
        }
        for (int i = 0; i < AppState.channelCount; i++) {
            byte[] delayData = new byte[]{(byte) 0xAA, (byte) 0x22,
                    (byte) (0xC1 + i), (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0xEE, (byte) 0x55};
            delayData[3] = (byte) ((int) delay[i] * 10 >> 8 & 0xFF);
            delayData[4] = (byte) ((int) delay[i] * 10 & 0xFF);
        }

        return cmdData;
    }

    public float[] getDelay() {
        return delay;
    }

    public String getDelayVal() {
        return delayVal;
    }

    /**
     * Returns 0 when the array is null or empty, or when index is at or past its end.
     */
    public float getDelayValue(int index) {
        if (delay == null || delay.length <= 0 || index >= delay.length) {
            return 0.0f;
        }
        return delay[index];
    }

    public int getLastChannel() {
        return lastChannel;
    }

    public int getMute() {
        return mute;
    }

    public int getTotalVol() {
        return totalVol;
    }

    /**
     * Sends one delay frame per element of delay and pauses 15 ms after each one; an interrupt is
     * only printed and the loop continues.
     */
    public void sendAllTimeDelayCmd() {
        int size = delay.length;
        for (int i = 0; i < size; i++) {
            sendTimeDelayCmd(i);
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a 14-byte frame. Byte 2 is 0xC1 plus index, and bytes 3-4 hold the delay times 100,
     * truncated, high byte first. Example: index 2 with delay 3.0 gives 300 = 0x012C, so bytes 2-4
     * are C3 01 2C.
     */
    public void sendTimeDelayCmd(int index) {
        byte[] data = new byte[]{(byte) 0xaa, (byte) 0x22, (byte) 0xc1, (byte) 0x00, (byte) 0x00, (byte) 0x00
                , (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0xdd, (byte) 0x55};
        data[2] = (byte) (0xc1 + index);
        data[3] = (byte) ((int) (delay[index] * 100) >> 8 & 0xff);
        data[4] = (byte) ((int) (delay[index] * 100) & 0xff);
        // When initialized, the frame goes to the BLE session and is dropped if there is no
        // session; otherwise ClassicManager writes it.
        if (BtDspApplication.getInstance().initialized) {
            DebugLog.logError("test", HexUtil.toHexString(data));
            if (BleManager.getSession() != null) {
                BleManager.getSession().write(data);
            }
        } else {
            ClassicManager.getInstance().write(data);
        }
    }

    public void sendTotalVolCmd(int vol, boolean mute) {
        // The fields are updated before the frame is built, so they change even when no session
        // takes the write.
        setMute(mute ? 1 : 0);
        setTotalVol(vol);
        byte[] data = new byte[]{(byte) 0xAA, (byte) 0x11, (byte) 0xC0, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0xEE, (byte) 0x55};
        // Byte 3 is the distance from volumeMax, for example 3 when vol is three below it.
        data[3] = (byte) Math.abs((vol - AppState.volumeMax));
        if (mute) {
            data[4] = (byte) 0x11;
        } else {
            data[4] = (byte) 0x00;
        }
        // Volume 0 sets the mute byte even when mute is false, although the mute field stays 0.
        if (vol == 0) {
            data[4] = (byte) 0x11;
        }
        if (BtDspApplication.getInstance().initialized) {
            DebugLog.logError("test", HexUtil.toHexString(data));
            if (BleManager.getSession() != null) {
                BleManager.getSession().write(data);
            }
        } else {
            ClassicManager.getInstance().write(data);
        }
    }

    public void setChannel(List<LevelChannel> channel) {
        this.channel = channel;
    }

    /**
     * channelIndex must be inside the list; only a null or empty list is skipped.
     */
    public void setChannelChecked(int channelIndex, int isChecked) {
        if (channel == null || channel.size() <= 0) {
            return;
        }
        channel.get(channelIndex).setChecked(isChecked);
    }

    /**
     * The same guard applies here: an index outside a non-empty list is not checked.
     */
    public void setChannelMute(int channelIndex, int isMute) {
        if (channel == null || channel.size() <= 0) {
            return;
        }
        channel.get(channelIndex).setMute(isMute);
    }

    /**
     * progress is handed to the channel unchanged; no range is applied here.
     */
    public void setChannelValue(int channelIndex, int progress) {
        if (channel == null || channel.size() <= 0) {
            return;
        }
        channel.get(channelIndex).setVal(progress);
    }

    /**
     * The raw string is stored first. Brackets are then stripped and the text is split on commas
     * to fill delay in order. A parse failure, or more entries than slots, stops the loop with the
     * earlier slots already set; slots it does not reach keep their old values.
     */
    public void setDelayVal(String delayVal) {
        this.delayVal = delayVal;
        if (delayVal == null || "".equals(delayVal)) {
            return;
        }
        delayVal = delayVal.replace("[", "");
        delayVal = delayVal.replace("]", "");
        String[] split = delayVal.split(",");
        try {
            for (int i = 0; i < split.length; i++) {
                delay[i] = Float.parseFloat(split[i].trim());
            }
        } catch (Exception e) {
            System.out.println("ERROR:" + e);
        }
    }

    /**
     * Recreates the array if it is null or empty, sets one slot, and rewrites delayVal so the
     * saved text matches the array.
     */
    public void setDelayValue(int index, float delayValue) {
        if (delay == null || delay.length <= 0) {
            delay = new float[AppState.channelCount];
        }
        delay[index] = delayValue;
        this.delayVal = Arrays.toString(delay);
    }

    public void setLastChannel(int lastChannel) {
        this.lastChannel = lastChannel;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }

    public void setTotalVol(int totalVol) {
        this.totalVol = totalVol;
    }

    @Override
    public String toString() {
        return "AdvanceSettings{" +
                "delay=" + Arrays.toString(delay) +
                ", delayVal='" + delayVal + '\'' +
                ", totalVol=" + totalVol +
                ", mute=" + mute +
                ", lastChannel=" + lastChannel +
                ", channel=" + channel +
                '}';
    }

}
