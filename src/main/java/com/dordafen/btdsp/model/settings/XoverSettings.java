/*
 * Holds one crossover settings row, with six int flags that pair channels 1/2, 3/4 and 5/6, a list
 * of per-channel crossover data and the selected channel index. Only the six flags carry @Column,
 * so lastChannel and the channel list are not columns of this table. loadChannels fills the list
 * from the XoverChannel rows whose settings_id matches this row's id. loadChannels or setChannel
 * must run before getChannel or getCurrentChannel is used, because channel starts out null.
 */
package com.dordafen.btdsp.model.settings;

import com.dordafen.btdsp.AppState;
import com.dordafen.btdsp.model.channel.XoverChannel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

// 分频设置:通道编组，分频通道

@Table(name = "_xover_settings")
public class XoverSettings extends BaseSettings {

    /**
     * A flag of exactly 1 marks the channel as grouped with its partner. The isGroup methods test
     * only for 1, so any other value counts as ungrouped.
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
     * Index into channel. It is not a column, so each new instance starts at 0 until
     * setLastChannel is called.
     */
    private int lastChannel = 0;  // 最後の選択通路
    private List<XoverChannel> channel;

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

    public List<XoverChannel> getChannel() {
        return channel;
    }

    /**
     * Falls back to one default XoverChannel per channel index when none are stored. These
     * defaults are not saved here.
     */
    public void loadChannels(DbManager db) throws DbException {
        // The rows come back sorted by their channel column, so the list index follows channel
        // order.
        List<XoverChannel> chs = db.selector(XoverChannel.class).where("settings_id", "=", id).orderBy("channel").findAll();
        // A null result and an empty result both mean no stored rows. For example, with
        // channelCount 6 the fallback list holds XoverChannel(0) through XoverChannel(5).
        if (chs == null || chs.size() <= 0) {
            chs = new ArrayList<>();
            for (int i = 0; i < AppState.channelCount; i++) {
                chs.add(new XoverChannel(i));
            }
        }
        setChannel(chs);
    }

    public XoverChannel getCurrentChannel() {
        // Throws if channel is still null or if lastChannel is outside the list.
        return getChannel().get(lastChannel);
    }

    public int getLastChannel() {
        return lastChannel;
    }

    public boolean isGroup12() {
        // A pair counts as grouped when either member is 1. For example, ch1 = 1 and ch2 = 0 gives
        // true.
        return ch1 == 1 || ch2 == 1;
    }

    public boolean isGroup34() {
        return ch3 == 1 || ch4 == 1;
    }

    public boolean isGroup56() {
        return ch5 == 1 || ch6 == 1;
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

    public void setChannel(List<XoverChannel> channel) {
        this.channel = channel;
    }

    public void setLastChannel(int lastChannel) {
        this.lastChannel = lastChannel;
    }
}
