/*
 * Stores the equaliser settings row: the EQ defeat switch, the selected effect and six per-channel
 * flags. It also holds an unsaved list of EqChannel objects that loadChannels fills. The isGroup
 * methods read the flags in pairs. reset works on the shared AppState.eqSettings instance: it
 * clears the flags, refills that instance's channel list with default channels and then requests
 * the device status.
 */
package com.dordafen.btdsp.model.settings;

import com.dordafen.btdsp.AppState;
import com.dordafen.btdsp.command.ControlCommands;
import com.dordafen.btdsp.model.channel.EqChannel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

// eq设置:eq状态，当前效果名称，eq通道

@Table(name = "_eq_settings")
public class EqSettings extends BaseSettings {

    @Column(name = "eq_defeat")
    private int eqDefeat;  // eq开关
    @Column(name = "effect")
    private int effect;  // 当前选中效果
    /**
     * In these flags, 1 marks the channel; isGroup12, isGroup34 and isGroup56 test them in pairs.
     */
    @Column(name = "ch1")
    private int ch1;  // 通道1 1/2
    @Column(name = "ch2")
    private int ch2;  // 通道2 1/2
    @Column(name = "ch3")
    private int ch3;  // 通道3 3/4
    @Column(name = "ch4")
    private int ch4;  // 通道4 3/4
    @Column(name = "ch5")
    private int ch5;  // 通道5 5/6
    @Column(name = "ch6")
    private int ch6;  // 通道6 5/6
    /**
     * Neither lastChannel nor eqChannel is a column, so neither is saved with the row.
     */
    private int lastChannel = 0;  // 最後の選択通路
    private List<EqChannel> eqChannel;

    public int getCh1() {
        return ch1;
    }

    public int getCh2() {
        return ch2;
    }

    public int getCh3() {
        return ch3;
    }

    public int getCh4() {
        return ch4;
    }

    public int getCh5() {
        return ch5;
    }

    public int getCh6() {
        return ch6;
    }

    /**
     * Falls back to default channels when none are stored. AppState.bandCount is used as the band
     * count, and every channel gets Q 7.2, zero gains and the centre frequencies. Each channel gets
     * its own qList array, so a Q edit on one channel leaves the others alone.
     */
    public void loadChannels(DbManager db) throws DbException {
        // Stored channels are matched by settings_id against this row's id and come back sorted by
        // eqChannel.
        List<EqChannel> chs = db.selector(EqChannel.class).where("settings_id", "=", id).orderBy("eqChannel").findAll();
        if (chs == null || chs.size() <= 0) {
            chs = new ArrayList<>();
            for (int i = 0; i < AppState.channelCount; i++) {
                float[] qList = new float[AppState.bandCount];
                for (int j = 0; j < AppState.bandCount; j++) {
                    qList[j] = 7.2f;
                }
                chs.add(new EqChannel(i, qList, new int[AppState.bandCount], ControlCommands.getCenterFrequencies()));
            }
        }
        setEqChannel(chs);
    }

    public int getEffect() {
        return effect;
    }

    public List<EqChannel> getEqChannel() {
        return eqChannel;
    }

    public int getEqDefeat() {
        return eqDefeat;
    }

    public int getLastChannel() {
        return lastChannel;
    }

    /**
     * True when channel 1 or channel 2 has flag value 1; any other value counts as off.
     */
    public boolean isGroup12() {
        return ch1 == 1 || ch2 == 1;
    }

    public boolean isGroup34() {
        return ch3 == 1 || ch4 == 1;
    }

    public boolean isGroup56() {
        return ch5 == 1 || ch6 == 1;
    }

    /**
     * Acts on AppState.eqSettings, not necessarily on this object. The existing list is cleared
     * and refilled in place, so anything holding that list sees the defaults, and the list must
     * already be loaded. Each default channel gets Q 7.2 on every band, zero gains and the centre
     * frequencies; then a status request is sent.
     */
    public void reset() {
        AppState.eqSettings.setCh1(0);
        AppState.eqSettings.setCh2(0);
        AppState.eqSettings.setCh3(0);
        AppState.eqSettings.setCh4(0);
        AppState.eqSettings.setCh5(0);
        AppState.eqSettings.setCh6(0);
        AppState.eqSettings.getEqChannel().clear();
        List<EqChannel> chs = new ArrayList<>();
        for (int i = 0; i < AppState.channelCount; i++) {
            float[] qList = new float[AppState.bandCount];
            for (int j = 0; j < AppState.bandCount; j++) {
                qList[j] = 7.2f;
            }
            chs.add(new EqChannel(i, qList, new int[AppState.bandCount], ControlCommands.getCenterFrequencies()));
        }
        AppState.eqSettings.getEqChannel().addAll(chs);
        ControlCommands.sendStatusRequest();
    }

    public void setCh1(int ch1) {
        this.ch1 = ch1;
    }

    public void setCh2(int ch2) {
        this.ch2 = ch2;
    }

    public void setCh3(int ch3) {
        this.ch3 = ch3;
    }

    public void setCh4(int ch4) {
        this.ch4 = ch4;
    }

    public void setCh5(int ch5) {
        this.ch5 = ch5;
    }

    public void setCh6(int ch6) {
        this.ch6 = ch6;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public void setEqChannel(List<EqChannel> eqChannel) {
        this.eqChannel = eqChannel;
    }

    public void setEqDefeat(int eqDefeat) {
        this.eqDefeat = eqDefeat;
    }

    public void setLastChannel(int ch) {
        lastChannel = ch;
    }

    @Override
    public String toString() {
        return "EqSettings{" +
                "id=" + id +
                ",refId=" + refId +
                ",eqDefeat=" + eqDefeat +
                ", effect=" + effect +
                ", lastChannel=" + lastChannel +
                ", eqChannel=" + eqChannel +
                '}';
    }
}
