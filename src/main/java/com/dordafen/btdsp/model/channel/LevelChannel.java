/*
 * Holds one output channel's level, mute and polarity settings as columns of the _level_channels
 * table. It turns them into a 14-byte frame, which is written over BLE or classic Bluetooth
 * depending on BtDspApplication's initialized flag. getCmdData fills the shared buffer in place,
 * and sendCmd builds and writes it.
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

/** Level 参数 */
@Table(name = "_level_channels")
public class LevelChannel {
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
     * 是否选中
     */
    @Column(name = "_check")
    private int checked;
    /**
     * 对应设置的id 外键
     */
    @Column(name = "settings_id")
    private int settingsId;
    /**
     * 电平值
     */
    @Column(name = "_val")
    private int val;
    /**
     * 静音 1静音 0不静音
     */
    @Column(name = "_mute")
    private int mute;
    /**
     * 极性
     */
    @Column(name = "_degree")
    private int degree;
    /**
     * Template frame reused by every getCmdData call on this object. Only bytes 2 to 5 are
     * rewritten, and bytes 6 to 11 stay 0. The returned array is this field itself, so a caller
     * that keeps it sees later changes.
     */
    byte[] buffer = {(byte) 0xAA, (byte) 0x11, (byte) 0xC1
            , (byte) 0x00
            , (byte) 0x00
            , (byte) 0x00
            , (byte) 0x00
            , (byte) 0x00
            , (byte) 0x00
            , (byte) 0x00
            , (byte) 0x00
            , (byte) 0x00
            , (byte) 0xEE, (byte) 0x55
    };

    /**
     * Both constructors start unmuted, with polarity 0, unchecked and at AppState.volumeMax.
     */
    public LevelChannel() {
        checked = 0;
        val = AppState.volumeMax;
        mute = 0;
        degree = 0;
    }

    public LevelChannel(int channel) {
        this.channel = channel;
        checked = 0;
        val = AppState.volumeMax;
        mute = 0;
        degree = 0;
    }

    public int getChannel() {
        return channel;
    }

    public int getChecked() {
        return checked;
    }

    /**
     * Byte 2 is 0xC1 plus the channel, so channel 2 gives 0xC3. Byte 3 is the distance of val from
     * volumeMax: with a volumeMax of 60, val 45 gives 15 and val 60 gives 0. Byte 4 is 0x11 only
     * for mute 1, and byte 5 is 0x01 only for degree 1; any other value writes 0.
     */
    public byte[] getCmdData() {
        buffer[2] = (byte) (0xC1 + channel);

        buffer[3] = (byte) Math.abs(val - AppState.volumeMax);

        if (mute == 1) {
            buffer[4] = (byte) 0x11;
        } else {
            buffer[4] = 0x00;
        }
        if (degree == 1) {
            buffer[5] = (byte) 0x01;
        } else {
            buffer[5] = 0x00;
        }
        return buffer;
    }

    public int getDegree() {
        return degree;
    }

    public int getId() {
        return id;
    }

    public int getMute() {
        return mute;
    }

    public int getSettingsId() {
        return settingsId;
    }

    public int getVal() {
        return val;
    }

    /**
     * With initialized true, the frame is logged and then written to the BLE session only if one
     * exists; otherwise it is dropped. With initialized false, it goes to ClassicManager.
     * getCmdData runs again for each use and rebuilds the same bytes.
     */
    public void sendCmd() {
        if (BtDspApplication.getInstance().initialized) {
            DebugLog.logError("test", HexUtil.toHexString(getCmdData()));
            if (BleManager.getSession() != null) {
                BleManager.getSession().write(getCmdData());
            }
        } else {
            ClassicManager.getInstance().write(getCmdData());
        }
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }

    public void setSettingsId(int settingsId) {
        this.settingsId = settingsId;
    }

    public void setVal(int val) {
        this.val = val;
    }

    @Override
    public String toString() {
        return "LevelChannel{" +
                "id=" + id +
                ", channel=" + channel +
                ", checked=" + checked +
                ", settingsId=" + settingsId +
                ", val=" + val +
                ", mute=" + mute +
                ", degree=" + degree +
                '}';
    }
}
