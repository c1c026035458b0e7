/*
 * Replays the whole current configuration from AppState to the device as a series of commands. run
 * does this only when the application's initialized flag is set and broadcasts a start action
 * first. The stop action is broadcast in every case, even when nothing was sent or the replay was
 * interrupted. resetDataOnBle sends, in order, the summing channels, EQ channels, crossover
 * channels, level channels, time delays and finally the total volume. It pauses briefly after each
 * step and sends only the first channel of each grouped pair.
 */
package com.dordafen.btdsp.model;

import android.content.Intent;

import com.dordafen.btdsp.AppState;
import com.dordafen.btdsp.BtDspApplication;
import com.dordafen.btdsp.ble.BleManager;
import com.dordafen.btdsp.ble.BleSession;
import com.dordafen.btdsp.model.channel.EqChannel;
import com.dordafen.btdsp.model.channel.LevelChannel;
import com.dordafen.btdsp.model.channel.SummingChannel;
import com.dordafen.btdsp.model.channel.XoverChannel;
import com.dordafen.btdsp.util.Constants;
import com.dordafen.btdsp.util.DebugLog;
import com.dordafen.btdsp.util.HexUtil;

import java.util.Iterator;
import java.util.List;

public class UploadThread extends Thread {
    /**
     * Milliseconds slept after each command block, so the writes do not go out back to back.
     */
    private static final long BLE_WRITE_DELAY = 15;

    public void resetDataOnBle() throws InterruptedException {

        // Only the summing frames are written through this session; the later blocks call the
        // channel objects' own send methods.
        BleSession bleSession = BleManager.getSession();

        Iterator<SummingChannel> summingIterator = AppState.summingSettings.getSummingChannels().iterator();
        while (summingIterator.hasNext()) {
            SummingChannel sc = summingIterator.next();
            byte[] bytes = sc.getCmd(true);
            DebugLog.logError("test", HexUtil.toHexString(bytes));
            // With no session the summing frames are skipped, but the sleeps still run.
            if (null != bleSession) {
                bleSession.write(bytes);
            }
            Thread.sleep(BLE_WRITE_DELAY);
        }

        Thread.sleep(BLE_WRITE_DELAY);

        List<EqChannel> eqChannels = AppState.eqSettings.getEqChannel();
        for (int j = 0; j < eqChannels.size(); j++) {

            boolean isGroup = false;
            // When two channels are grouped, only the first is sent, with isGroup set true so its
            // command covers the pair; the second is skipped.
            if (j == 0 || j == 1) {
                isGroup = AppState.eqSettings.isGroup12();
                if (isGroup && j == 1)
                    continue;
            }
            if (j == 2 || j == 3) {
                isGroup = AppState.eqSettings.isGroup34();
                if (isGroup && j == 3) {
                    continue;
                }
            }
            if (j == 4 || j == 5) {
                isGroup = AppState.eqSettings.isGroup56();
                if (isGroup && j == 5) {
                    continue;
                }
            }
            eqChannels.get(j).sendAllCmd(isGroup);
            Thread.sleep(BLE_WRITE_DELAY);
        }

        List<XoverChannel> xoverChannels = AppState.xoverSettings.getChannel();
        // Bounded by AppState.channelCount rather than the list size, so the list must hold at
        // least that many entries or get throws. For example, with six channels and only group34
        // set, channels 0, 1, 2, 4 and 5 are sent.
        for (int j = 0; j < AppState.channelCount; j++) {
            // Unlike the EQ loop, sendCmd takes no group flag; the grouped pair simply sends its
            // first channel alone.
            if ((j == 0 || j == 1) && AppState.xoverSettings.isGroup12()) {
                if (j == 1) {
                    continue;
                }
            }
            if ((j == 2 || j == 3) && AppState.xoverSettings.isGroup34()) {
                if (j == 3) {
                    continue;
                }
            }
            if ((j == 4 || j == 5) && AppState.xoverSettings.isGroup56()) {
                if (j == 5) {
                    continue;
                }
            }
            xoverChannels.get(j).sendCmd();
            Thread.sleep(BLE_WRITE_DELAY);
        }
        List<LevelChannel> levelChannels = AppState.advanceSettings.getChannel();
        for (int j = 0; j < levelChannels.size(); j++) {
            levelChannels.get(j).sendCmd();
            Thread.sleep(BLE_WRITE_DELAY);
        }
        // Time delays follow every level channel. The total volume goes last, with the mute flag
        // true only when getMute() is 1.
        AppState.advanceSettings.sendAllTimeDelayCmd();
        Thread.sleep(BLE_WRITE_DELAY);
        AppState.advanceSettings.sendTotalVolCmd(AppState.advanceSettings.getTotalVol(), AppState.advanceSettings.getMute() == 1);
    }

    @Override
    public void run() {
        try {
            if (BtDspApplication.getInstance().initialized) {
                Intent startIntent = new Intent(Constants.ACTION_START_UPLOAD);
                BtDspApplication.getInstance().sendBroadcast(startIntent);
                resetDataOnBle();
            }
        } catch (InterruptedException e) {
            // An interrupt stops the replay part way through, but execution still falls through to
            // the stop broadcast below.
            e.printStackTrace();
        }
        Intent stopIntent = new Intent(Constants.ACTION_STOP_UPLOAD);
        BtDspApplication.getInstance().sendBroadcast(stopIntent);
    }
}
