/*
 * Plays a playlist of Mp3Info songs through one MediaPlayer. The player, the index, the playlist
 * and the loop mode are all static, so UI classes read and steer playback through static methods
 * without binding. Intents to onStartCommand carry "cmd" and an optional "position". startPlayback
 * resets the player to the song at currentIndex and attaches a fresh Visualizer; in debug mode its
 * waveform callback turns each capture into a colour frame and writes it to the classic Bluetooth
 * link. When a song ends, onCompletion picks the next index by loopMode, restarts playback and
 * tells the PlayFragment callback to update its highlight and progress.
 */
package com.dordafen.btdsp.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.dordafen.btdsp.AppState;
import com.dordafen.btdsp.classic.ClassicManager;
import com.dordafen.btdsp.command.CommandFrames;
import com.dordafen.btdsp.model.Mp3Info;
import com.dordafen.btdsp.ui.fragment.PlayFragment;
import com.dordafen.btdsp.util.ColorCycler;
import com.dordafen.btdsp.util.HexUtil;

import java.util.List;
import java.util.Random;

/**
 * 音乐播放服务
 */
public class MusicPlayerService extends Service implements
        MediaPlayer.OnCompletionListener, Runnable {

    /**
     * Each mode carries a fixed code from 0 to 3, which fromCode maps back to the mode.
     */
    public enum LoopMode {
        NOLOOP(0), LOOP_ALL(1), LOOP_SINGLE(2), LOOP_RANDOM(3);

        int code;

        LoopMode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * The code is taken modulo 4, so any int maps to a mode; for example 4 gives NOLOOP, 6
         * LOOP_SINGLE and 7 LOOP_RANDOM. A negative code gives a negative remainder, which falls
         * through to the default LOOP_ALL.
         */
        public static LoopMode fromCode(int code) {
            switch(code%4){
                case 0:
                    return NOLOOP;
                case 1:
                    return LOOP_ALL;
                case 2:
                    return LOOP_SINGLE;
                case 3:
                    return LOOP_RANDOM;
                default:
                    return LOOP_ALL;
            }
        }
    }

    /**
     * The same list object is handed in by MusicListAdapter, so changes that adapter makes to the
     * list in place are seen here.
     */
    public static List<Mp3Info> playlist;

    /**
     * Index into playlist shared by every static method. setCurrentIndex range-checks it, but
     * onStartCommand writes "position" into it unchecked.
     */
    private static int currentIndex = 0;
    /**
     * Cached count that is only updated by setPlaylist; onCompletion wraps and picks random
     * indexes with it, while getPlaylistSize reads the live list.
     */
    private static int playlistSize = 0;
    /**
     * Applied to the player by setLooping and again on every startPlayback, because reset clears
     * the player's own setting.
     */
    static boolean looping = false;
    static MediaPlayer mediaPlayer;
    private static Visualizer visualizer;
    private static PlayFragment uiCallback;
    /**
     * Kept across intents, so an intent without "cmd" runs the previously received command again.
     */
    private int command;

    /**
     * Read only by onCompletion to choose the next index.
     */
    public static LoopMode loopMode = LoopMode.LOOP_ALL;

    /**
     * 移动到指定索引
     *
     * @param index
     */
    public static void setCurrentIndex(int index) {
        // Out-of-range values are ignored: with 3 songs, 3 or -1 leave the index unchanged.
        if (index >= 0 && index < getPlaylistSize())
            currentIndex = index;
    }

    /**
     * 设置UI回调
     *
     * @param callback
     */
    public static void setUiCallback(PlayFragment callback) {
        uiCallback = callback;
    }

    /**
     * 设置播放列表
     *
     * @param playlist
     */
    public static void setPlaylist(List<Mp3Info> playlist) {
        MusicPlayerService.playlist = playlist;
        // A null list counts as size 0.
        playlistSize = MusicPlayerService.playlist != null ? MusicPlayerService.playlist
                .size() : 0;
    }

    public static void setLooping(boolean looping) {
        try {
            MusicPlayerService.looping = looping;

            // The flag is stored even when no player exists yet; startPlayback applies it later.
            if (mediaPlayer != null) {
                mediaPlayer.setLooping(looping);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否有播放列表
     *
     * @return
     */
    public static boolean hasPlaylist() {
        return playlist != null && playlist.size() > 0;
    }

    /**
     * 获取播放列表大小
     *
     * @return
     */
    public static int getPlaylistSize() {
        return hasPlaylist() ? playlist.size() : 0;
    }

    /**
     * 停止播放
     */
    public static void stopPlayback() {
        if (mediaPlayer != null)
            try {
                // Only a playing player is stopped; a paused one is left as it is.
                if (mediaPlayer.isPlaying())
                    mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * 获取下一首歌曲索引
     *
     * @return
     */
    public static int nextIndex() {
        // Wraps to the start: with 3 songs, index 2 becomes 0. With an empty playlist the index is
        // set to 0.
        if (++currentIndex >= getPlaylistSize()) {
            currentIndex = 0;
        }
        return currentIndex;
    }

    /**
     * 获取当前歌曲索引
     *
     * @return
     */
    public static int getCurrentIndex() {
        return currentIndex;
    }

    public static int previousIndex() {
        // Clamps instead of wrapping: index 0 stays 0.
        if (--currentIndex < 0) {
            currentIndex = 0;
        }
        return currentIndex;
    }

    public static Mp3Info getCurrentSong() {
        if (playlist != null && currentIndex < playlist.size()) {
            return playlist.get(currentIndex);
        }
        return null;
    }

    public static int getCurrentPosition() {
        // A paused player reports 0 here rather than its paused position.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public static boolean isPlaying() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            return true;
        }
        return false;
    }


    public void seekTo(int progress) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.seekTo(progress);
        } else {
            // When nothing is playing, the current song is reloaded from the start and then moved
            // to progress.
            startPlayback();
            mediaPlayer.seekTo(progress);
        }
    }

    /**
     * 释放播放对象，一旦释放，再调用需要重新创建
     */
    public void releasePlayer() {
        // After release the static field is null, so startPlayback builds a new player on the next
        // call.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 开始播放
     */
    protected void startPlayback() {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            // With an empty playlist the method returns before the old visualizer is touched or
            // the player is reset.
            if (playlist == null || playlist.size() == 0) {
                return;
            }
            // The previous Visualizer is released because a new one is bound to the session of the
            // player prepared below.
            if (visualizer != null) {
                visualizer.setEnabled(false);
                visualizer.release();
            }
            Log.d("MusicPlayerService", playlist.get(currentIndex).getUrl());
            // reset returns the player to the idle state so a new data source can be set; prepare
            // then blocks until the file is ready.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(playlist.get(currentIndex).getUrl());
            mediaPlayer.setLooping(looping);
            mediaPlayer.prepare();

            visualizer = new Visualizer(mediaPlayer.getAudioSessionId());
            // The largest capture size the platform allows, taken as the upper bound of
            // getCaptureSizeRange.
            visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
            visualizer
                    .setDataCaptureListener(
                            new Visualizer.OnDataCaptureListener() {
                                public void onFftDataCapture(Visualizer visualizer,
                                                             byte[] fft, int samplingRate) {
                                }

                                public void onWaveFormDataCapture(
                                        Visualizer visualizer, byte[] bytes,
                                        int samplingRate) {
                                    // Only in debug mode: the 9-byte ledColorFrame is copied so
                                    // the shared template stays unchanged, and bytes 4 to 6 are
                                    // overwritten with the low 8 bits of the three computed colour
                                    // values.
                                    if (AppState.debugMode) {
                                        int[] colors = ColorCycler.computeColor(bytes);
                                        byte[] cmd = new byte[9];
                                        System.arraycopy(CommandFrames.ledColorFrame, 0, cmd, 0, 9);
                                        cmd[4] = (byte) (colors[0] & 0xff);
                                        cmd[5] = (byte) (colors[1] & 0xff);
                                        cmd[6] = (byte) (colors[2] & 0xff);
                                        System.out.println("::::发送音频数据..." + HexUtil.toHexString(cmd));
                                        ClassicManager.getInstance().write(cmd);
                                    }
                                }
                            },
                            Visualizer.getMaxCaptureRate() / 2, true, false);

            visualizer.setEnabled(true);
            // The listener is set again so the player created lazily above also reports
            // completion.
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The index is chosen by loopMode, not by the looping flag. LOOP_SINGLE keeps the same
        // index and replays the same song; NOLOOP stops at the end of the song.
        switch (loopMode) {
            case LOOP_ALL:
                // Wraps with the cached size: with 5 songs, index 4 becomes 0.
                currentIndex++;
                if (currentIndex >= playlistSize) {
                    currentIndex = 0;
                }
                break;
            case LOOP_SINGLE:
                break;
            case LOOP_RANDOM:
                // Draws until the index differs from the current one; with a single song the loop
                // does not run and the same song replays.
                Random random = new Random();
                int next = currentIndex;
                while (next == currentIndex && playlistSize > 1) {
                    next = random.nextInt(playlistSize);
                }
                currentIndex = next;
                break;
            default:
                return;
        }
        Log.e("onCompletion", "currentSong=" + currentIndex + "," + loopMode.toString());
        // The UI highlight is updated before the new song loads and the progress after it starts.
        if (uiCallback != null) {
            uiCallback.highlightCurrent();
        }
        startPlayback();
        if (uiCallback != null) {

            uiCallback.refreshProgress();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Releases a player left in the static field from an earlier instance before creating a
        // new one.
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        // The music stream type is set only on this player; players created later in startPlayback
        // do not get it.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(this);
        Log.d("MusicPlayerService", "Service init");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
        // The visualizer is not released by releasePlayer, so it is freed here separately.
        if (visualizer != null) {
            visualizer.release();
            visualizer = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is passed straight to the superclass without touching playback.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        if (intent.hasExtra("cmd")) {
            command = intent.getIntExtra("cmd", -1);
        }
        // Written directly, without the range check of setCurrentIndex.
        if (intent.hasExtra("position")) {
            currentIndex = intent.getIntExtra("position", 0);
        }
        switch (command) {
            case 0:
                startPlayback();
                break;
            case 1:
                // Toggles: a playing player is paused, any other state calls start.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }
                break;
            case 2:
                startPlayback();
                break;
            case 3:
                startPlayback();
                break;
            case 4:
                startPlayback();
                break;
            case 5:
                // "progress" is the target position in milliseconds, 0 if absent.
                seekTo(intent.getIntExtra("progress", 0));
                break;
            default:
                break;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Empty body; nothing in this class passes the service to a thread.
     */
    @Override
    public void run() {

    }
}
