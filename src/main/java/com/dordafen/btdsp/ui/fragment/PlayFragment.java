package com.dordafen.btdsp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dordafen.btdsp.R;
import com.dordafen.btdsp.model.Mp3Info;
import com.dordafen.btdsp.service.MusicPlayerService;
import com.dordafen.btdsp.ui.adapter.MusicListAdapter;
import com.dordafen.btdsp.util.MediaUtil;
import com.dordafen.btdsp.util.TimeFormatter;
import com.dordafen.library.ui.base.BaseFragment;

/**
 * Music player page. Lists the MediaStore songs and drives MusicPlayerService through its "cmd"
 * intents and static calls; the service calls back highlightCurrent and refreshProgress while
 * this page is resumed.
 */
public class PlayFragment extends BaseFragment {

    private ListView songList;
    private ImageButton previousButton, playButton, nextButton;
    private Button loopButton;
    private SeekBar progressBar;
    private TextView titleText, currentText, totalText;
    private MusicListAdapter adapter;

    /**
     * Set once a song has been loaded from this page, so play/pause sends cmd 1 instead of cmd 0.
     */
    private boolean loaded = false;

    /**
     * Uses the looper of the thread that creates the fragment. progressTask touches views, so that
     * thread must be the main one.
     */
    private Handler handler = new Handler();

    /**
     * Refreshes the time labels once a second while a song plays; paused, they keep their values.
     */
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (MusicPlayerService.isPlaying()) {
                refreshProgress();
            }
            // Reposts itself every time, so only removeCallbacks in onPause stops the loop.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        songList = (ListView) view.findViewById(R.id.lv_songs);
        previousButton = (ImageButton) view.findViewById(R.id.ibtn_previous);
        playButton = (ImageButton) view.findViewById(R.id.ibtn_play_pause);
        nextButton = (ImageButton) view.findViewById(R.id.ibtn_next);
        loopButton = (Button) view.findViewById(R.id.btn_loop_mode);
        progressBar = (SeekBar) view.findViewById(R.id.sb_progress);
        titleText = (TextView) view.findViewById(R.id.txt_song_title);
        currentText = (TextView) view.findViewById(R.id.txt_current_time);
        totalText = (TextView) view.findViewById(R.id.txt_total_time);

        // The adapter hands the same list to the service as its playlist.
        adapter = new MusicListAdapter(getActivity(), MediaUtil.queryAudioFiles(getActivity()));
        songList.setAdapter(adapter);
        songList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The index is set before the command so that highlightCurrent can mark the tapped
                // row at once.
                MusicPlayerService.setCurrentIndex(position);
                highlightCurrent();
                Intent intent = new Intent(getActivity(), MusicPlayerService.class);
                // cmd 4 also carries the tapped position.
                intent.putExtra("cmd", 4);
                intent.putExtra("position", position);
                sendCommand(intent);
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cmd 1 on a player that never loaded a song would start it in the idle state.
                int cmd = loaded || MusicPlayerService.isPlaying() ? 1 : 0;
                highlightCurrent();
                sendCommand(new Intent(getActivity(), MusicPlayerService.class).putExtra("cmd", cmd));
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index moves here, before cmd 2 is sent, so the highlight changes without
                // waiting for the service.
                MusicPlayerService.nextIndex();
                highlightCurrent();
                sendCommand(new Intent(getActivity(), MusicPlayerService.class).putExtra("cmd", 2));
            }
        });
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicPlayerService.previousIndex();
                highlightCurrent();
                sendCommand(new Intent(getActivity(), MusicPlayerService.class).putExtra("cmd", 3));
            }
        });

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. The setProgress calls in refreshProgress would otherwise
                // send cmd 5 back to the service every second.
                if (fromUser) {
                    // The label follows the drag at once instead of waiting for the next tick.
                    currentText.setText(TimeFormatter.formatDuration(progress));
                    sendCommand(new Intent(getActivity(), MusicPlayerService.class)
                            .putExtra("cmd", 5).putExtra("progress", progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        showLoopMode();
        loopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button cycles through the four modes: ALL, SINGLE, RANDOM, NOLOOP.
                MusicPlayerService.loopMode = MusicPlayerService.LoopMode.fromCode(
                        MusicPlayerService.loopMode.getCode() + 1);
                showLoopMode();
            }
        });
    }

    private void sendCommand(Intent intent) {
        // Any command counts as loaded, including a seek. After that, play/pause always sends cmd
        // 1.
        loaded = true;
        getActivity().startService(intent);
    }

    private void showLoopMode() {
        // loop_modes needs one entry per LoopMode code, in code order, since the code is used as
        // the array index.
        loopButton.setText(getResources().getStringArray(R.array.loop_modes)[MusicPlayerService.loopMode.getCode()]);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The callback field is static, so it is cleared again in onPause.
        MusicPlayerService.setUiCallback(this);
        // post rather than postDelayed, so the labels refresh as soon as the page resumes.
        handler.post(progressTask);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The ticks stop before the callback is cleared, so no refresh runs against a paused page.
        handler.removeCallbacks(progressTask);
        MusicPlayerService.setUiCallback(null);
    }

    /**
     * Marks the service's current song in the list.
     */
    public void highlightCurrent() {
        Mp3Info song = MusicPlayerService.getCurrentSong();
        if (song != null) {
            // With no current song, the previous highlight stays as it was.
            adapter.setCurrentMediaId(song.getMediaId());
        }
    }

    /**
     * Shows the current song's title, length and position on the labels and the seek bar.
     */
    public void refreshProgress() {
        Mp3Info song = MusicPlayerService.getCurrentSong();
        if (song == null) {
            return;
        }
        int position = MusicPlayerService.getCurrentPosition();
        titleText.setText(song.getTitle());
        // The max is reset on every call because the current song may have changed since the last
        // one.
        progressBar.setMax(song.getDuration());
        // Set after setMax, so the position is not clamped to the previous song's length.
        progressBar.setProgress(position);
        currentText.setText(TimeFormatter.formatDuration(position));
        totalText.setText(TimeFormatter.formatDuration(song.getDuration()));
    }
}
