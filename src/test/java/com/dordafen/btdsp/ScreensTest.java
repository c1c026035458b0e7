/*
 * Checks under Robolectric that launching the home screen sets up the database config and the
 * classic manager, and records a MusicPlayerService start with cmd -1. It also checks that the
 * home screen's two buttons start BtdspActivity and EzdspActivity. Both screens then go through
 * the same checkFrame walk: tab switches change the title, AppState.mode and the hosted fragment;
 * the save button and the settings menu item open the start and end drawers; showStatus drives the
 * connection dialog through three texts; and the home button finishes the screen. Each step in
 * checkFrame starts from the tab and drawer state the step before it left.
 */
package com.dordafen.btdsp;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dordafen.btdsp.classic.ClassicManager;
import com.dordafen.btdsp.service.MusicPlayerService;
import com.dordafen.btdsp.ui.activities.BtdspActivity;
import com.dordafen.btdsp.ui.activities.EzdspActivity;
import com.dordafen.btdsp.ui.fragment.AdvanceFragment;
import com.dordafen.btdsp.ui.fragment.XoverFragment;
import com.dordafen.library.ui.activity.BaseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.x;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app starts and opens both screens; the screens' frame: tabs, drawers, status. */
public class ScreensTest extends AppTest {

    @Test
    public void appStartsAndHomeOpensBothScreens() {
        startHome();
        assertNotNull(BtDspApplication.dbManager);
        assertEquals("btdsp_db", BtDspApplication.daoConfig.getDbName());
        assertNotNull(ClassicManager.getInstance());
        // Takes the next recorded startService intent from the application's shadow; only the
        // intent is checked, and no service is created from it.
        Intent service = shadowOf(x.app()).getNextStartedService();
        assertEquals(MusicPlayerService.class.getName(), service.getComponent().getClassName());
        // The default of 0 for a missing "cmd" extra keeps an intent without the extra from
        // passing as -1.
        assertEquals(-1, service.getIntExtra("cmd", 0));

        settle();
        home.findViewById(R.id.btn_btdsp).performClick();
        // getNextStartedActivity consumes the recorded start, so the assertion after the second
        // click sees the EZDSP start, not the BTDSP one again.
        assertEquals(BtdspActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        settle();
        home.findViewById(R.id.btn_ezdsp).performClick();
        assertEquals(EzdspActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void btdspScreenFrame() {
        checkFrame(open(R.id.btn_btdsp, BtdspActivity.class));
    }

    @Test
    public void ezdspScreenFrame() {
        checkFrame(open(R.id.btn_ezdsp, EzdspActivity.class));
    }

    /**
     * Shared by both screens and expects each to open on the Summing tab; only showStatus needs
     * the concrete screen type.
     */
    private void checkFrame(BaseActivity screen) {
        TextView title = screen.findViewById(R.id.txt_title);
        assertEquals("Summing", title.getText().toString());

        // Tabs are found by their tag, and the fragment is checked only after settle(), once the
        // tab switch has been handled.
        screen.findViewById(R.id.rg_tabs).findViewWithTag("2").performClick();
        settle();
        assertEquals("Crossover", title.getText().toString());
        // AppState.mode is static and follows the selected tab, so it reads the tag value 2 here.
        assertEquals(2, AppState.mode);
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof XoverFragment);
        screen.findViewById(R.id.rg_tabs).findViewWithTag("3").performClick();
        settle();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AdvanceFragment);
        RadioGroup tabs = screen.findViewById(R.id.rg_tabs);
        tabs.findViewWithTag("0").performClick();
        settle();
        assertEquals("Summing", title.getText().toString());
        String page = screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass().getSimpleName();
        // Only the class-name prefix is checked, so any Summing page fragment passes.
        assertTrue(page, page.startsWith("Summing"));
        // Index 0 is skipped because it is the tab just selected; every other button in the group
        // must now be unchecked.
        for (int i = 1; i < tabs.getChildCount(); i++) {
            assertFalse(((RadioButton) tabs.getChildAt(i)).isChecked());
        }

        DrawerLayout drawers = screen.findViewById(R.id.drawer_layout);
        // The save button toggles the start drawer: the first click opens it and the second closes
        // it, with slide() run before each read of the drawer state.
        screen.findViewById(R.id.btn_save).performClick();
        slide(screen);
        assertTrue(drawers.isDrawerOpen(Gravity.START));
        screen.findViewById(R.id.btn_save).performClick();
        slide(screen);
        assertFalse(drawers.isDrawerOpen(Gravity.START));

        Toolbar toolbar = screen.findViewById(R.id.id_toolbar);
        // The settings menu item opens the drawer on the end side, opposite the save drawer.
        toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        slide(screen);
        assertTrue(drawers.isDrawerOpen(Gravity.END));

        // Types 0, 1 and 2 give the connecting, connected and failed texts; all three land in the
        // same dialog, so the TextView taken after the first call also shows the later texts.
        showStatus(screen, 0, R.string.bluetooth_to_connect);
        TextView status = ShadowDialog.getLatestDialog().findViewById(R.id.txt_bluetooth);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Connecting…", status.getText().toString());
        showStatus(screen, 1, R.string.bluetooth_connect_successful);
        assertEquals("Connected", status.getText().toString());
        showStatus(screen, 2, R.string.bluetooth_connect_fail);
        assertEquals("Connect failed", status.getText().toString());
        // Four seconds of main-looper time after the failure status are enough for the dialog to
        // be hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        screen.findViewById(R.id.btn_home).performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * showStatus is declared on each screen class separately, so the call is cast by type; any
     * screen that is not a BtdspActivity is cast to EzdspActivity.
     */
    private static void showStatus(BaseActivity screen, int type, int text) {
        if (screen instanceof BtdspActivity) {
            ((BtdspActivity) screen).showStatus(type, text);
        } else {
            ((EzdspActivity) screen).showStatus(type, text);
        }
    }
}
