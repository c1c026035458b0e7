/*
 * Application subclass that brings up process-wide services when the process starts and reloads
 * per-user settings into AppState. onCreate stores the singleton, then initServices sets up
 * xUtils, sounds, the classic Bluetooth manager, the settings database and the music service, and
 * finally the BLE library gets the context. loadData is static and reads through the database
 * handle opened in initServices, so it only works after onCreate has run.
 */
package com.dordafen.btdsp;

import android.app.Application;
import android.content.Intent;

import com.inuker.bluetooth.library.BluetoothContext;
import com.dordafen.btdsp.classic.ClassicManager;
import com.dordafen.btdsp.model.settings.AdvanceSettings;
import com.dordafen.btdsp.model.settings.EqSettings;
import com.dordafen.btdsp.model.settings.HomeSettings;
import com.dordafen.btdsp.model.settings.SummingSettings;
import com.dordafen.btdsp.model.settings.XoverSettings;
import com.dordafen.btdsp.service.MusicPlayerService;
import com.dordafen.btdsp.util.MediaUtil;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.xutils.DbManager;
import org.xutils.x;

public class BtDspApplication extends Application {
    private static BtDspApplication instance;
    public boolean initialized = false;
    static DbManager dbManager;
    public static DbManager.DaoConfig daoConfig;

    public static BtDspApplication getInstance() {
        return instance;
    }

    public static void loadData() {
        try {
            // A null profile is treated as user 0, which takes the default-settings branch.
            int userId = AppState.userProfile == null ? 0 : AppState.userProfile.getId();
            System.out.println("::::<><<>>><><<<>>>>>>>>>>>>>>>>>>:::::" + userId);
            // Each settings table is matched on its _ref_id column against the user id, and the
            // first row wins; a missing row becomes a fresh default object. Example: user 5 with
            // only an EqSettings row gets that row and defaults for the other four.
            if (userId > 0) {
                HomeSettings homeSettings = dbManager.selector(HomeSettings.class).where("_ref_id", "=", userId).findFirst();
                AppState.homeSettings = (homeSettings == null) ? new HomeSettings() : homeSettings;

                EqSettings eqSettings = dbManager.selector(EqSettings.class).where("_ref_id", "=", userId).findFirst();

                System.out.println("loadData:"+userId+"="+eqSettings);

                AppState.eqSettings = (eqSettings == null) ? new EqSettings() : eqSettings;

                XoverSettings xoverSettings = dbManager.selector(XoverSettings.class).where("_ref_id", "=", userId).findFirst();
                AppState.xoverSettings = (xoverSettings == null) ? new XoverSettings() : xoverSettings;

                AdvanceSettings advanceSettings = dbManager.selector(AdvanceSettings.class).where("_ref_id", "=", userId).findFirst();
                AppState.advanceSettings = (advanceSettings == null) ? new AdvanceSettings() : advanceSettings;

                SummingSettings summingSettings = dbManager.selector(SummingSettings.class).where("_ref_id", "=", userId).findFirst();
                AppState.summingSettings = (summingSettings == null) ? new SummingSettings() : summingSettings;
            } else {
                AppState.homeSettings = new HomeSettings();
                AppState.eqSettings = new EqSettings();
                AppState.xoverSettings = new XoverSettings();
                AppState.advanceSettings = new AdvanceSettings();
                AppState.summingSettings = new SummingSettings();
            }
            // Channel lists are loaded after the parent objects are chosen, so saved and default
            // objects both get their channels; HomeSettings has no such step here, and
            // playSettings is not touched by this method.
            AppState.eqSettings.loadChannels(dbManager);
            System.out.println("loadData:" + AppState.eqSettings);
            AppState.xoverSettings.loadChannels(dbManager);
            AppState.advanceSettings.loadChannels(dbManager);
            AppState.summingSettings.loadChannels(dbManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initServices() {
        x.Ext.init(this);
        x.Ext.setDebug(true);

        MediaUtil.loadSounds(this);

        ClassicManager.init(this);

        // Database named btdsp_db at schema version 3; the upgrade listener takes no action when
        // the stored version differs.
        daoConfig = new DbManager.DaoConfig().setDbName("btdsp_db").setDbVersion(3)
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {

                    }
                });
        // If opening the database throws, dbManager stays null and the service is not started;
        // later loadData calls then fail inside their own catch.
        try {
            dbManager = x.getDb(daoConfig);
            Intent service = new Intent(this, MusicPlayerService.class);
            service.putExtra("cmd", -1);
            startService(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sets the process-wide default hostname verifier, used by HttpsURLConnection instances
        // that don't set their own.
        HttpsURLConnection.setDefaultHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance returns this object to code such as BleManager.getClient and
        // SyncThread.
        instance = this;

        initServices();

        // The BLE library gets its context only after the other services are up.
        BluetoothContext.set(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
