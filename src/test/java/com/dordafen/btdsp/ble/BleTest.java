/*
 * Drives the EZDSP screen against a BleDsp peripheral and reads the outcome from the status text,
 * BleManager's session, the drawer list and dsp.frames. When BleDsp is started before the screen
 * opens, launch connects to it. An edit on the Summing2 page then writes one frame, and a dropped
 * link shows Disconnected while destroy still clears the session. A device without the DSP service
 * ends in Connect failed with no session. The drawer test lets both scan passes expire with
 * nothing found, then starts the DSP, rescans from the drawer, connects by tapping the row and
 * disconnects through a confirmation dialog, after which edits write nothing.
 */
package com.dordafen.btdsp.ble;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dordafen.btdsp.AppTest;
import com.dordafen.btdsp.R;
import com.dordafen.btdsp.ui.activities.EzdspActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import stubs.BleDsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The EZDSP screen finds and connects the BLE DSP, with its failure paths; the BLE device drawer. */
public class BleTest extends AppTest {

    @Test
    public void ezdspConnectsToTheDspAndEditsReachIt() {
        // Started before the screen opens, so the connection made during launch finds the DSP
        // without any drawer action.
        BleDsp dsp = BleDsp.start();
        EzdspActivity screen = open(R.id.btn_ezdsp, EzdspActivity.class);
        assertEquals("Connected", statusText());
        assertTrue(dsp.isConnected());
        assertEquals(BleDsp.ADDRESS, BleManager.getSession().getAddress());

        // Summing2 page: output 1 takes high input CH1.
        screen.findViewById(R.id.siv1).findViewById(R.id.text1).performClick();
        // Only the fixed length and the start and end markers of the frame are checked, not its
        // payload.
        String frame = nextFrame(dsp);
        assertEquals(28, frame.length());
        assertTrue(frame, frame.startsWith("aa35c101") && frame.endsWith("ca55"));

        // The link is dropped from the device side, so the status must change without any user
        // action.
        dsp.dropLink();
        settle();
        assertEquals("Disconnected", statusText());
        // Closed after the link dropped, the screen still releases the session.
        screenController.pause().stop().destroy();
        assertNull(BleManager.getSession());
    }

    @Test
    public void deviceWithoutTheDspServiceFails() {
        // The device is present but lacks the DSP service; isConnected() being false shows no link
        // is left open after the failure.
        BleDsp dsp = BleDsp.withoutService();
        open(R.id.btn_ezdsp, EzdspActivity.class);
        assertEquals("Connect failed", statusText());
        assertNull(BleManager.getSession());
        assertFalse(dsp.isConnected());
    }

    @Test
    public void deviceDrawerRescansListsConnectsAndDisconnects() {
        // With the adapter enabled the screen can scan, but since no BleDsp is started nothing is
        // in range.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        EzdspActivity screen = open(R.id.btn_ezdsp, EzdspActivity.class);
        // Nothing in range: the two scan passes of 20 s end in "No device found".
        runFor(38);
        // At 38 s the second 20 s pass has not yet ended, and at 41 s it has, so the message must
        // appear only between these two points.
        assertFalse("No device found".equals(statusText()));
        runFor(3);
        assertEquals("No device found", statusText());
        Toolbar toolbar = screen.findViewById(R.id.id_toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        slide(screen);
        DrawerLayout drawers = screen.findViewById(R.id.drawer_layout);
        assertTrue(drawers.isDrawerOpen(Gravity.END));
        View drawer = screen.getSupportFragmentManager().findFragmentById(R.id.drawer_bluetooth).getView();
        ListView list = drawer.findViewById(R.id.lvItems);
        // A further 41 s with the drawer open covers two more scan passes, and the list stays
        // empty.
        runFor(41);
        assertEquals(0, list.getAdapter().getCount());

        BleDsp dsp = BleDsp.start();
        // Only after the DSP starts does the refresh button's rescan list exactly one row, with
        // its name and address.
        drawer.findViewById(R.id.btn_refresh).performClick();
        settle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(BleDsp.NAME, rowText(list, 0, R.id.txtName));
        assertEquals(BleDsp.ADDRESS, rowText(list, 0, R.id.txtAddr));
        // Kept to be passed back later as the recycled view for the connected entry.
        View row = list.getAdapter().getView(0, null, list);

        tapRow(list, 0);
        assertEquals("Connected", statusText());
        assertTrue(dsp.isConnected());
        slide(screen);
        assertFalse(drawers.isDrawerOpen(Gravity.END));

        // Reopened, the drawer lists the connected device first.
        toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        slide(screen);
        settle();
        // Reopened after connecting, the drawer still has a single entry, and that entry now
        // reports isConnected().
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(BleDsp.NAME, rowText(list, 0, R.id.txtName));
        BleDeviceInfo connected = (BleDeviceInfo) list.getAdapter().getItem(0);
        assertTrue(connected.isConnected());
        // The row of the unconnected entry, recycled for the connected one, turns to its colour.
        TextView name = list.getAdapter().getView(0, row, list).findViewById(R.id.txtName);
        assertEquals(screen.getResources().getColor(R.color.colorAccent), name.getCurrentTextColor());
        // Tapping a connected row asks for confirmation instead of connecting again.
        tapRow(list, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Disconnect this device?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(connected.isConnected());
        assertFalse(dsp.isConnected());
        assertEquals("Disconnected", statusText());
        // Comparing the frame count before and after an edit shows that no edits are written once
        // the device is disconnected.
        int sent = dsp.frames.size();
        screen.findViewById(R.id.siv1).findViewById(R.id.text1).performClick();
        settle();
        assertEquals(sent, dsp.frames.size());
    }

    /** Moves the main looper's clock on (a scan pass lasts 20 s and runs twice). */
    private static void runFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        settle();
    }


    /** Waits for the write thread to hand the next frame to the DSP. */
    private static String nextFrame(BleDsp dsp) {
        // Tries up to 50 settle() rounds; if no frame has arrived by then, remove(0) fails on the
        // empty list and so fails the test.
        for (int i = 0; i < 50 && dsp.frames.isEmpty(); i++) {
            settle();
        }
        return dsp.frames.remove(0);
    }

    private static String rowText(ListView list, int position, int id) {
        // A fresh row is built each call with no recycled view, so the text reflects the adapter's
        // current data, not the rows the ListView has laid out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void tapRow(ListView list, int position) {
        // The click uses a freshly built row, with the position passed as both position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }
}
