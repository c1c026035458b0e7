package com.dordafen.btdsp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import com.dordafen.btdsp.classic.ClassicManager;
import com.dordafen.btdsp.ui.activities.BtdspActivity;
import com.dordafen.btdsp.ui.activities.HomeActivity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.ClassicDsp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: starts the app at its launcher screen, as a phone does, and resets the
 * app's static state after each test, because Robolectric keeps statics from test to test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected HomeActivity home;
    /** The classic DSP stand-in of the test, unplugged after it. */
    protected ClassicDsp dsp;
    /** The controller of the screen that open brought up last. */
    protected ActivityController<? extends Activity> screenController;

    protected HomeActivity startHome() {
        // setup runs create, start and resume, as on a device.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        return home;
    }

    /** Taps a home button and brings up the screen it starts. */
    protected <T extends Activity> T open(int buttonId, Class<T> screen) {
        if (home == null) {
            startHome();
        }
        // Lets home's posted work finish before the tap.
        settle();
        home.findViewById(buttonId).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The intent is only recorded by the tap, so the screen is built and brought up from it
        // here.
        screenController = Robolectric.buildActivity(screen, intent).setup();
        T activity = screen.cast(screenController.get());
        settle();
        return activity;
    }

    /**
     * Opens BTDSP with the classic DSP stand-in in reach and waits until it is connected and has
     * got the whole state that the connect pushes (its last frame is the master volume).
     */
    protected BtdspActivity openConnected(ClassicDsp classic) throws Exception {
        // Stored first, so resetState stops it even when a wait below fails.
        dsp = classic;
        BtdspActivity screen = open(R.id.btn_btdsp, BtdspActivity.class);
        // Each wait fails the test through await's assert after about 15 s.
        await(() -> ClassicManager.getInstance().getConnectedDevice() != null);
        await(() -> classic.frames.stream().anyMatch(f -> f.startsWith("aa11c0")));
        return screen;
    }

    /** Runs the main looper until the app's threads have nothing more to post. */
    public static void settle() {
        // 10 rounds with 20 ms sleeps give other threads about 200 ms to post. The last idle runs
        // what the final sleep let in.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Settles the main looper until the condition holds, for at most about 15 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // 75 settles of about 200 ms each ≈ 15 s. The condition is checked once more, so a timeout
        // fails the assert instead of passing silently.
        for (int i = 0; i < 75 && !condition.call(); i++) settle();
        assertTrue(condition.call());
    }

    /** Plays a drawer's slide, which a phone drives from its frame drawing. */
    public static void slide(Activity screen) {
        DrawerLayout drawers = screen.findViewById(R.id.drawer_layout);
        // 30 steps of 20 ms = 600 ms of looper time. Each computeScroll moves the drawer one step.
        for (int i = 0; i < 30; i++) {
            drawers.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    public static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The text of the screen's connection status dialog, or null before it shows. */
    public static String statusText() {
        Dialog dialog = null;
        // When several shown dialogs match, the last one wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.txt_bluetooth) != null) dialog = d;
        }
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.txt_bluetooth)).getText().toString();
    }

    @After
    public void resetState() throws Exception {
        // The DSP is stopped before the managers that talk to it are cleared.
        if (dsp != null) dsp.stop();
        // Statics go back to fixed values, so the tests do not depend on their order.
        AppState.modelCode = "";
        AppState.debugMode = false;
        AppState.channelType = AppState.ChannelType.CHANNEL_TYPE_7_1;
        AppState.mode = 0;
        AppState.eqPageIndex = 0;
        AppState.userProfile = new com.dordafen.btdsp.model.UserProfile();
        // The connect's sync thread must not write into the next test's manager.
        if (ClassicManager.getInstance() != null) ClassicManager.getInstance().stopSyncThread();
        clear(com.dordafen.btdsp.classic.ClassicManager.class, "instance");
        if (com.dordafen.btdsp.ble.BleManager.getSession() != null) {
            // Stopped while the session is still reachable; the static is cleared just after.
            com.dordafen.btdsp.ble.BleManager.getSession().closeWriteThread();
        }
        clear(com.dordafen.btdsp.ble.BleManager.class, "session");
        clear(com.dordafen.btdsp.ble.BleManager.class, "client");
        // xUtils keeps the first test's Application and its open database for the whole run; the
        // next test must open its own.
        if (BtDspApplication.dbManager != null) BtDspApplication.dbManager.close();
        clear(org.xutils.x.Ext.class, "app");
        // Cleared in the same way, so no player or visualizer carries into the next test.
        clear(com.dordafen.btdsp.service.MusicPlayerService.class, "mediaPlayer");
        clear(com.dordafen.btdsp.service.MusicPlayerService.class, "visualizer");
        com.dordafen.btdsp.service.MusicPlayerService.setUiCallback(null);
        com.dordafen.btdsp.service.MusicPlayerService.setPlaylist(null);
        com.dordafen.btdsp.service.MusicPlayerService.setLooping(false);
        com.dordafen.btdsp.service.MusicPlayerService.loopMode = com.dordafen.btdsp.service.MusicPlayerService.LoopMode.LOOP_ALL;
        set(com.dordafen.btdsp.service.MusicPlayerService.class, "currentIndex", 0);
        // ButterKnife blocks clicks until a posted runnable re-enables them; the looper reset
        // between tests can drop it, which would swallow the next test's first click.
        java.lang.reflect.Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        // A static field, so the target object is null.
        debounce.set(null, true);
    }

    /**
     * getDeclaredField throws if the field is renamed, which fails the test's after-step.
     */
    private static void clear(Class<?> type, String staticField) throws Exception {
        set(type, staticField, null);
    }

    private static void set(Class<?> type, String staticField, Object value) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(staticField);
        field.setAccessible(true);
        field.set(null, value);
    }
}
