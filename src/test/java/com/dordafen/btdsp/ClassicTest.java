package com.dordafen.btdsp;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dordafen.btdsp.classic.ClassicManager;
import com.dordafen.btdsp.model.ClassicDevice;
import com.dordafen.btdsp.ui.activities.BtdspActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.ClassicDsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** BTDSP over classic Bluetooth: auto-connect, the device drawer, the model reply. */
public class ClassicTest extends AppTest {

    /**
     * The paired DSP is connected on opening BTDSP and gets the whole state (EQ frames too);
     * its 7.1 model reply sets the channel type.
     */
    @Test
    public void opensAndConnectsThePairedDsp() throws Exception {
        // Set to 2.1 first, so the 7.1 result can only come from the model reply; resetState would
        // otherwise leave 7.1 already set.
        AppState.channelType = AppState.ChannelType.CHANNEL_TYPE_2_1;
        dsp = ClassicDsp.bonded();
        BtdspActivity screen = open(R.id.btn_btdsp, BtdspActivity.class);
        awaitStatus(R.string.bluetooth_connect_successful);
        assertTrue(ClassicManager.getInstance().getConnectedDevice().isConnected());
        assertEquals(ClassicDsp.ADDRESS, ((ClassicDevice) screen.getDeviceList().get(0)).getBluetoothDevice().getAddress());
        // The toast and the channel type come from the same model reply, so the toast marks it as
        // handled.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(AppState.ChannelType.CHANNEL_TYPE_7_1, AppState.channelType);
        assertNotNull(dsp.awaitFrame("aa00c"));
    }

    /** A reply shorter than a frame is read alone, not with the model frame's bytes before it. */
    @Test
    public void shortReplyIsNotTakenForTheModelAgain() throws Exception {
        dsp = ClassicDsp.bonded();
        open(R.id.btn_btdsp, BtdspActivity.class);
        // Exactly one toast, from the model reply, before the short reply goes out.
        await(() -> ShadowToast.shownToastCount() == 1);
        dsp.send("aa");
        // Real time for the reader thread. settle then runs what it posted, and a second toast
        // would mean the short reply was read as the model again.
        Thread.sleep(200);
        settle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void refusedConnectShowsConnectFail() throws Exception {
        dsp = ClassicDsp.refusing();
        open(R.id.btn_btdsp, BtdspActivity.class);
        awaitStatus(R.string.bluetooth_connect_fail);
        assertNull(ClassicManager.getInstance().getConnectedDevice());
    }

    /** With nothing paired the screen searches; the first "car" device found is connected. */
    @Test
    public void withNothingPairedSearchesAndConnectsTheFoundDsp() throws Exception {
        dsp = ClassicDsp.unpaired();
        open(R.id.btn_btdsp, BtdspActivity.class);
        // Checked right after open, so the search must already have started during setup.
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        assertTrue(dsp.found());
        awaitStatus(R.string.bluetooth_connect_successful);
        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());
    }

    /**
     * A search that finds nothing gives up after 10 s; the drawer's refresh finds the DSP, a
     * tap connects it, a tap on the connected row asks and disconnects.
     */
    @Test
    public void deviceDrawerSearchesConnectsAndDisconnects() throws Exception {
        dsp = ClassicDsp.unpaired();
        BtdspActivity screen = open(R.id.btn_btdsp, BtdspActivity.class);
        // Advances only the looper's clock by 10 s, firing the search timeout with no real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(string(R.string.bluetooth_discover_fail), statusText());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());

        screen.findViewById(R.id.action_settings).performClick();
        // Lets the drawer's opening run before its views are used.
        settle();
        View drawer = screen.findViewById(R.id.drawer_bluetooth);
        drawer.findViewById(R.id.btn_refresh).performClick();
        assertTrue(dsp.found());
        settle();
        ListView list = (ListView) drawer.findViewById(R.id.lvItems);
        assertEquals(1, list.getAdapter().getCount());
        // A fresh row, since convertView is null, to read the shown name.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(ClassicDsp.NAME, ((TextView) row.findViewById(R.id.txtName)).getText().toString());

        // performItemClick calls the list's item listener directly, with no touch.
        list.performItemClick(row, 0, 0);
        awaitStatus(R.string.bluetooth_connect_successful);
        ClassicDevice device = (ClassicDevice) list.getAdapter().getItem(0);
        assertTrue(device.isConnected());
        // The row is bound again (as the list recycles it) and turns to the connected colour.
        TextView name = (TextView) list.getAdapter().getView(0, row, list).findViewById(R.id.txtName);
        assertEquals(screen.getResources().getColor(R.color.colorAccent), name.getCurrentTextColor());

        // The second tap on the same row, now connected, asks before disconnecting.
        list.performItemClick(row, 0, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.device_message_disconnect), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(device.getBluetoothSocket().isConnected());
    }

    /** The 2.1 model reply sets the channel type, shows a toast and disables channels 3..7. */
    @Test
    public void model21ReplyDisablesChannels3To7() throws Exception {
        dsp = ClassicDsp.bonded();
        dsp.model = ClassicDsp.MODEL_2_1;
        BtdspActivity screen = open(R.id.btn_btdsp, BtdspActivity.class);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(AppState.ChannelType.CHANNEL_TYPE_2_1, AppState.channelType);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(ClassicDsp.MODEL_2_1));

        RadioGroup tabs = (RadioGroup) screen.findViewById(R.id.rg_tabs);
        // The channel checkboxes are on the tab at index 3.
        tabs.getChildAt(3).performClick();
        settle();
        int[] ids = {R.id.cbBtnCh1, R.id.cbBtnCh2, R.id.cbBtnCh3, R.id.cbBtnCh4, R.id.cbBtnCh5,
                R.id.cbBtnCh6, R.id.cbBtnCen, R.id.cbBtnSub};
        for (int i = 0; i < ids.length; i++) {
            // Only indices 0, 1 (Ch1, Ch2) and 7 (Sub) stay enabled. The label shows the index
            // plus one on failure.
            assertEquals("channel " + (i + 1), i < 2 || i == 7, screen.findViewById(ids[i]).isEnabled());
        }
    }

    /** Frames written after connect reach the DSP, until the DSP's stop reply ends the writer. */
    @Test
    public void stopReplyEndsWriting() throws Exception {
        dsp = ClassicDsp.bonded();
        BtdspActivity screen = open(R.id.btn_btdsp, BtdspActivity.class);
        awaitStatus(R.string.bluetooth_connect_successful);
        ((RadioGroup) screen.findViewById(R.id.rg_tabs)).getChildAt(3).performClick();
        settle();
        screen.findViewById(R.id.cbx_mute).performClick();
        // Proves writing works before the stop reply is sent.
        assertNotNull(dsp.awaitFrame("aa11c0"));

        dsp.send("aa8800aaaa000000000000000055");
        // Time for the reply to be read and the writer to end before counting.
        Thread.sleep(200);
        int received = dsp.frames.size();
        screen.findViewById(R.id.cbx_mute).performClick();
        // 300 ms for any writer still running to send, so an equal count means nothing went out.
        Thread.sleep(300);
        assertEquals(received, dsp.frames.size());
    }

    private static void awaitStatus(final int id) throws Exception {
        await(() -> string(id).equals(statusText()));
        // await already fails on a timeout; this assert shows the expected and the actual text.
        assertEquals(string(id), statusText());
    }
}
