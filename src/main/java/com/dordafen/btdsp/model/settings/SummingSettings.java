/*
 * Keeps the summing settings: a saved type that selects the input, plus an unsaved
 * selected-channel index and a SummingChannel list that loadChannels fills. Changing the type or
 * the selected channel writes commands at once. Fixed input frames go through ClassicManager, and
 * channel commands go through each SummingChannel's writeCmd. getCmd returns the frame for the
 * current state without writing it. Methods that index the list need loadChannels to have run
 * first.
 */
package com.dordafen.btdsp.model.settings;

import com.dordafen.btdsp.AppState;
import com.dordafen.btdsp.classic.ClassicManager;
import com.dordafen.btdsp.command.CommandFrames;
import com.dordafen.btdsp.model.channel.SummingChannel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

@Table(name = "_summing_settings")
public class SummingSettings extends BaseSettings {
    /**
     * 0 and 1 select the Bluetooth and SPDIF frames, and 2 and 3 select the high- and low-input
     * channel commands.
     */
    @Column(name = "_type")
    private int type = 2;  // 混音标识位
    /**
     * Not a column; this is an index into summingChannels.
     */
    private int lastChannel = 0;  // 最後の選択通路
    private List<SummingChannel> summingChannels;

    /**
     * Writes the command of the channel at lastChannel, so the list must be loaded and lastChannel
     * must be in range.
     */
    private void writeChannelChangedCmd(boolean isHigh) {
        SummingChannel summingChannel = getSummingChannels().get(lastChannel);
        byte[] cmd = summingChannel.getCmd(isHigh);
        summingChannel.writeCmd(cmd);
    }

    /**
     * Types 0 and 1 send only a fixed frame. Type 2 also resends every channel's high-input command,
     * and type 3 every channel's low-input command. An empty or unloaded list sends nothing at all.
     */
    private void writeTypeChangedCmd() {
        List<SummingChannel> summingChannels = getSummingChannels();
        if (summingChannels == null || summingChannels.size() == 0) return;
        // Fixed frames go straight to ClassicManager, while channel commands go through each
        // channel's writeCmd.
        switch (type) {
            case 0:
                ClassicManager.getInstance().write(CommandFrames.bluetoothInputFrame);
                break;
            case 1:
                ClassicManager.getInstance().write(CommandFrames.spdifInputFrame);
                break;
            case 2:
                ClassicManager.getInstance().write(CommandFrames.highInputFrame);
                for (SummingChannel highChannel : summingChannels) {
                    byte[] highCmd = highChannel.getCmd(true);
                    highChannel.writeCmd(highCmd);
                }
                break;
            case 3:
                ClassicManager.getInstance().write(CommandFrames.lowInputFrame);
                for (SummingChannel lowChannel : summingChannels) {
                    byte[] lowCmd = lowChannel.getCmd(false);
                    lowChannel.writeCmd(lowCmd);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Matches SummingChannel rows by settings_id without sorting, so they keep the order in which
     * the query returns them.
     */
    public void loadChannels(DbManager db) throws DbException {
        // Default channels get zeroed high- and low-input arrays, one slot per channel.
        List<SummingChannel> chs = db.selector(SummingChannel.class).where("settings_id", "=", id).findAll();
        if (chs == null || chs.size() == 0) {
            chs = new ArrayList<>();
            for (int i = 0; i < AppState.channelCount; i++) {
                int[] highInputs = new int[AppState.channelCount];
                int[] lowInputs = new int[AppState.channelCount];
                chs.add(new SummingChannel(i, highInputs, lowInputs));
            }
        }
        setSummingChannels(chs);
    }

    /**
     * Types 0 and 1 give callers the CommandFrames array itself, not a copy. Types 2 and 3 ask the
     * lastChannel entry for its high or low command. Any other type falls back to the Bluetooth
     * frame. Only the frame is returned; nothing is written.
     */
    public byte[] getCmd() {
        byte[] data = null;
        switch (type) {
            case 0:
                data = CommandFrames.bluetoothInputFrame;
                break;
            case 1:
                data = CommandFrames.spdifInputFrame;
                break;
            case 2:
                data = getSummingChannels().get(lastChannel).getCmd(true);
                break;
            case 3:
                data = getSummingChannels().get(lastChannel).getCmd(false);
                break;
            default:
                data = CommandFrames.bluetoothInputFrame;
                break;
        }
        return data;
    }

    public int getLastChannel() {
        return lastChannel;
    }

    public List<SummingChannel> getSummingChannels() {
        return summingChannels;
    }

    public int getType() {
        return type;
    }

    /**
     * Selecting the current index again writes nothing; otherwise the new channel's command is
     * sent at once.
     */
    public void setLastChannel(int lastChannel) {
        if (this.lastChannel == lastChannel) return;
        this.lastChannel = lastChannel;
        // The high-input command is used only in type 2.
        boolean isHigh = type == 2;
        writeChannelChangedCmd(isHigh);
    }

    /**
     * Works like the one-argument form, except the caller chooses high or low instead of having it
     * derived from type.
     */
    public void setLastChannel(int lastChannel, boolean isHigh) {
        if (this.lastChannel == lastChannel) return;
        this.lastChannel = lastChannel;
        writeChannelChangedCmd(isHigh);
    }

    public void setSummingChannels(List<SummingChannel> summingChannels) {
        this.summingChannels = summingChannels;
    }

    /**
     * Setting the same type writes nothing. For example, changing from 2 to 3 sends lowInputFrame
     * and then every channel's low-input command.
     */
    public void setType(int type) {
        if (this.type == type) return;
        this.type = type;
        writeTypeChangedCmd();
    }

    @Override
    public String toString() {
        return "SummingSettings{" +
                "id=" + id +
                ",refId=" + refId +
                ",type=" + type +
                '}';
    }
}
