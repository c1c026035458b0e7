/*
 * Exercises BtdspActivity's Play tab with songs added to the media store before each test, and
 * checks the static state of MusicPlayerService: playing flag, index, current song, loop mode and
 * its MediaPlayer. The service is built by hand. deliver() feeds each intent the app passed to
 * startService to one ServiceController, creating the service on the first, so every click or row
 * tap is followed by deliver() before anything is asserted. Time moves by idling the main looper,
 * which drives the once-a-second labels and the end of each song. The LED test triggers a
 * Visualizer capture and reads the colour frame the app then sends to the classic DSP's frame
 * list.
 */
package com.dordafen.btdsp.service;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dordafen.btdsp.AppState;
import com.dordafen.btdsp.AppTest;
import com.dordafen.btdsp.R;
import com.dordafen.btdsp.model.Mp3Info;
import com.dordafen.btdsp.service.MusicPlayerService.LoopMode;
import com.dordafen.btdsp.ui.activities.BtdspActivity;
import com.dordafen.btdsp.util.ColorCycler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import stubs.ClassicDsp;
import stubs.Media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Play tab and MusicPlayerService, with the songs of the media stand-in. */
@Config(shadows = Media.VisualizerShadow.class)
public class PlayerTest extends AppTest {
    private BtdspActivity screen;
    private ListView list;
    /**
     * Stays null until deliver() meets the first start intent, and is then reused for every later
     * command.
     */
    private ServiceController<MusicPlayerService> service;
    /**
     * Grows by one per start command, so each command gets its own start id.
     */
    private int startId;

    @Before
    public void addSongs() {
        Media.addSongs(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        // A test that never reached deliver() has no service to destroy.
        if (service != null) service.destroy();
    }

    /**
     * Listed by title without the ringtone; tap plays and highlights; pause, resume, next, previous,
     * seek, loop modes; the end of a song plays the next and the list follows; with LED rainbow on,
     * the waveform sends colour frames to the DSP.
     */
    @Test
    public void playTabPlaysTheSongsAndDrivesTheLed() throws Exception {
        // Opened connected to a bonded classic DSP so that LED frames land in dsp.frames.
        screen = openConnected(ClassicDsp.bonded());
        RadioGroup tabs = (RadioGroup) screen.findViewById(R.id.rg_tabs);
        // Tab "4" holds the on/off and rainbow controls; after both clicks AppState.debugMode is
        // expected to be true.
        tabs.findViewWithTag("4").performClick();
        settle();
        screen.findViewById(R.id.txt_on_off).performClick();
        screen.findViewById(R.id.txt_rainbow).performClick();
        assertTrue(AppState.debugMode);
        openPlayTab();

        assertEquals(3, list.getCount());
        assertEquals("Bass Line", rowText(0, R.id.txtTitle));
        assertEquals("Low End", rowText(0, R.id.txtName));
        assertEquals("Coastal Road", rowText(1, R.id.txtTitle));
        assertEquals("Night Drive", rowText(2, R.id.txtTitle));

        tapRow(1);
        assertPlaying(1, "Coastal Road");
        // The labels follow the song once a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Coastal Road", text(R.id.txt_song_title));
        assertTrue(text(R.id.txt_current_time).matches("00:0[12]"));
        assertEquals("03:21", text(R.id.txt_total_time));

        click(R.id.ibtn_play_pause);
        assertFalse(MusicPlayerService.isPlaying());
        click(R.id.ibtn_play_pause);
        assertPlaying(1, "Coastal Road");

        click(R.id.ibtn_next);
        assertPlaying(2, "Night Drive");
        click(R.id.ibtn_previous);
        assertPlaying(1, "Coastal Road");

        SeekBar bar = (SeekBar) screen.findViewById(R.id.sb_progress);
        // The listener is called directly with fromUser set to true; 150000 ms shows as 02:30.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 150000, true);
        deliver();
        // The check is at least, not equal, because playback may already have moved past the seek
        // point.
        assertTrue(MusicPlayerService.getCurrentPosition() >= 150000);
        assertEquals("02:30", text(R.id.txt_current_time));

        Button loop = (Button) screen.findViewById(R.id.btn_loop_mode);
        assertEquals("Loop all", loop.getText().toString());
        String[] modes = {"Loop one", "Shuffle", "No loop", "Loop all"};
        LoopMode[] codes = {LoopMode.LOOP_SINGLE, LoopMode.LOOP_RANDOM, LoopMode.NOLOOP, LoopMode.LOOP_ALL};
        // Each click advances one step in the cycle Loop all, Loop one, Shuffle, No loop, Loop
        // all, so after four clicks the mode is back to LOOP_ALL.
        for (int i = 0; i < 4; i++) {
            loop.performClick();
            assertEquals(modes[i], loop.getText().toString());
            assertEquals(codes[i], MusicPlayerService.loopMode);
        }

        // 51 s were left of Coastal Road; then Night Drive follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(52));
        assertPlaying(2, "Night Drive");
        assertEquals("Night Drive", text(R.id.txt_song_title));

        // Loud music lights the LED brighter than the rainbow's base colour; silence turns it off.
        String frame = captureLedFrame();
        assertTrue(frame, frame.endsWith("0d0a"));
        int[] levels = {ColorCycler.redLevel, ColorCycler.greenLevel, ColorCycler.blueLevel};
        for (int c = 0; c < 3; c++) {
            // The hex pairs at offsets 8, 10 and 12 are parsed as base-16 channel values and
            // compared with the same channel's ColorCycler level.
            assertTrue(frame, Integer.parseInt(frame.substring(8 + 2 * c, 10 + 2 * c), 16) > levels[c]);
        }
        Media.VisualizerShadow.amplitude = 0;
        // With zero amplitude, all three channel pairs must be zero.
        assertEquals("000000", captureLedFrame().substring(8, 14));
    }

    /**
     * The capture's frame is written off the test thread, so the loop polls up to 100 times at 20
     * ms each, about 2 s. Exactly one new LED frame is expected, and the last frame in the list is
     * returned.
     */
    private String captureLedFrame() throws Exception {
        int before = ledFrames();
        Media.VisualizerShadow.capture();
        for (int i = 0; i < 100 && ledFrames() < before + 1; i++) Thread.sleep(20);
        assertEquals(before + 1, ledFrames());
        String frame = dsp.frames.get(dsp.frames.size() - 1);
        assertTrue(frame, frame.startsWith("aa5503f0"));
        return frame;
    }

    /** The first play loads the current song; each loop mode picks what follows a finished song. */
    @Test
    public void songEndFollowsTheLoopMode() {
        // Opened without a DSP connection, since this test checks only song order.
        screen = open(R.id.btn_btdsp, BtdspActivity.class);
        openPlayTab();
        // With no song chosen yet, the first play starts index 0.
        click(R.id.ibtn_play_pause);
        assertPlaying(0, "Bass Line");

        // finishSong idles one second past the song's duration, so the service's end-of-song
        // handling has run.
        finishSong();
        assertPlaying(1, "Coastal Road");

        Button loop = (Button) screen.findViewById(R.id.btn_loop_mode);
        // One click gives LOOP_SINGLE, so the finished song repeats at index 1.
        loop.performClick();
        finishSong();
        assertPlaying(1, "Coastal Road");

        loop.performClick();
        finishSong();
        // Under LOOP_RANDOM any index from 0 to 2 may follow, so only the range and the match
        // between index and title are checked.
        int index = MusicPlayerService.getCurrentIndex();
        assertTrue(index >= 0 && index < 3);
        assertPlaying(index, MusicPlayerService.playlist.get(index).getTitle());

        loop.performClick();
        // Under NOLOOP, ending the last song at index 2 stops playback and leaves the index there.
        tapRow(2);
        finishSong();
        assertFalse(MusicPlayerService.isPlaying());
        assertEquals(2, MusicPlayerService.getCurrentIndex());

        loop.performClick();
        // Under LOOP_ALL, the end of the last song wraps around to index 0.
        tapRow(2);
        finishSong();
        assertPlaying(0, "Bass Line");
    }

    /** More songs than rows fit: scrolled, each row shows its own song, and only the playing one is highlighted. */
    @Test
    public void scrolledRowsShowTheirOwnSongs() {
        // Adds 13 tracks, numbered 10 to 22, of 60 s each, giving more songs than the list can
        // show at once.
        for (int i = 10; i < 23; i++) Media.add(RuntimeEnvironment.getApplication(), "Track " + i, "Band", 60000, 1);
        screen = open(R.id.btn_btdsp, BtdspActivity.class);
        openPlayTab();
        click(R.id.ibtn_play_pause);
        // Play then next leaves index 1 playing, so the highlight is not on the first row.
        click(R.id.ibtn_next);
        assertRowsShowTheirSongs();
        assertTrue(list.getChildCount() < list.getCount());

        // Scrolls to the end; the last visible child is then clicked with its adapter position,
        // not its child index.
        list.setSelection(list.getCount() - 1);
        settle();
        assertTrue(list.getFirstVisiblePosition() > 0);
        int last = list.getLastVisiblePosition();
        list.performItemClick(list.getChildAt(list.getChildCount() - 1), last, last);
        deliver();
        assertEquals(last, MusicPlayerService.getCurrentIndex());
        assertRowsShowTheirSongs();
    }

    private void assertRowsShowTheirSongs() {
        for (int i = 0; i < list.getChildCount(); i++) {
            Mp3Info song = (Mp3Info) list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            View row = list.getChildAt(i);
            assertEquals(song.getTitle(), ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
            // The background must be present exactly when the row's song is the current one, so a
            // recycled row keeping an old highlight fails.
            assertEquals(song == MusicPlayerService.getCurrentSong(), row.getBackground() != null);
        }
    }

    private void openPlayTab() {
        ((RadioGroup) screen.findViewById(R.id.rg_tabs)).findViewWithTag("5").performClick();
        settle();
        list = (ListView) screen.findViewById(R.id.lv_songs);
        // The service the app started at launch (cmd -1) comes up.
        deliver();
    }

    /** Hands the intents the app sent with startService to the one service, as Android does. */
    private void deliver() {
        // The first settle() lets pending startService calls be recorded; the loop then drains
        // every intent, and the last settle() runs whatever the commands posted.
        settle();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(MusicPlayerService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
        settle();
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        deliver();
    }

    private void tapRow(int position) {
        // getChildAt uses child indexes, so these taps match adapter positions only while the list
        // is unscrolled.
        list.performItemClick(list.getChildAt(position), position, position);
        deliver();
    }

    private void finishSong() {
        shadowOf(Looper.getMainLooper()).idleFor(
                Duration.ofMillis(MusicPlayerService.getCurrentSong().getDuration() + 1000));
    }

    /** The song at index plays from its own file, and its row is highlighted. */
    private void assertPlaying(int index, String title) {
        assertTrue(MusicPlayerService.isPlaying());
        assertEquals(index, MusicPlayerService.getCurrentIndex());
        assertEquals(title, MusicPlayerService.getCurrentSong().getTitle());
        assertEquals(DataSource.toDataSource(MusicPlayerService.getCurrentSong().getUrl()),
                shadowOf(MusicPlayerService.mediaPlayer).getDataSource());
        // As in tapRow, the child index equals the song index only while the list is unscrolled.
        View row = list.getChildAt(index);
        assertNotNull(row.getBackground());
        assertEquals(screen.getResources().getColor(R.color.playlist_current),
                ((ColorDrawable) row.getBackground()).getColor());
    }

    private String rowText(int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private int ledFrames() {
        int n = 0;
        // Counts only frames with the LED prefix, so other writes to the DSP do not change the
        // count.
        for (String f : dsp.frames) if (f.startsWith("aa5503f0")) n++;
        return n;
    }
}
