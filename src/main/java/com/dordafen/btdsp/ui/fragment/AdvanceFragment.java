/*
 * Shows and edits the advanced settings held in AppState.advanceSettings: a time delay and a level
 * strip for each of eight channels, plus a master volume with mute. refreshViews copies the stored
 * values into the widgets and attaches the listeners. Each listener then writes user changes back
 * into the settings and asks for a command to be sent. Position i in the four channel arrays
 * always means the same channel, and mReady blocks level write-backs while refreshViews runs and
 * after onPause.
 */
package com.dordafen.btdsp.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.dordafen.btdsp.AppState;
import com.dordafen.btdsp.R;
import com.dordafen.btdsp.model.channel.LevelChannel;
import com.dordafen.btdsp.ui.widget.AdvanceChannel;
import com.dordafen.btdsp.ui.widget.AdvanceTimeDelay;

import java.util.List;

public class AdvanceFragment extends CompoundButtonFragment {

    @BindView(R.id.rgp_channels)
    RadioGroup rgpChannels;

    @BindView(R.id.cbx_mute)
    CheckBox mCbxMute;

    @BindView(R.id.seekBarTotal)
    SeekBar sbTotalVol;

    @BindView(R.id.txt_db_value)
    TextView txtTotalVol;

    @BindView(R.id.ibtn_total_plus)
    ImageButton mBtnPlus;

    @BindView(R.id.ibtn_total_sub)
    ImageButton mBtnSub;

    @OnClick({R.id.ibtn_total_plus, R.id.ibtn_total_sub})
    public void onTotalPlusAndSubButtonClick(View view) {
        // Steps the master slider by one unit and clamps it to 0..volumeMax, so plus at the top or
        // minus at zero leaves it unchanged; setProgress then fires the slider listener set in
        // refreshViews, which updates the dB label and sends the volume command.
        int progress = sbTotalVol.getProgress();
        switch (view.getId()) {
            case R.id.ibtn_total_plus:
                progress++;
                if (progress > AppState.volumeMax) progress = AppState.volumeMax;
                break;
            case R.id.ibtn_total_sub:
                progress--;
                if (progress < 0) progress = 0;
                break;
        }
        sbTotalVol.setProgress(progress);
    }

    /**
     * Position follows the binding order Ch1 to Ch6, then Cen at 6 and Sub at 7.
     */
    @BindViews({R.id.cbBtnCh1, R.id.cbBtnCh2, R.id.cbBtnCh3, R.id.cbBtnCh4, R.id.cbBtnCh5, R.id.cbBtnCh6, R.id.cbBtnCen, R.id.cbBtnSub})
    CheckBox[] cbxChannels;

    @BindViews({R.id.rbBtnCh1, R.id.rbBtnCh2, R.id.rbBtnCh3, R.id.rbBtnCh4, R.id.rbBtnCh5, R.id.rbBtnCh6, R.id.rbBtnCen, R.id.rbBtnSub})
    RadioButton[] rbtnChannels;

    @BindViews({R.id.atd_1, R.id.atd_2, R.id.atd_3, R.id.atd_4, R.id.atd_5, R.id.atd_6, R.id.atd_7, R.id.atd_8})
    AdvanceTimeDelay[] advanceTimeDelays;

    @BindViews({R.id.eqc_1, R.id.eqc_2, R.id.eqc_3, R.id.eqc_4, R.id.eqc_5, R.id.eqc_6, R.id.eqc_7, R.id.eqc_8})
    AdvanceChannel[] mEqChannel;

    /**
     * When the selection in rgpChannels moves, the old button reports false and its delay is
     * disabled, and the new one reports true, enabling its delay and storing it as the last
     * channel, so one delay is editable at a time; the index is parsed from the button's tag,
     * which must hold an integer.
     */
    private CompoundButton.OnCheckedChangeListener delayCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int ch = Integer.parseInt(buttonView.getTag().toString());
            advanceTimeDelays[ch].setEnabled(isChecked);
            if (isChecked) {
                AppState.advanceSettings.setLastChannel(ch);
            }
        }
    };

    /**
     * Toggling a check box enables or disables that channel's level strip and stores 1 or 0 as its
     * checked flag.
     */
    private CompoundButton.OnCheckedChangeListener eqCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int ch = Integer.parseInt(buttonView.getTag().toString());
            mEqChannel[ch].setEnabled(isChecked);
            AppState.advanceSettings.setChannelChecked(ch, isChecked ? 1 : 0);
        }
    };

    /**
     * Mute greys out all three master controls; the mute box itself stays active so it can be
     * cleared.
     */
    private void setControlsEnabled(boolean enabled) {
        mBtnSub.setEnabled(enabled);
        mBtnPlus.setEnabled(enabled);
        sbTotalVol.setEnabled(enabled);
    }

    boolean mUpdatingUi = false;
    /**
     * False while refreshViews loads values and after onPause; channelCallbacks ignores progress
     * reports then, so loading stored levels does not write them back.
     */
    boolean mReady = false;

    /**
     * Listeners are attached on every call, so on a second call the widgets already carry the
     * first call's listeners and setting their values can fire them.
     */
    private void refreshViews() {
        List<LevelChannel> list = AppState.advanceSettings.getChannel();
        mReady = false;
        // init time delay
        float[] delays = AppState.advanceSettings.getDelay();
        mUpdatingUi = true;
        for (int i = 0; i < advanceTimeDelays.length; i++) {
            advanceTimeDelays[i].setValue(delays[i]);
            // All delays start disabled and only the stored last channel's delay is re-enabled
            // below, matching the single radio selection.
            advanceTimeDelays[i].setEnabled(false);
            advanceTimeDelays[i].setTag(i);
            advanceTimeDelays[i].setOnSeekBarCallbacks(delayCallbacks);
        }
        int lastChannel = AppState.advanceSettings.getLastChannel();
        rgpChannels.check(rbtnChannels[lastChannel].getId());
        advanceTimeDelays[lastChannel].setEnabled(true);
        // init equal 均衡音效
        try {
            // A stored list longer than the eight widgets throws here; the catch logs it and the
            // master section below is still set up.
            for (int i = 0; i < list.size(); i++) {
                LevelChannel item = list.get(i);
                cbxChannels[i].setChecked(item.getChecked() == 1);
                mEqChannel[i].update(item.getVal(), item.getMute() == 1, item.getChecked() == 1);
                rbtnChannels[i].setOnCheckedChangeListener(delayCheckListener);
                cbxChannels[i].setOnCheckedChangeListener(eqCheckListener);
                mEqChannel[i].setTag(i);
                mEqChannel[i].setOnSeekBarCallbacks(channelCallbacks);
                mEqChannel[i].setEnabled(cbxChannels[i].isChecked());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // init master
        sbTotalVol.setMax(AppState.volumeMax);
        // The label shows progress minus volumeMax in dB, so the top of the slider reads 0dB; with
        // volumeMax 30 and a stored value of 24 it reads -6dB.
        txtTotalVol.setText(String.valueOf(-AppState.volumeMax + AppState.advanceSettings.getTotalVol()) + "dB");
        sbTotalVol.setProgress(AppState.advanceSettings.getTotalVol());
        mCbxMute.setChecked(AppState.advanceSettings.getMute() == 1);
        setControlsEnabled(!mCbxMute.isChecked());
        sbTotalVol.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                txtTotalVol.setText(String.valueOf(-AppState.volumeMax + progress) + "dB");
                // Sends on every progress change, including each step of a drag, together with the
                // current mute state.
                AppState.advanceSettings.sendTotalVolCmd(seekBar.getProgress(), mCbxMute.isChecked());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mCbxMute.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Muting also resends the current volume so the new mute flag takes effect.
                setControlsEnabled(!isChecked);
                AppState.advanceSettings.sendTotalVolCmd(sbTotalVol.getProgress(), isChecked);
            }
        });
        mUpdatingUi = false;
        mReady = true;
    }

    /**
     * Delay progress is stored divided by 100, so progress 250 becomes 2.5; a drag is sent once,
     * in onTrackingStopped, while other changes are sent at once.
     */
    private AdvanceTimeDelay.DelayListener delayCallbacks = new AdvanceTimeDelay.DelayListener() {
        @Override
        public void onTrackingStopped(SeekBar progressBar, int progress, int ch) {
            AppState.advanceSettings.setDelayValue(ch, progress / 100F);
            AppState.advanceSettings.sendTimeDelayCmd(ch);
        }

        @Override
        public void onDelayChanged(SeekBar progressBar, int progress, int ch, boolean fromUser) {
            AppState.advanceSettings.setDelayValue(ch, progress / 100F);
            // if user dragging, do not send
            if (!fromUser) {
                AppState.advanceSettings.sendTimeDelayCmd(ch);
            }
        }

    };

    /**
     * Each callback updates the LevelChannel at the reported index in the stored list and, except
     * during a drag, has it send its command.
     */
    private AdvanceChannel.ChannelListener channelCallbacks = new AdvanceChannel.ChannelListener() {
        @Override
        public void onMuteChanged(CompoundButton buttonView, boolean isChecked, int ch) {
            LevelChannel myChannel = AppState.advanceSettings.getChannel().get(ch);
            myChannel.setMute(isChecked ? 1 : 0);
            myChannel.sendCmd();
        }

        @Override
        public void onTrackingStopped(SeekBar progressBar, int progress, int ch) {
            LevelChannel myChannel = AppState.advanceSettings.getChannel().get(ch);
            myChannel.setVal(progress);
            myChannel.sendCmd();
        }

        @Override
        public void onProgressChangedByUser(SeekBar progressBar, int progress, int ch, boolean fromUser) {
            // Drops reports made while refreshViews fills the strips or while paused, so stored
            // values are neither overwritten nor resent.
            if (!mReady) return;

            LevelChannel myChannel = AppState.advanceSettings.getChannel().get(ch);
            myChannel.setVal(progress);

            // if user dragging, do not send msg
            if (!fromUser) {
                myChannel.sendCmd();
            }
        }

        @Override
        public void onDegreeChanged(CompoundButton buttonView, boolean isChecked, int ch) {
            LevelChannel myChannel = AppState.advanceSettings.getChannel().get(ch);
            myChannel.setDegree(isChecked ? 1 : 0);
            myChannel.sendCmd();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_advance;
    }

    /**
     * Public no-argument constructor, which Android needs to recreate the fragment.
     */
    public AdvanceFragment() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Reloads the whole screen on each resume, then applies the channel-type limits;
            // failures are logged instead of crashing.
            refreshViews();
            updateChannelAvailability();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mReady = false;
    }

    /**
     * In the 2.1 channel type, indices 2 to 6 (Ch3 to Ch6 and Cen) are disabled in both the check
     * box and radio rows, leaving Ch1, Ch2 and Sub usable.
     */
    protected void updateChannelAvailability() {
        boolean enabled = AppState.channelType != AppState.ChannelType.CHANNEL_TYPE_2_1;
        setButtonsEnabled(enabled, cbxChannels[2], cbxChannels[3], cbxChannels[4], cbxChannels[5], cbxChannels[6]);
        setButtonsEnabled(enabled, rbtnChannels[2], rbtnChannels[3], rbtnChannels[4], rbtnChannels[5], rbtnChannels[6]);
    }

    @Override
    public void performAction(int action) {
        // Any action value triggers the same full reload from stored settings.
        refreshViews();
    }
}
