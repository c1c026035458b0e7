/*
 * Holds the app's process-wide mutable state as static fields: the model string and channel layout
 * that ReadThread sets from device replies, the counts that bound command loops such as the
 * crossover loop in SyncThread, and the settings objects that BtDspApplication.loadData replaces
 * for the current user. Threads read and write these fields directly, with no locking.
 */
package com.dordafen.btdsp;

import com.dordafen.btdsp.model.UserProfile;
import com.dordafen.btdsp.model.settings.AdvanceSettings;
import com.dordafen.btdsp.model.settings.EqSettings;
import com.dordafen.btdsp.model.settings.HomeSettings;
import com.dordafen.btdsp.model.settings.PlaySettings;
import com.dordafen.btdsp.model.settings.SummingSettings;
import com.dordafen.btdsp.model.settings.XoverSettings;

public class AppState {
    public static String modelCode = "";
    public static boolean debugMode = false;

    public static int channelCount = 8;
    public static int bandCount = 31;
    public  static int volumeMax = 50;
    public static int outputCount = 8;

    public enum ChannelType {
        CHANNEL_TYPE_2_1(0x01),
        CHANNEL_TYPE_7_1(0x02),
        ;
        int code;
        ChannelType(int code){
            this.code=code;
        }
    }

    /**
     * Starts as 7.1; ReadThread overwrites it with 2.1 or 7.1 when a model reply arrives.
     */
    public static ChannelType channelType = ChannelType.CHANNEL_TYPE_7_1;
    public static ChannelType defaultChannelType = ChannelType.CHANNEL_TYPE_2_1;

    public static int mode = 0;
    public static int eqPageIndex = 0;
    public static UserProfile userProfile = new UserProfile();

    public static HomeSettings homeSettings = new HomeSettings();
    public static SummingSettings summingSettings = new SummingSettings();
    /**
     * Volatile so that a new object assigned by loadData on one thread is seen by threads that
     * read it afterwards.
     */
    public static volatile EqSettings eqSettings = new EqSettings();
    public static XoverSettings xoverSettings = new XoverSettings();
    public static AdvanceSettings advanceSettings = new AdvanceSettings();
    public static PlaySettings playSettings = new PlaySettings();
}
