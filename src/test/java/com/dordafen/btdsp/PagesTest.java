/*
 * Drives the Summing, Advance and LED tabs of the BTDSP screen over a ClassicDsp, and the EZDSP
 * Summing2 page over a BleDsp, and checks the hex frame each control sends, in order. Each test
 * first points the shared frames field at the connected device's received-frame list. quiet() then
 * waits for the opening traffic to stop and empties that list, so next() pops only the frames the
 * clicks caused, oldest first. sum() and pad() build the expected 14-byte frames.
 */
package com.dordafen.btdsp;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dordafen.btdsp.ui.activities.EzdspActivity;
import com.dordafen.btdsp.ui.widget.ColorPicker;

import org.junit.Test;

import java.util.List;

import stubs.BleDsp;
import stubs.ClassicDsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Summing, Summing2, Advance and LED pages, read back at the DSP stand-ins. */
public class PagesTest extends AppTest {
    /**
     * btdsp() copies this into the ClassicDsp before it connects, so a test that needs another
     * model must set it first. JUnit builds a fresh instance for each test, so the next test
     * starts with MODEL_7_1 again.
     */
    private String model = ClassicDsp.MODEL_7_1;
    /**
     * Points at the received-frame list of whichever device the current test opened. quiet()
     * clears it and next() removes from its front, so it only ever holds frames that have not been
     * asserted yet.
     */
    private List<String> frames;
    private Activity screen;

    /** Input source, output choice and high/low input routing on the BTDSP Summing page. */
    @Test
    public void summingRoutesInputsToOutputs() throws Exception {
        btdsp(0);
        String zeros = "0000000000000000";
        // Switching the input source sends the source frame first. It then re-sends the routing of
        // all eight outputs with no input bits set, so the old routes are cleared.
        click(R.id.ibtnLowInput);
        assertEquals("aaac03f500000000000000005355", next());
        for (int ch = 1; ch <= 8; ch++) assertEquals(sum(ch, zeros), next());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.low_input_select).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.high_input_select).getVisibility());

        click(R.id.sch_3);
        // Selecting output 3 re-sends its current routing before any input is toggled.
        assertEquals(sum(3, zeros), next());
        click(R.id.low_ch_2);
        // Low input 2 sets the second byte of the 16-digit input field, and the output's first
        // readout then shows "2".
        assertEquals(sum(3, "0001000000000000"), next());
        assertEquals("2", text(screen.findViewById(R.id.sch_3).findViewById(R.id.summ_1)));

        // Switching to the high inputs clears the routes again with eight zero frames. Afterwards
        // output 3 carries only high input 5, in the fifth byte.
        click(R.id.ibtnHighInput);
        assertEquals("aaac03f400000000000000005355", next());
        for (int ch = 1; ch <= 8; ch++) assertEquals(sum(ch, zeros), next());
        click(R.id.high_ch5);
        assertEquals(sum(3, "0000000001000000"), next());
        assertEquals("5", text(screen.findViewById(R.id.sch_3).findViewById(R.id.summ_1)));

        click(R.id.ibtnBluetooth);
        assertEquals("aaac03f200000000000000005355", next());
        // With Bluetooth as the source, the output buttons and the high-input buttons are
        // disabled.
        assertFalse(screen.findViewById(R.id.sch_1).isEnabled());
        assertFalse(screen.findViewById(R.id.high_ch1).isEnabled());
        click(R.id.ibtnSpdif);
        assertEquals("aaac03f300000000000000005355", next());
    }

    /** Output choice and input toggles on the EZDSP Summing2 page go over BLE. */
    @Test
    public void summing2RoutesInputsOverBle() throws Exception {
        BleDsp ble = BleDsp.start();
        frames = ble.frames;
        screen = open(R.id.btn_ezdsp, EzdspActivity.class);
        // Drains the frames sent while the EZDSP screen connects, so next() sees only the clicks
        // below.
        quiet();
        click(R.id.sch_4);
        assertEquals(sum(4, "0000000000000000"), next());
        // A row's label (text2) and its checkbox (cb3) both toggle its input. The frames put these
        // two rows in the fourth and sixth bytes, and the output's two readouts then list 4 and 6.
        screen.findViewById(R.id.siv2).findViewById(R.id.text2).performClick();
        assertEquals(sum(4, "0000000100000000"), next());
        screen.findViewById(R.id.siv3).findViewById(R.id.cb3).performClick();
        assertEquals(sum(4, "0000000100010000"), next());
        View out = screen.findViewById(R.id.sch_4);
        assertEquals("4", text(out.findViewById(R.id.summ_1)));
        assertEquals("6", text(out.findViewById(R.id.summ_2)));
    }

    /**
     * Master volume and mute, a channel's level, mute and 180° phase, and a channel's time
     * delay, whose readout cycles ms, cm and in.
     */
    @Test
    public void advanceSendsVolumeLevelsAndDelays() throws Exception {
        btdsp(3);
        click(R.id.ibtn_total_sub);
        // pad() widens the 8-digit head to 28 digits: 16 zeros, then "ee55". One step down reads
        // "-1dB".
        assertEquals(pad("aa11c001", "ee55"), next());
        assertEquals("-1dB", text(screen.findViewById(R.id.txt_db_value)));
        click(R.id.cbx_mute);
        // The mute byte follows the volume byte in the same layout, and the volume byte is kept.
        assertEquals(pad("aa11c00111", "ee55"), next());

        View strip = screen.findViewById(R.id.eqc_2);
        // Checking channel 2's box enables its level strip; the last test shows the strip stays
        // locked without it.
        click(R.id.cbBtnCh2);
        strip.findViewById(R.id.ibtn_sub).performClick();
        assertEquals(pad("aa11c201", "ee55"), next());
        assertEquals("-1dB", text(strip.findViewById(R.id.txt_value)));
        // The strip's txt_hz_value acts as its mute. The 180° box then adds one more byte after
        // the mute byte.
        strip.findViewById(R.id.txt_hz_value).performClick();
        assertEquals(pad("aa11c20111", "ee55"), next());
        strip.findViewById(R.id.cb_180_value).performClick();
        assertEquals(pad("aa11c2011101", "ee55"), next());
        assertEquals("180°", text(strip.findViewById(R.id.cb_180_value)));

        click(R.id.rbBtnCh3);
        View delay = screen.findViewById(R.id.atd_3);
        assertTrue(delay.findViewById(R.id.ibtn_plus).isEnabled());
        assertFalse(screen.findViewById(R.id.atd_1).findViewById(R.id.ibtn_plus).isEnabled());
        // Five clicks give five frames whose 4-digit value climbs 2, 4, 6, 8, 10, so each step
        // adds 2 to the sent count. After them the readout shows 0.1ms.
        for (int i = 0; i < 5; i++) delay.findViewById(R.id.ibtn_plus).performClick();
        for (int i = 2; i <= 10; i += 2) assertEquals(pad("aa22c3" + String.format("%04x", i), "dd55"), next());
        TextView readout = delay.findViewById(R.id.et_edittext);
        assertEquals("0.1ms", text(readout));
        String[] units = {"3cm", "1in", "0.1ms"};
        // Each click on the readout moves to the next unit: cm, then in, then back to ms.
        for (String unit : units) {
            readout.performClick();
            assertEquals(unit, text(readout));
        }
        // getLastChannel is zero-based, so CH3 is 2.
        assertEquals(2, AppState.advanceSettings.getLastChannel());
    }

    /** LED on/off, the effects, brightness steps, the colour wheel and the rainbow mode. */
    @Test
    public void ledSendsSwitchEffectsBrightnessAndColour() throws Exception {
        btdsp(4);
        // The effects stay disabled until the LED is switched on.
        assertFalse(screen.findViewById(R.id.txt_candle).isEnabled());
        click(R.id.txt_on_off);
        assertEquals("aa55030f010d0a", next());
        assertEquals("ON", text(screen.findViewById(R.id.txt_on_off)));
        assertTrue(screen.findViewById(R.id.txt_candle).isEnabled());
        int[] effects = {R.id.txt_candle, R.id.txt_flashing, R.id.txt_breathing};
        String[] codes = {"04", "02", "03"};
        for (int i = 0; i < 3; i++) {
            click(effects[i]);
            assertEquals("aa55030f" + codes[i] + "0d0a", next());
        }
        // Rainbow sends two frames in this order and turns AppState.debugMode on. Switching the
        // LED off at the end clears the flag again.
        click(R.id.txt_rainbow);
        assertEquals("aa55030f000d0a", next());
        assertEquals("aa55030f010d0a", next());
        assertTrue(AppState.debugMode);

        // Brightness 8 - 1 = 7 is sent as 1. The step writes the shared frame twice; the write
        // thread's queue may drop the second copy, so only the first is awaited.
        click(R.id.ibtn_sub);
        assertEquals("aa5503f00100000d0a", next());
        // Drops a possible second copy of the brightness frame, so the wheel's frame is the next
        // one read.
        quiet();

        ColorPicker wheel = screen.findViewById(R.id.cpv);
        // The touch lands one sixth of the width to the right of the wheel's centre, at
        // mid-height.
        float x = wheel.getWidth() / 2f + wheel.getWidth() / 6f, y = wheel.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        int color = wheel.getColor();
        // The expected frame is built from getColor(), with red as two hex digits. The exact touch
        // point therefore does not have to map to a known colour.
        assertEquals(String.format("aa5503f0%02xffff0d0a", android.graphics.Color.red(color)), next());
        assertTrue(android.graphics.Color.red(color) < 255);

        click(R.id.txt_on_off);
        assertEquals("aa55030f000d0a", next());
        assertFalse(AppState.debugMode);
        assertFalse(screen.findViewById(R.id.txt_rainbow).isEnabled());
    }

    /**
     * Advance rules: a level strip works only while its channel box is checked, and its mute locks
     * its level but not its phase; the master mute locks the master volume; only the selected
     * channel's delay works; a 2.1 model offers channels 1, 2 and SUB only.
     */
    @Test
    public void advanceEnablesOnlySelectedUnmutedChannels() throws Exception {
        // Must be set before btdsp(), which copies it into the ClassicDsp before connecting.
        model = ClassicDsp.MODEL_2_1;
        btdsp(3);
        View strip = screen.findViewById(R.id.eqc_1);
        // The level bar stays disabled until the channel's box is checked.
        assertFalse(strip.findViewById(R.id.vsb_channel).isEnabled());
        click(R.id.cbBtnCh1);
        assertTrue(strip.findViewById(R.id.vsb_channel).isEnabled());
        // Muting the strip locks its bar and its plus button but leaves the 180° box usable.
        // Unchecking the channel box afterwards disables that box too.
        strip.findViewById(R.id.txt_hz_value).performClick();
        assertFalse(strip.findViewById(R.id.vsb_channel).isEnabled());
        assertFalse(strip.findViewById(R.id.ibtn_plus).isEnabled());
        assertTrue(strip.findViewById(R.id.cb_180_value).isEnabled());
        click(R.id.cbBtnCh1);
        assertFalse(strip.findViewById(R.id.cb_180_value).isEnabled());

        click(R.id.cbx_mute);
        assertFalse(screen.findViewById(R.id.seekBarTotal).isEnabled());
        assertFalse(screen.findViewById(R.id.ibtn_total_plus).isEnabled());
        click(R.id.cbx_mute);
        assertTrue(screen.findViewById(R.id.seekBarTotal).isEnabled());

        // Selecting SUB enables only the eighth delay strip's bar.
        click(R.id.rbBtnSub);
        assertTrue(screen.findViewById(R.id.atd_8).findViewById(R.id.vsb_channel).isEnabled());
        assertFalse(screen.findViewById(R.id.atd_1).findViewById(R.id.vsb_channel).isEnabled());
        int[] radios = {R.id.rbBtnCh1, R.id.rbBtnCh2, R.id.rbBtnCh3, R.id.rbBtnCh4, R.id.rbBtnCh5,
                R.id.rbBtnCh6, R.id.rbBtnCen, R.id.rbBtnSub};
        for (int i = 0; i < radios.length; i++) {
            // On a 2.1 model only indices 0, 1 and 7 (CH1, CH2, SUB) are enabled.
            assertEquals("channel " + (i + 1), i < 2 || i == 7, screen.findViewById(radios[i]).isEnabled());
        }
    }

    /**
     * Connects a bonded ClassicDsp of the current model, clicks the tab whose tag is the given
     * number, and drains everything sent so far.
     */
    private void btdsp(int tab) throws Exception {
        ClassicDsp classic = ClassicDsp.bonded();
        classic.model = model;
        frames = classic.frames;
        screen = openConnected(classic);
        // Passes dsp.awaitFrame the same head the Advance page's master-volume frames start with,
        // before the tab is switched.
        dsp.awaitFrame("aa11c0");
        ((RadioGroup) screen.findViewById(R.id.rg_tabs)).findViewWithTag(String.valueOf(tab)).performClick();
        quiet();
    }

    /** Waits until the DSP has received nothing new for a while, then forgets what it got. */
    private void quiet() throws InterruptedException {
        // n starts at -1, so at least one round runs. The loop stops when a 200 ms round adds no
        // frame, or after 30 rounds even if frames keep coming. The list is cleared in both cases.
        int n = -1;
        for (int i = 0; i < 30 && frames.size() != n; i++) {
            n = frames.size();
            settle();
            Thread.sleep(200);
        }
        frames.clear();
    }

    /** The next frame the DSP received, waiting up to about 5 s. */
    private String next() throws InterruptedException {
        // Tries up to 25 settle() rounds while nothing has arrived, and returns null on timeout.
        // The caller's assertEquals then fails with the expected frame shown. remove(0) consumes
        // frames, so the asserts must follow send order.
        for (int i = 0; i < 25 && frames.isEmpty(); i++) settle();
        return frames.isEmpty() ? null : frames.remove(0);
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        settle();
    }

    private static String sum(int ch, String inputs) {
        // Example: sum(3, sixteen zeros) is "aa35c3", the 16 input digits, 2 padding zeros, then
        // "ca55", 28 digits in all. The channel is one decimal digit, so a channel above 9 would
        // shift the layout.
        return pad("aa35c" + ch + inputs, "ca55");
    }

    /** A 14-byte frame: the head, zeros, the tail. */
    private static String pad(String head, String tail) {
        StringBuilder s = new StringBuilder(head);
        while (s.length() < 28 - tail.length()) s.append('0');
        return s.append(tail).toString();
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }
}
