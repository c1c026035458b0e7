/*
 * Exercises the save drawer on the BTDSP and EZDSP screens. Profiles are saved through name
 * dialogs (the advanced save also asks a password), listed as rows, loaded back into AppState and
 * the page, and deleted by a swipe. Each result is checked against the rows in
 * BtDspApplication.dbManager, the values in AppState, and the frames the ClassicDsp or BleDsp
 * receives during the upload a load starts, while uploadMessage() reads the upload dialog. Helpers
 * run the main looper between steps, so dialogs, drawer slides and row swipes finish before the
 * next check.
 */
package com.dordafen.btdsp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dordafen.btdsp.ble.BleManager;
import com.dordafen.btdsp.model.UploadThread;
import com.dordafen.btdsp.model.UserProfile;
import com.dordafen.btdsp.model.channel.EqChannel;
import com.dordafen.btdsp.model.channel.LevelChannel;
import com.dordafen.btdsp.model.channel.SummingChannel;
import com.dordafen.btdsp.model.channel.XoverChannel;
import com.dordafen.btdsp.model.settings.AdvanceSettings;
import com.dordafen.btdsp.model.settings.EqSettings;
import com.dordafen.btdsp.model.settings.HomeSettings;
import com.dordafen.btdsp.model.settings.SummingSettings;
import com.dordafen.btdsp.model.settings.XoverSettings;
import com.dordafen.btdsp.ui.activities.BtdspActivity;
import com.dordafen.btdsp.ui.activities.EzdspActivity;
import com.dordafen.library.ui.activity.BaseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.DbManager;

import java.time.Duration;
import java.util.List;

import stubs.BleDsp;
import stubs.ClassicDsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profiles saved, listed, loaded (and pushed to the DSP) and deleted from the save drawer. */
public class ProfilesTest extends AppTest {
    /**
     * BTDSP: save "first" at -5 dB and a locked "locked", change the master volume, load "first"
     * (page and DSP get -5 dB back through the sync), swipe "locked" away, and "first" still
     * reloads its own channels.
     */
    @Test
    public void saveListLoadAndDeleteByClassic() throws Exception {
        // Connected, so the upload that a load starts reaches dsp.
        BtdspActivity screen = openConnected(ClassicDsp.bonded());
        screen.findViewById(R.id.rg_tabs).findViewWithTag("3").performClick();
        settle();
        // Each tap lowers the master volume by one, so five taps end at 45, shown as "-5dB". tap()
        // idles the looper between taps so the debouncing listener drops none.
        for (int i = 0; i < 5; i++) tap(screen.findViewById(R.id.ibtn_total_sub));
        assertEquals(45, AppState.advanceSettings.getTotalVol());
        // Set in AppState directly, with no frame sent, so the saved profile holds a level the
        // page never sent. The end of the test reloads this value.
        AppState.advanceSettings.getChannel().get(0).setVal(40);

        ListView list = openSaveDrawer(screen);
        // A base save asks only for a name. An advanced save asks for the password "666666" first,
        // then a name, and its row shows the lock image and gets _mode 1.
        screen.findViewById(R.id.txtSaveBase).performClick();
        answer("first");
        screen.findViewById(R.id.txtSaveAdvanced).performClick();
        answer("666666");
        answer("locked");
        // The list creates its rows on a layout pass, so getChildCount needs the looper run first.
        layout();
        assertEquals(2, list.getChildCount());
        assertRow(list, 0, "first", View.INVISIBLE);
        assertRow(list, 1, "locked", View.VISIBLE);
        assertEquals(1, db().selector(UserProfile.class).where("_mode", "=", 1).count());

        // 48 now differs from the saved 45, so the load has to change the value back visibly.
        for (int i = 0; i < 3; i++) tap(screen.findViewById(R.id.ibtn_total_plus));
        assertEquals(48, AppState.advanceSettings.getTotalVol());
        // Cleared so the counts below cover only the load's upload.
        dsp.frames.clear();
        list.performItemClick(list.getChildAt(0), 0, 0);
        settle();
        assertEquals("first", AppState.userProfile.getName());
        assertEquals(45, AppState.advanceSettings.getTotalVol());
        assertEquals(45, ((SeekBar) screen.findViewById(R.id.seekBarTotal)).getProgress());
        assertEquals("-5dB", ((TextView) screen.findViewById(R.id.txt_db_value)).getText().toString());
        // The upload dialog is still showing right after the click, while frames go out.
        assertEquals(string(R.string.upload_settings), uploadMessage());
        // The sync ends with every delay channel, then the master volume.
        await(() -> dsp.frames.size() > 0 && last(dsp.frames).startsWith("aa11c00500"));
        // 31 EQ frames for each of the 8 channels, and one delay frame per channel.
        assertEquals(8 * 31, count(dsp.frames, "aa00c"));
        assertEquals(8, count(dsp.frames, "aa22c"));
        // Every channel's crossover is off: its low-pass and its high-pass frame both go, each
        // with its own type and slope (Butterworth, 12 dB).
        for (int ch = 1; ch <= 8; ch++) {
            // Each channel's exact low-pass frame must be present, and exactly one high-pass frame
            // for it, with the channel digit right after the 'c'.
            assertTrue(dsp.frames.contains("aa33000001c" + ch + "4e2000000000cc55"));
            assertEquals(1, count(dsp.frames, "aa34000001c" + ch));
        }
        // Once the upload ends, no dialog with the message view is showing.
        assertNull(uploadMessage());

        // The id is kept so that, after the delete, the test can check no row still points to it.
        int lockedId = db().selector(UserProfile.class).where("_mode", "=", 1).findFirst().getId();
        // Deleting a locked row asks for its password first and then shows a confirm dialog.
        swipeLeftAndTapDelete(list, 1);
        answer("666666");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.save_message_delete), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        layout();
        assertEquals(1, list.getChildCount());
        assertRow(list, 0, "first", View.INVISIBLE);
        // Only the rows of "first" are left, and it loads its own values again.
        assertNull(db().findById(UserProfile.class, lockedId));
        // Each settings table keeps one row and none refers to the deleted profile. Each channel
        // table keeps 8 rows, one per channel of the remaining profile.
        for (Class<?> table : new Class[]{HomeSettings.class, SummingSettings.class, EqSettings.class,
                XoverSettings.class, AdvanceSettings.class}) {
            assertEquals(table.getSimpleName(), 0, db().selector(table).where("_ref_id", "=", lockedId).count());
            assertEquals(table.getSimpleName(), 1, db().selector(table).count());
        }
        for (Class<?> table : new Class[]{SummingChannel.class, EqChannel.class, XoverChannel.class, LevelChannel.class}) {
            assertEquals(table.getSimpleName(), 8, db().selector(table).count());
        }
        // Overwritten so that reloading "first" has to bring 40 back from its own channel rows.
        AppState.advanceSettings.getChannel().get(0).setVal(50);
        list.performItemClick(list.getChildAt(0), 0, 0);
        settle();
        assertEquals(40, AppState.advanceSettings.getChannel().get(0).getVal());
    }

    /**
     * EZDSP: every settings table and its channels come back from a save and load, and the load
     * uploads the whole state over BLE behind the upload dialog.
     */
    @Test
    public void everySettingsTableRoundTripsAndUploadsOverBle() throws Exception {
        BleDsp dsp = BleDsp.start();
        EzdspActivity screen = open(R.id.btn_ezdsp, EzdspActivity.class);
        // Waits for the BLE session, so the later upload has a link to go out on.
        await(() -> BleManager.getSession() != null);
        // One value is changed in each settings table and channel table, each at a different
        // index, so reading from the wrong row would show.
        AppState.homeSettings.setAuxSwitch(0);
        AppState.homeSettings.setModel(2);
        AppState.summingSettings.getSummingChannels().get(1).setHighInputChannel(1, true);
        AppState.summingSettings.getSummingChannels().get(1).setHighInputChannel(7, true);
        AppState.eqSettings.setEffect(3);
        AppState.eqSettings.setCh3(1);
        EqChannel eq = AppState.eqSettings.getEqChannel().get(2);
        eq.setGainValue(5, -6, false, true);
        eq.setQValue(5, 2.5f, false, true);
        eq.setFreqValue(5, 70, false, true);
        AppState.xoverSettings.setCh1(1);
        XoverChannel xover = AppState.xoverSettings.getChannel().get(4);
        xover.setPassType(3);
        xover.setHighPassValue(2, 3, 120);
        xover.setLowPassValue(1, 4, 8000);
        AppState.advanceSettings.setTotalVol(30);
        AppState.advanceSettings.setMute(1);
        AppState.advanceSettings.setDelayValue(5, 1.25f);
        LevelChannel level = AppState.advanceSettings.getChannel().get(6);
        level.setVal(20);
        level.setDegree(1);
        level.setChecked(1);

        ListView list = openSaveDrawer(screen);
        screen.findViewById(R.id.txtSaveBase).performClick();
        answer("all");
        // This save from the EZDSP screen is stored with _btdsp equal to 1.
        assertEquals(1, db().selector(UserProfile.class).where("_btdsp", "=", 1).count());
        // Resets the profile and reloads AppState from storage. The effect reading 0 shows the
        // in-memory values were replaced before the load.
        AppState.userProfile = new UserProfile();
        BtDspApplication.loadData();
        assertEquals(0, AppState.eqSettings.getEffect());

        dsp.frames.clear();
        layout();
        list.performItemClick(list.getChildAt(0), 0, 0);
        settle();
        assertEquals(0, AppState.homeSettings.getAuxSwitch());
        assertEquals(2, AppState.homeSettings.getModel());
        assertEquals("[0, 1, 0, 0, 0, 0, 0, 1]", AppState.summingSettings.getSummingChannels().get(1).getHighInputVal());
        assertEquals(1, AppState.summingSettings.getSummingChannels().get(1).getHigh_input_channels()[7]);
        assertEquals(3, AppState.eqSettings.getEffect());
        // setCh3(1) and setCh1(1) before the save come back as groups 3/4 and 1/2.
        assertTrue(AppState.eqSettings.isGroup34());
        eq = AppState.eqSettings.getEqChannel().get(2);
        assertEquals(-6, eq.getGainValue(5));
        assertEquals(2.5f, eq.getQValue(5), 0);
        assertEquals(70, eq.getFreqValue(5));
        // Each default channel has its own Q array: channel 2's Q did not spread.
        assertEquals(7.2f, AppState.eqSettings.getEqChannel().get(3).getQValue(5), 0);
        assertTrue(AppState.xoverSettings.isGroup12());
        xover = AppState.xoverSettings.getChannel().get(4);
        assertEquals(3, xover.getPassType());
        assertEquals(120, xover.getHighFrequency());
        assertEquals(3, xover.getHighFilterValue());
        assertEquals(8000, xover.getLowFrequency());
        assertEquals(30, AppState.advanceSettings.getTotalVol());
        assertEquals(1, AppState.advanceSettings.getMute());
        assertEquals(1.25f, AppState.advanceSettings.getDelayValue(5), 0);
        level = AppState.advanceSettings.getChannel().get(6);
        assertEquals(20, level.getVal());
        assertEquals(1, level.getDegree());
        assertEquals(1, level.getChecked());

        assertEquals(string(R.string.upload_settings), uploadMessage());
        // Waits until the last received frame starts with "aa11c01411". It then requires two exact
        // frames among everything sent.
        await(() -> dsp.frames.size() > 0 && last(dsp.frames).startsWith("aa11c01411"));
        assertTrue(dsp.frames.contains("aa11c71e0001" + "000000000000" + "ee55"));
        assertTrue(dsp.frames.contains("aa22c6007d" + "00000000000000" + "dd55"));
        assertNull(uploadMessage());
    }

    /** EZDSP: closing the screen while a load's upload runs stops that upload with the session. */
    @Test
    public void closingEzdspStopsTheRunningUpload() throws Exception {
        BleDsp.start();
        EzdspActivity screen = open(R.id.btn_ezdsp, EzdspActivity.class);
        await(() -> BleManager.getSession() != null);
        ListView list = openSaveDrawer(screen);
        screen.findViewById(R.id.txtSaveBase).performClick();
        answer("first");
        layout();
        list.performItemClick(list.getChildAt(0), 0, 0);
        // screenController, from AppTest, drives the activity's lifecycle. destroy comes right
        // after the load's click, while its upload is still running.
        screenController.pause().stop().destroy();
        Thread.sleep(100);
        // After 100 ms, no live thread may be an UploadThread.
        for (Thread t : Thread.getAllStackTraces().keySet()) assertFalse(t instanceof UploadThread);
    }

    /** The code's messages: empty name, duplicate name, wrong password; none of them saves. */
    @Test
    public void emptyOrDuplicateNameAndWrongPasswordSaveNothing() throws Exception {
        // Opened without connecting, since these saves only touch the database.
        BtdspActivity screen = open(R.id.btn_btdsp, BtdspActivity.class);
        ListView list = openSaveDrawer(screen);
        screen.findViewById(R.id.txtSaveBase).performClick();
        // An empty name only raises a toast and stores nothing.
        answer("");
        assertEquals(string(R.string.name_empty), ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.txtSaveBase).performClick();
        answer("one");
        screen.findViewById(R.id.txtSaveBase).performClick();
        // A second "one" fails the unique-name check.
        answer("one");
        assertEquals(string(R.string.db_name_not_unique), ShadowToast.getTextOfLatestToast());
        // Reset so the next toast read comes from the password step alone.
        ShadowToast.reset();
        screen.findViewById(R.id.txtSaveAdvanced).performClick();
        answer("123456");
        assertEquals(string(R.string.save_settings_password_error), ShadowToast.getTextOfLatestToast());
        // A wrong password closes the dialog without asking for a name.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        layout();
        assertEquals(1, list.getChildCount());
        // Only the first "one" was stored.
        assertEquals(1, db().selector(UserProfile.class).count());
    }

    private static DbManager db() {
        return BtDspApplication.dbManager;
    }

    private static ListView openSaveDrawer(BaseActivity screen) {
        DrawerLayout drawers = screen.findViewById(R.id.drawer_layout);
        screen.findViewById(R.id.btn_save).performClick();
        // slide() runs the drawer's opening, and the assertion confirms it finished.
        slide(screen);
        assertTrue(drawers.isDrawerOpen(Gravity.START));
        return (ListView) screen.findViewById(R.id.lvItems);
    }

    /** Lets animations and layout passes run. */
    private static void layout() {
        // Idles the main looper for one second of looper time, running the posted tasks and
        // animations due in it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps a button; its debouncing listener takes the next tap only after the main looper ran. */
    private static void tap(View button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the newest dialog's text field and presses OK. */
    private static void answer(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static void assertRow(ListView list, int index, String name, int lockVisibility) {
        View row = list.getChildAt(index);
        assertEquals(name, ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        // The second line only has to look like a yyyy-MM-dd HH:mm:ss timestamp. The lock image's
        // visibility tells locked rows from unlocked ones.
        assertTrue(((TextView) row.findViewById(android.R.id.text2)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(lockVisibility, row.findViewById(R.id.img).getVisibility());
    }

    /** Drags a row to the left, checks its red delete item shows, and taps it. */
    private static void swipeLeftAndTapDelete(ListView list, int index) {
        ViewGroup row = (ViewGroup) list.getChildAt(index);
        float y = row.getTop() + row.getHeight() / 2f;
        // Starts 10 px inside the right edge. Ten moves of 30 px each drag the finger 300 px left
        // over 100 ms, and it lifts at that final point.
        float x = list.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x - 30 * i, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - 300, y, 0));
        // Lets the row finish opening before its menu is measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup menu = (ViewGroup) row.getChildAt(1);
        // The menu is the row's second child, and its right edge lines up with the row's, so it is
        // fully shown.
        assertEquals(row.getWidth() - menu.getWidth(), menu.getLeft());
        View delete = menu.getChildAt(0);
        // The delete item is identified by its red background.
        assertEquals(Color.rgb(0xF9, 0x3F, 0x25), ((ColorDrawable) delete.getBackground()).getColor());
        delete.performClick();
    }

    private static String uploadMessage() {
        // Returns the text of the first showing dialog that has an R.id.text view, or null when
        // none does. The tests use null to confirm the upload dialog has closed.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!d.isShowing()) continue;
            TextView message = d.findViewById(R.id.text);
            if (message != null) return message.getText().toString();
        }
        return null;
    }

    private static String last(List<String> frames) {
        // Throws on an empty list, so callers check the size first.
        return frames.get(frames.size() - 1);
    }

    private static int count(List<String> frames, String prefix) {
        int n = 0;
        // Counts frames by their starting head only, ignoring the rest of the frame.
        for (String f : frames) if (f.startsWith(prefix)) n++;
        return n;
    }
}
