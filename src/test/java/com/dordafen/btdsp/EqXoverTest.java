package com.dordafen.btdsp;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.dordafen.btdsp.command.ControlCommands;
import com.dordafen.btdsp.model.channel.XoverChannel;
import com.dordafen.btdsp.ui.activities.BtdspActivity;
import com.dordafen.btdsp.ui.adapter.ViewPagerAdapter;
import com.dordafen.btdsp.ui.widget.IndexerView;
import com.dordafen.btdsp.ui.widget.XOverPassView;
import com.dordafen.btdsp.ui.widget.XoverEditText;
import com.dordafen.btdsp.ui.widget.chart.EqView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import stubs.ClassicDsp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** EQ and Crossover tabs of BTDSP, read back at the classic DSP stand-in. */
public class EqXoverTest extends AppTest {
    private BtdspActivity screen;
    /**
     * Index into dsp.frames of the first frame no expect() has matched yet; expect() moves it past
     * each match, so a frame is matched only once and frames must arrive in the order they are
     * expected.
     */
    private int mark;

    /** Channel, gain, band Q/frequency, pages, grouping, effect preset, reset; the chart follows. */
    @Test
    public void eqEditsReachTheDsp() throws Exception {
        openTab("1");
        EqView chart = (EqView) screen.findViewById(R.id.esv_eqchart);

        click(R.id.rbBtnCh3);
        // The third box is channel index 2, since channel indices start at 0.
        assertEquals(2, AppState.eqSettings.getLastChannel());
        assertChecked(2, -1);

        double[] flat = curve(chart);
        click(band(1), R.id.ibtn_plus);
        expect("aa00c3011500190048000000ff55"); // ch 3, band 1, +1 dB, 25 Hz, Q 7.2
        assertFalse(Arrays.equals(flat, curve(chart)));

        // Clicking a band's frequency label selects that band, so the page's Q and frequency
        // buttons below act on band 3.
        click(band(3), R.id.txt_hz_value);
        click(page(0), R.id.ibtn_q_plus);
        expect("aa00c3031400280049000000ff55"); // band 3 (40 Hz) gets Q 7.3
        click(page(0), R.id.ibtn_freq_plus);
        expect("aa00c3031400290049000000ff55"); // and 41 Hz

        ViewPager pager = (ViewPager) screen.findViewById(R.id.vpChannels);
        IndexerView indexer = (IndexerView) screen.findViewById(R.id.idv_eq);
        // Every band page shows the selected band's Q and frequency. Page 0 was already checked
        // through the frames, so the loop starts at page 1.
        for (int p = 1; p < 4; p++) {
            pager.setCurrentItem(p);
            settle();
            assertEquals(p, indexer.getCurrentIndex());
            assertEquals("7.3", text(page(p), R.id.txt_seek_q_value));
            assertEquals("41", text(page(p), R.id.txt_seek_freq_value));
        }
        // Back on the tab, the dots mark the band page shown (4), not the channel (3).
        screen.findViewById(R.id.rg_tabs).findViewWithTag("2").performClick();
        settle();
        screen.findViewById(R.id.rg_tabs).findViewWithTag("1").performClick();
        settle();
        assertEquals(3, ((ViewPager) screen.findViewById(R.id.vpChannels)).getCurrentItem());
        assertEquals(3, ((IndexerView) screen.findViewById(R.id.idv_eq)).getCurrentIndex());
        assertChecked(2, -1);

        click(R.id.btn_group_1);
        ShadowDialog.getLatestDialog().findViewById(R.id.basis_ch1).performClick();
        assertTrue(AppState.eqSettings.isGroup12());
        assertChecked(0, 1);
        click(band(0), R.id.ibtn_plus);
        expect("aaabc1001500140048c200005455"); // ch 1 and 2 together
        // A long click on the group button breaks the group up again.
        screen.findViewById(R.id.btn_group_1).performLongClick();
        assertFalse(AppState.eqSettings.isGroup12());
        assertChecked(0, -1);
        click(band(0), R.id.ibtn_plus);
        expect("aa00c1001600140048000000ff55");
        // EQ frames carry the channel code at hex position 4, e.g. "c3" in "aa00c3...".
        groupCh56WithShownCh6AsLead(4);
        assertEquals(5, AppState.eqSettings.getLastChannel());
        // Back to channel 1, so the preset frame below goes to ch 1.
        click(R.id.rbBtnCh1);

        click(R.id.btn_effect);
        ListView effects = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvItems);
        assertEquals(6, effects.getAdapter().getCount());
        // List position 1 is the second entry, hence preset 2 and curveTable row 1.
        effects.performItemClick(null, 1, 1);
        expect("aa00c1141b07d00048000000ff55"); // preset 2: band 20 (2 kHz) +7 dB
        assertArrayEquals(ControlCommands.curveTable[1], AppState.eqSettings.getEqChannel().get(0).getGain());

        // Band 3 is selected before the reset, so the reset's return to band 1 can be seen.
        click(band(3), R.id.txt_hz_value);
        screen.findViewById(R.id.btn_reset).performLongClick();
        expect("aa00c0000000000000000000ff55");
        assertArrayEquals(new int[AppState.bandCount], AppState.eqSettings.getEqChannel().get(0).getGain());
        for (double v : curve((EqView) screen.findViewById(R.id.esv_eqchart))) assertEquals(0, v, 1e-9);
        // The reset selects band 1 again and the dots mark the band page shown.
        assertTrue(((CompoundButton) band(0).findViewById(R.id.txt_hz_value)).isChecked());
        assertFalse(((CompoundButton) band(3).findViewById(R.id.txt_hz_value)).isChecked());
        // The pager was left on its fourth page (index 3), and the reset does not move it.
        assertEquals(3, ((IndexerView) screen.findViewById(R.id.idv_eq)).getCurrentIndex());
    }

    /** Channel, pass mode, filter type, slope, frequency by bar, +/- and typing, group; the chart follows. */
    @Test
    public void crossoverEditsReachTheDsp() throws Exception {
        openTab("2");
        EqView chart = (EqView) screen.findViewById(R.id.esv_eqchart);
        XOverPassView high = (XOverPassView) screen.findViewById(R.id.xpv_high_pass);

        click(R.id.rbBtnCh2);
        // The second box is channel index 1.
        assertEquals(1, AppState.xoverSettings.getLastChannel());
        click(R.id.cbx_high_switch);
        XoverChannel ch2 = AppState.xoverSettings.getChannel().get(1);
        assertEquals(1, ch2.getPassType());
        assertTrue(high.isFilterEnabled());
        assertFalse(((XOverPassView) screen.findViewById(R.id.xpv_low_pass)).isFilterEnabled());

        ((Spinner) screen.findViewById(R.id.spinner_hight_pass)).setSelection(2);
        settle();
        expect("aa34010201c2001400000000cb55"); // HP on, Linkwitz-Riley, 12 dB, ch 2, 20 Hz
        click(high, R.id.rbtn_4);
        expect("aa34010203c2001400000000cb55"); // 48 dB

        double[] before = curve(chart);
        // The reached frequency depends on the bar's width, so the test reads it back and builds
        // the expected frame from it.
        drag((SeekBar) high.findViewById(R.id.seekBar));
        int hz = Integer.parseInt(text(high, R.id.et_frequency));
        assertTrue(hz > 1000);
        expect("aa34010203c2" + hex4(hz) + "00000000cb55");
        assertEquals(hz, ch2.getHighFrequency());
        assertFalse(Arrays.equals(before, curve(chart)));

        // +1 Hz and then -1 Hz leaves the frequency at the dragged value.
        click(high, R.id.btn_frequency_add);
        expect("aa34010203c2" + hex4(hz + 1) + "00000000cb55");
        click(high, R.id.btn_frequency_sub);
        expect("aa34010203c2" + hex4(hz) + "00000000cb55");
        type(high, "1500");
        // 1500 goes out as the four hex digits 05dc.
        expect("aa34010203c205dc00000000cb55");

        click(R.id.btn_group_1);
        ShadowDialog.getLatestDialog().findViewById(R.id.basis_ch2).performClick();
        expect("ab34010203c205dcc1000000cb54"); // ch 2 leads, ch 1 follows
        assertTrue(AppState.xoverSettings.isGroup12());
        // The follower, channel index 0, takes over the lead's 1500 Hz.
        assertEquals(1500, AppState.xoverSettings.getChannel().get(0).getHighFrequency());
        assertChecked(0, 1);
        screen.findViewById(R.id.btn_group_1).performLongClick();
        assertFalse(AppState.xoverSettings.isGroup12());
        // Crossover frames carry the channel code at hex position 10, e.g. "c2" in
        // "aa34010203c2...".
        groupCh56WithShownCh6AsLead(10);
        assertEquals(5, AppState.xoverSettings.getLastChannel());
    }

    /** Showing another channel's stored gains selects no band and sends nothing back. */
    @Test
    public void channelSwitchOnlyShowsStoredGains() throws Exception {
        openTab("1");
        click(band(1), R.id.ibtn_plus);
        expect("aa00c1011500190048000000ff55");
        click(band(3), R.id.txt_hz_value);
        // Counted once traffic has stopped; the same count after the switch means the switch sent
        // nothing.
        int sent = quiet();
        click(R.id.rbBtnCh2);
        assertEquals(sent, quiet());
        assertTrue(((CompoundButton) band(3).findViewById(R.id.txt_hz_value)).isChecked());
        assertFalse(((CompoundButton) band(1).findViewById(R.id.txt_hz_value)).isChecked());
    }

    /** Opening a group's dialog shows its lead; nothing is picked until the user ticks a box. */
    @Test
    public void groupDialogOpensWithoutPicking() throws Exception {
        openTab("1");
        click(R.id.btn_group_1);
        // The dialog object is kept because the group button shows this same object again.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.basis_ch1).performClick(); // ch 1 leads 1/2
        settle();
        click(R.id.rbBtnCh3);
        click(R.id.btn_group_1);
        // Ch 1 already leads, so this click unticks its box.
        dialog.findViewById(R.id.basis_ch1).performClick(); // unticked, then closed
        dialog.cancel();
        click(R.id.btn_group_1);
        // The third click shows the same dialog object again.
        assertTrue(dialog.isShowing());
        // Opening the dialog picked nothing, so channel index 2 (ch 3) stays shown and alone.
        assertEquals(2, AppState.eqSettings.getLastChannel());
        assertChecked(2, -1);
    }

    /** With no pass mode chosen (pass type 0) both frames carry their own filter type and slope. */
    @Test
    public void bothFilterFramesCarryTheirSettings() throws Exception {
        openTab("2");
        ((Spinner) screen.findViewById(R.id.spinner_hight_pass)).setSelection(2);
        settle();
        // LP is expected before HP: expect() only searches past the last frame it matched.
        expect("aa33000001c14e2000000000cc55"); // LP: Butterworth, 12 dB, 20 kHz
        expect("aa34000201c1001400000000cb55"); // HP: Linkwitz-Riley, 12 dB, 20 Hz
    }

    /** Typed frequencies are clamped to 20..20000 Hz, +/- stop at the ends; the keyboard's hide commits. */
    @Test
    public void typedCrossoverFrequencyIsClamped() throws Exception {
        openTab("2");
        XOverPassView low = (XOverPassView) screen.findViewById(R.id.xpv_low_pass);
        click(R.id.cbx_low_switch);

        // 30000 is above the 20000 Hz top.
        type(low, "30000");
        assertEquals("20000", text(low, R.id.et_frequency));
        expect("aa33010001c14e2000000000cc55"); // LP on, Butterworth, 12 dB, ch 1, 20 kHz
        // At 20000, + does not change the frequency.
        click(low, R.id.btn_frequency_add);
        assertEquals(20000, AppState.xoverSettings.getChannel().get(0).getLowFrequency());
        ((TextView) low.findViewById(R.id.et_frequency)).setText("99999999999");
        click(low, R.id.rbtn_1); // a slope pick, then +, with a number too long for an int
        click(low, R.id.rbtn_2);
        click(low, R.id.btn_frequency_add);
        assertEquals("20000", text(low, R.id.et_frequency));
        // 5 is below the 20 Hz floor; 20 goes out as 0014.
        type(low, "5");
        assertEquals("20", text(low, R.id.et_frequency));
        expect("aa33010001c1001400000000cc55");
        // An empty field keeps the last value, 20.
        type(low, "");
        assertEquals("20", text(low, R.id.et_frequency));

        XoverEditText edit = (XoverEditText) low.findViewById(R.id.et_frequency);
        edit.setText("250");
        // Back in onKeyPreIme stands for hiding the keyboard, which commits 250 (00fa).
        edit.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        expect("aa33010001c100fa00000000cc55");

        click(R.id.cbx_low_by_switch);
        expect("aa33000001c100fa00000000cc55"); // bypass sends at once, filter off
    }

    /** Gain stays within -20..+20 dB, Q within 1.0..18.0, the EQ frequency within 20..20000 Hz. */
    @Test
    public void eqValuesStayInTheirRanges() throws Exception {
        openTab("1");
        click(band(0), R.id.ibtn_sub);
        expect("aa00c1001300140048000000ff55"); // -1 dB
        // From -1 dB, 25 taps would reach +24 dB, so the gain has to stop at +20.
        tap(band(0), R.id.ibtn_plus, 25);
        assertEquals(20, AppState.eqSettings.getEqChannel().get(0).getGain()[0]);
        assertEquals("20", text(band(0), R.id.txt_value));

        // From Q 7.2, 70 steps of 0.1 would pass 1.0 after 62, so Q has to stop at 1.0.
        tap(page(0), R.id.ibtn_q_sub, 70);
        assertEquals("1.0", text(page(0), R.id.txt_seek_q_value));
        expect("aa00c100280014000a000000ff55"); // Q 1.0 goes out as 10, at +20 dB
        // From 1.0, 180 steps of 0.1 would reach 19.0, so Q has to stop at 18.0.
        tap(page(0), R.id.ibtn_q_plus, 180);
        assertEquals(18.0f, AppState.eqSettings.getEqChannel().get(0).getQ()[0], 1e-6);

        int sent = quiet();
        // At the 20 Hz floor, - changes nothing, and the frame count must not grow.
        click(page(0), R.id.ibtn_freq_sub); // band 0 already sits at 20 Hz
        assertEquals(20, AppState.eqSettings.getEqChannel().get(0).getFreq()[0]);
        assertEquals(sent, quiet());
    }

    private void openTab(String tab) throws Exception {
        screen = openConnected(ClassicDsp.bonded());
        screen.findViewById(R.id.rg_tabs).findViewWithTag(tab).performClick();
        settle();
        // Frames from connecting and from the tab switch are left behind the mark and never
        // matched.
        mark = dsp.frames.size();
    }

    /** The view of an EQ band: 8 bands per pager page. */
    private View band(int band) {
        // For example, band 9 is on page 1 in slot eqc_2.
        return page(band / 8).findViewById(new int[]{R.id.eqc_1, R.id.eqc_2, R.id.eqc_3, R.id.eqc_4,
                R.id.eqc_5, R.id.eqc_6, R.id.eqc_7, R.id.eqc_8}[band % 8]);
    }

    private View page(int page) {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.vpChannels);
        return ((ViewPagerAdapter) pager.getAdapter()).getViews().get(page);
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        settle();
    }

    private void click(View parent, int id) {
        parent.findViewById(id).performClick();
        settle();
    }

    /**
     * Only one settle after all the clicks, so the taps go in back to back.
     */
    private static void tap(View parent, int id, int times) {
        for (int i = 0; i < times; i++) parent.findViewById(id).performClick();
        settle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Groups 5/6 with the shown CH6 as lead: CH6 stays selected and no frame goes to CH1, whose
     * code would stand at the frame's hex position channelAt.
     */
    private void groupCh56WithShownCh6AsLead(int channelAt) throws InterruptedException {
        click(R.id.rbBtnCh6);
        click(R.id.btn_group_3);
        // Counted before the lead is picked; only frames sent after this count are checked.
        int sent = quiet();
        ShadowDialog.getLatestDialog().findViewById(R.id.basis_ch6).performClick();
        settle();
        assertChecked(4, 5);
        // Lets the grouping's frames finish before they are scanned.
        quiet();
        for (String f : dsp.frames.subList(sent, dsp.frames.size())) {
            assertFalse(f, f.substring(channelAt, channelAt + 2).equals("c1"));
        }
    }

    /** Checks channel boxes a and b (b -1: none) and no other. */
    private void assertChecked(int a, int b) {
        int[] ids = {R.id.rbBtnCh1, R.id.rbBtnCh2, R.id.rbBtnCh3, R.id.rbBtnCh4, R.id.rbBtnCh5,
                R.id.rbBtnCh6, R.id.rbBtnCen, R.id.rbBtnSub};
        for (int i = 0; i < ids.length; i++) {
            assertEquals("box " + i, i == a || i == b, ((CheckBox) screen.findViewById(ids[i])).isChecked());
        }
    }

    /** Types into a pass view's frequency field and presses Done. */
    private void type(XOverPassView pass, String value) {
        TextView edit = (TextView) pass.findViewById(R.id.et_frequency);
        edit.setText(value);
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
    }

    /** Drags the bar by a finger from its left end to three quarters of its width. */
    private void drag(SeekBar bar) {
        int y = bar.getHeight() / 2;
        // The drag starts at the bar's left padding, the zero end of its track.
        int[] xs = {bar.getPaddingLeft(), bar.getWidth() / 2, bar.getWidth() * 3 / 4};
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
        for (int i = 0; i < 3; i++) {
            // All events share down time t and are 20 ms apart.
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], xs[i], y, 0));
        }
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, xs[2], y, 0));
        settle();
    }

    /** Waits for the frame (hex) among those the DSP got since the last one expected. */
    private void expect(String frame) throws InterruptedException {
        // 250 tries of 20 ms give about 5 s.
        for (int i = 0; i < 250; i++) {
            List<String> got = dsp.frames.subList(mark, dsp.frames.size());
            // Frames before the match are skipped, not failed on.
            int at = got.indexOf(frame);
            if (at >= 0) {
                mark += at + 1;
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no frame " + frame + " in " + dsp.frames.subList(mark, dsp.frames.size()));
    }

    /** Waits until the DSP has had no frame for 300 ms; returns how many it got. */
    private int quiet() throws InterruptedException {
        int n;
        do {
            n = dsp.frames.size();
            // The size is returned only after it stayed the same for a full 300 ms.
            Thread.sleep(300);
        } while (n != dsp.frames.size());
        return n;
    }

    private static String hex4(int v) {
        // Four zero-padded lowercase hex digits; values above 0xffff would give more digits.
        return String.format("%04x", v);
    }

    /** The summed response the chart draws, one value per pixel column. */
    private static double[] curve(EqView chart) throws Exception {
        // sumCurveValues is private, so it is read by reflection. The clone keeps later redraws
        // from changing the snapshot.
        Field f = EqView.class.getDeclaredField("sumCurveValues");
        f.setAccessible(true);
        return ((double[]) f.get(chart)).clone();
    }
}
