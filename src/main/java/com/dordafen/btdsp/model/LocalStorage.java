/*
 * Deletes and saves a user profile with its settings and channel rows through an xUtils DbManager.
 * Settings rows point to a profile through the REF_ID column, and channel rows point to a settings
 * row through settings_id. deleteSettings therefore looks up each settings id before it removes
 * the settings rows. saveSettings writes the profile, four settings objects and the channel lists
 * held in AppState.
 */
package com.dordafen.btdsp.model;

import android.content.Context;

import com.dordafen.btdsp.AppState;
import com.dordafen.btdsp.R;
import com.dordafen.btdsp.model.channel.EqChannel;
import com.dordafen.btdsp.model.channel.LevelChannel;
import com.dordafen.btdsp.model.channel.SummingChannel;
import com.dordafen.btdsp.model.channel.XoverChannel;
import com.dordafen.btdsp.model.settings.AdvanceSettings;
import com.dordafen.btdsp.model.settings.BaseSettings;
import com.dordafen.btdsp.model.settings.EqSettings;
import com.dordafen.btdsp.model.settings.HomeSettings;
import com.dordafen.btdsp.model.settings.LedSettings;
import com.dordafen.btdsp.model.settings.PlaySettings;
import com.dordafen.btdsp.model.settings.SummingSettings;
import com.dordafen.btdsp.model.settings.XoverSettings;
import com.dordafen.btdsp.util.exception.StorageException;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class LocalStorage {

    /**
     * These are the seven settings tables that deleteSettings clears by profile id, including
     * those with no channel table.
     */
    private Class<? extends BaseSettings>[] settingsClasses = new Class[]{HomeSettings.class, SummingSettings.class, EqSettings.class
            , XoverSettings.class, AdvanceSettings.class, LedSettings.class, PlaySettings.class};

    private void deleteChannelBySettingId(DbManager db, Class clazz, int settingId) throws DbException {
        // Skips the delete when settingsIdOf found no row and returned 0, so it never deletes by
        // settings_id 0.
        if (settingId > 0) {
            db.delete(clazz, WhereBuilder.b("settings_id", "=", settingId));
        }
    }

    /**
     * The id of the profile's settings row of that class, or 0 when it has none.
     */
    private int settingsIdOf(DbManager db, Class<? extends BaseSettings> clazz, int userprofileId) throws DbException {
        BaseSettings row = db.selector(clazz).where(BaseSettings.REF_ID, "=", userprofileId).findFirst();
        return row == null ? 0 : row.getId();
    }

    /**
     * Channel rows are deleted by the ids of the profile's own settings rows, before those rows
     * go. A DbException is only printed and may leave a partial delete.
     */
    public void deleteSettings(Context context, DbManager db, int userprofileId) {
        try {
            // Removing the profile row first is harmless because the lookups below query settings
            // tables by REF_ID, not the profile.
            db.deleteById(UserProfile.class, userprofileId);
            deleteChannelBySettingId(db, EqChannel.class, settingsIdOf(db, EqSettings.class, userprofileId));
            deleteChannelBySettingId(db, SummingChannel.class, settingsIdOf(db, SummingSettings.class, userprofileId));
            deleteChannelBySettingId(db, XoverChannel.class, settingsIdOf(db, XoverSettings.class, userprofileId));
            // Level channels belong to the AdvanceSettings row rather than a settings class of
            // their own.
            deleteChannelBySettingId(db, LevelChannel.class, settingsIdOf(db, AdvanceSettings.class, userprofileId));
            // This must run after the channel deletes: once these rows are gone, settingsIdOf
            // would return 0 and those channels would be left behind.
            for (int index = 0; index < settingsClasses.length; index++) {
                Class<? extends BaseSettings> aClass = settingsClasses[index];
                db.delete(aClass, WhereBuilder.b(BaseSettings.REF_ID, "=", userprofileId));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true or throws, and never returns false. It saves the profile and the home, eq,
     * xover and summing settings rows, then the channel lists of eq, xover, advance and summing
     * settings.
     */
    public boolean saveSettings(Context context, DbManager db) throws StorageException {
        try {
            // The profile goes first, and the settings rows go before their channels.
            db.saveOrUpdate(AppState.userProfile);
            db.saveOrUpdate(AppState.homeSettings);
            db.saveOrUpdate(AppState.eqSettings);
            db.saveOrUpdate(AppState.xoverSettings);
            db.saveOrUpdate(AppState.summingSettings);
            for (EqChannel ec : AppState.eqSettings.getEqChannel()) {
                db.saveOrUpdate(ec);
            }
            for (XoverChannel xc : AppState.xoverSettings.getChannel()) {
                db.saveOrUpdate(xc);
            }
            for (LevelChannel lc : AppState.advanceSettings.getChannel()) {
                db.saveOrUpdate(lc);
            }
            for (SummingChannel sc : AppState.summingSettings.getSummingChannels()) {
                db.saveOrUpdate(sc);
            }
        } catch (DbException e) {
            // Every DbException, whatever its cause, is reported with the non-unique-name message.
            // This method opens no transaction, so rows saved before the failure stay written.
            e.printStackTrace();
            throw new StorageException(context.getResources().getString(R.string.db_name_not_unique));
        }
        return true;
    }
}
