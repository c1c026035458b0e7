/*
 * Pushes the stored settings to the device in a fixed order, between start-upload and stop-upload
 * broadcasts: summing, EQ, crossover, level, time delay, then total volume. Commands go out
 * through ClassicManager.write, with 15 ms pauses between them.
 */
package com.dordafen.btdsp.classic;

import android.content.Intent;

import com.dordafen.btdsp.AppState;
import com.dordafen.btdsp.BtDspApplication;
import com.dordafen.btdsp.model.channel.EqChannel;
import com.dordafen.btdsp.model.channel.LevelChannel;
import com.dordafen.btdsp.model.channel.SummingChannel;
import com.dordafen.btdsp.model.channel.XoverChannel;
import com.dordafen.btdsp.util.Constants;
import com.dordafen.btdsp.util.DebugLog;
import com.dordafen.btdsp.util.HexUtil;

import java.util.List;

public class SyncThread extends Thread {

    public void sendAllCommands() throws InterruptedException {
        ClassicManager.getInstance().write(AppState.summingSettings.getCmd());
        for (SummingChannel summingChannel : AppState.summingSettings.getSummingChannels()) {
            byte[] cmd = summingChannel.getCmd(true);
            ClassicManager.getInstance().write(cmd);
            DebugLog.logError("test", HexUtil.toHexString(cmd));
            Thread.sleep(15);
        }

        Thread.sleep(15);
        List<EqChannel> eq = AppState.eqSettings.getEqChannel();
        // Grouped pairs send once: when the flag for pair 0-1, 2-3 or 4-5 is set, the first
        // channel sends with grouped true and the second is skipped. Example: with only group34
        // set, channels 0 and 1 send ungrouped, 2 sends grouped, 3 is skipped, and channels from 6
        // up always send ungrouped.
        for (int i = 0; i < eq.size(); i++) {
            boolean grouped = false;
            if (i == 0 || i == 1) grouped = AppState.eqSettings.isGroup12();
            if (grouped && i == 1) continue;

            if (i == 2 || i == 3) grouped = AppState.eqSettings.isGroup34();
            if (grouped && i == 3) continue;

            if (i == 4 || i == 5) grouped = AppState.eqSettings.isGroup56();
            if (grouped && i == 5) continue;
            eq.get(i).sendAllCmd(grouped);
            Thread.sleep(15);
        }

        List<XoverChannel> xover = AppState.xoverSettings.getChannel();
        // Loops to AppState.channelCount, not the list size, so the crossover list must hold at
        // least that many entries.
        for (int i = 0; i < AppState.channelCount; i++) {
            xover.get(i).sendCmd();
            Thread.sleep(15);
        }
        List<LevelChannel> level = AppState.advanceSettings.getChannel();
        for (int i = 0; i < level.size(); i++) {
            level.get(i).sendCmd();
            Thread.sleep(15);
        }

        AppState.advanceSettings.sendAllTimeDelayCmd();
        Thread.sleep(15);
        // Mute is passed as true only when getMute returns 1.
        AppState.advanceSettings.sendTotalVolCmd(AppState.advanceSettings.getTotalVol(), AppState.advanceSettings.getMute() == 1);
    }

    @Override
    public void run() {
        Intent uploadStart = new Intent(Constants.ACTION_START_UPLOAD);
        BtDspApplication.getInstance().sendBroadcast(uploadStart);

        try {
            sendAllCommands();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Intent uploadEnd = new Intent(Constants.ACTION_STOP_UPLOAD);
        BtDspApplication.getInstance().sendBroadcast(uploadEnd);
    }
}
