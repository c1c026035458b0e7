package com.dordafen.btdsp.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.dordafen.btdsp.AppState;
import com.dordafen.btdsp.R;
import com.dordafen.btdsp.classic.ClassicManager;
import com.dordafen.btdsp.command.ControlCommands;
import com.dordafen.btdsp.model.channel.EqChannel;
import com.dordafen.btdsp.ui.adapter.ViewPagerAdapter;
import com.dordafen.btdsp.ui.dialog.BluetoothProgressDialog;
import com.dordafen.btdsp.ui.dialog.EffectDialog;
import com.dordafen.btdsp.ui.dialog.GroupingDialog;
import com.dordafen.btdsp.ui.widget.EqChannelView;
import com.dordafen.btdsp.ui.widget.IndexerView;
import com.dordafen.btdsp.ui.widget.chart.EqView;
import com.dordafen.btdsp.util.LevelMapper;

import java.util.List;

public class EqFragment extends CompoundButtonFragment implements EffectDialog.OnEffectSelectedListener, EqChannelView.BandListener {
    /**
     * Band-view ids within one page, indexed by a band's slot on its page (band %
     * AppState.channelCount); onViewCreated looks each one up inside the page that holds the band.
     */
    private static int[] channelViewIds = new int[]{R.id.eqc_1, R.id.eqc_2, R.id.eqc_3, R.id.eqc_4, R.id.eqc_5, R.id.eqc_6,
            R.id.eqc_7, R.id.eqc_8};

    /**
     * Index order matters: 0-5 are Ch1-Ch6, 6 is the centre and 7 the sub, and each index equals
     * the channel index used for getEqChannel(); onResume and the default toggle read
     * cbxChannels[7] as the sub box.
     */
    @BindViews({
            R.id.rbBtnCh1,
            R.id.rbBtnCh2,
            R.id.rbBtnCh3,
            R.id.rbBtnCh4,
            R.id.rbBtnCh5,
            R.id.rbBtnCh6,
            R.id.rbBtnCen,
            R.id.rbBtnSub,
    }) CheckBox[] cbxChannels;

    /**
     * Holds four pages built by inflateBandView in onViewCreated; a page's position is also its
     * slot in the per-page editor arrays below.
     */
    @BindView(R.id.vpChannels) ViewPager mVpChannelsPageer;

    /**
     * Redrawn from the current channel's Q, gain and frequency arrays after each edit; setColor
     * takes the channel index.
     */
    @BindView(R.id.esv_eqchart) EqView mEqChart;

    /**
     * Pair buttons for channels 1-2, 3-4 and 5-6; their text colour shows whether the pair is
     * grouped, a tap opens the grouping dialog and a long press ungroups the pair.
     */
    @BindView(R.id.btn_group_1) Button mBtnCh1_2;
    @BindView(R.id.btn_group_2) Button mBtnCh3_4;
    @BindView(R.id.btn_group_3) Button mBtnCh5_6;

    /**
     * Reset acts on long press only, through onBtnResetLongClick; the effect button opens the
     * preset dialog.
     */
    @BindView(R.id.btn_reset) Button mBtnReset;
    @BindView(R.id.btn_effect) Button mBtnEffect;

    /**
     * Page indicator for the ViewPager; refreshUi gives it four entries and onPageSelected moves
     * it.
     */
    @BindView(R.id.idv_eq) IndexerView mIdvEq;

    /**
     * One view per band across all pages, filled in onViewCreated; band i sits on page i /
     * AppState.channelCount.
     */
    EqChannelView[] channelViews = new EqChannelView[AppState.bandCount];
    /**
     * Created on the first group-button tap and reused afterwards, with its listener replaced on
     * every tap.
     */
    private GroupingDialog groupingDialog;

    /**
     * Per-page editor widgets with one slot for each of the four pages; the slot number is also
     * stored as each widget's tag so the shared listeners know which page's text to update.
     */
    SeekBar[] qSeekBars = new SeekBar[4];
    SeekBar[] freqSeekBars = new SeekBar[4];

    TextView[] qValueTexts = new TextView[4];
    TextView[] freqValueTexts = new TextView[4];

    /**
     * Plus and minus buttons per page; their tags hold the page index just like the seek bars.
     */
    ImageButton[] qPlusButtons = new ImageButton[4];
    ImageButton[] qSubButtons = new ImageButton[4];
    ImageButton[] freqPlusButtons = new ImageButton[4];
    ImageButton[] freqSubButtons = new ImageButton[4];

    /**
     * Absolute band index across all pages, not a slot within a page; the Q and frequency
     * listeners write to this band whichever page fired them.
     */
    private int currentBand; // 根据用户选择的band来做出相应的显示
    /**
     * True while refreshUi or an effect preset pushes values into the band views. While it is set,
     * onGainChanged leaves the chart's selected band alone.
     */
    private boolean chartUpdating = false;
    /**
     * Raised by the reset long press while refreshUi runs; it is passed as the last argument of
     * the single-channel setters, so writes caused by the reset carry it.
     */
    private boolean resetting = false;
    private ClassicManager connectionManager = ClassicManager.getInstance();
    /**
     * Index of the edited channel in getEqChannel() and in cbxChannels; refreshUi loads it from
     * getLastChannel() and a checkbox tap stores it back with setLastChannel.
     */
    private int currentChannel = 0;
    /**
     * Steps the page's Q bar by one position, which is 0.1 in Q; setProgress keeps the value
     * inside 0..170, and the bar's change listener does the write to the settings.
     */
    private View.OnClickListener qPlusListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (int) v.getTag();
            int progress = qSeekBars[index].getProgress();
            qSeekBars[index].setProgress(progress + 1);
        }
    };
    /**
     * Mirror of the plus button; at progress 0 (Q 1.0) setProgress keeps the bar at 0.
     */
    private View.OnClickListener qMinusListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (int) v.getTag();
            int progress = qSeekBars[index].getProgress();
            qSeekBars[index].setProgress(progress - 1);
        }
    };
    /**
     * Steps by 1 Hz from the value stored for currentBand of the current channel rather than from
     * the bar's position, then converts back with LevelMapper.toRaw; freqChangeListener stores the
     * result.
     */
    private View.OnClickListener freqPlusListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (int) v.getTag();

            int frequency = AppState.eqSettings.getEqChannel().get(currentChannel).getFreq()[currentBand] + 1;

            // A step past 20000 is dropped, so the button does nothing at the top of the range;
            // the minus button stops below 20 the same way.
            if (frequency <= 20000) { // 最大值
                int raw = LevelMapper.toRaw(frequency);
                freqSeekBars[index].setProgress(raw);
            }
        }
    };
    private View.OnClickListener freqMinusListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (int) v.getTag();
            int frequency = AppState.eqSettings.getEqChannel().get(currentChannel).getFreq()[currentBand] - 1;
            if (frequency >= 20) { // 最小值
                int raw = LevelMapper.toRaw(frequency);
                freqSeekBars[index].setProgress(raw);
            }
        }
    };
    /**
     * Turns the bar position into Q and stores it for currentBand of the current channel, or of
     * both channels of a grouped pair, then updates the band view and the chart.
     */
    private SeekBar.OnSeekBarChangeListener qChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int index = (int) seekBar.getTag();
            // Q = (progress + 10) / 10, so 0..170 spans 1.0..18.0; for example progress 62 gives
            // 72 / 10 = 7.2.
            float qValue = (float) (progress + 10) / 10;
            qValueTexts[index].setText(String.valueOf(qValue));

            // channel is read before the branch, so the chart below redraws currentChannel's
            // arrays even when the write goes to both channels of a pair.
            EqChannel channel = AppState.eqSettings.getEqChannel().get(currentChannel);
            List<EqChannel> channels = AppState.eqSettings.getEqChannel();
            // In a grouped pair the lower channel gets (true, false) and the upper (false, true);
            // an ungrouped channel gets (false, resetting). The centre and sub, indices 6 and 7,
            // fall to the final else and are not paired.
            if (currentChannel == 0 || currentChannel == 1) {
                if (AppState.eqSettings.isGroup12()) {
                    channels.get(0).setQValue(currentBand, qValue, true, false);
                    channels.get(1).setQValue(currentBand, qValue, false, true);
                } else {
                    channel.setQValue(currentBand, qValue, false, resetting);
                }
            } else if (currentChannel == 2 || currentChannel == 3) {
                if (AppState.eqSettings.isGroup34()) {
                    channels.get(2).setQValue(currentBand, qValue, true, false);
                    channels.get(3).setQValue(currentBand, qValue, false, true);
                } else {
                    channel.setQValue(currentBand, qValue, false, resetting);
                }
            } else if (currentChannel == 4 || currentChannel == 5) {
                if (AppState.eqSettings.isGroup56()) {
                    channels.get(4).setQValue(currentBand, qValue, true, false);
                    channels.get(5).setQValue(currentBand, qValue, false, true);
                } else {
                    channel.setQValue(currentBand, qValue, false, resetting);
                }
            } else {
                channel.setQValue(currentBand, qValue, false, resetting);
            }
            // The page tag only chose which text view to update; the stored value and the band
            // view follow currentBand.
            channelViews[currentBand].setQ(qValue);
            mEqChart.setPeqBands(channel.getQ(), channel.getGain(), channel.getFreq());
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        // Applies the final Q to the band view once more when the finger lifts.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            float qValue = (float) (progress + 10) / 10;
            channelViews[currentBand].setQ(qValue);
        }
    };
    /**
     * Mirrors qChangeListener for frequency: LevelMapper.toLevel turns the bar position into the
     * frequency value that is shown, stored for currentBand (on both channels of a grouped pair)
     * and drawn.
     */
    private SeekBar.OnSeekBarChangeListener freqChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int index = (int) seekBar.getTag();
            int frequencyValue = LevelMapper.toLevel(progress);
            freqValueTexts[index].setText(String.valueOf(frequencyValue));

            EqChannel channel = AppState.eqSettings.getEqChannel().get(currentChannel);
            List<EqChannel> channels = AppState.eqSettings.getEqChannel();
            if (currentChannel == 0 || currentChannel == 1) {
                if (AppState.eqSettings.isGroup12()) {
                    channels.get(0).setFreqValue(currentBand, frequencyValue, true, false);
                    channels.get(1).setFreqValue(currentBand, frequencyValue, false, true);
                } else {
                    channel.setFreqValue(currentBand, frequencyValue, false, resetting);
                }
            } else if (currentChannel == 2 || currentChannel == 3) {
                if (AppState.eqSettings.isGroup34()) {
                    channels.get(2).setFreqValue(currentBand, frequencyValue, true, false);
                    channels.get(3).setFreqValue(currentBand, frequencyValue, false, true);
                } else {
                    channel.setFreqValue(currentBand, frequencyValue, false, resetting);
                }
            } else if (currentChannel == 4 || currentChannel == 5) {
                if (AppState.eqSettings.isGroup56()) {
                    channels.get(4).setFreqValue(currentBand, frequencyValue, true, false);
                    channels.get(5).setFreqValue(currentBand, frequencyValue, false, true);
                } else {
                    channel.setFreqValue(currentBand, frequencyValue, false, resetting);
                }
            } else {
                channel.setFreqValue(currentBand, frequencyValue, false, resetting);
            }
            channelViews[currentBand].setHzValue(frequencyValue);
            mEqChart.setPeqBands(channel.getQ(), channel.getGain(), channel.getFreq());

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            int frequencyValue = LevelMapper.toLevel(progress);
            channelViews[currentBand].setHzValue(frequencyValue);
        }
    };
    /**
     * Only a band turning checked loads it into the editor; unchecks, such as those made by
     * setBandChecked, are ignored.
     */
    private EqChannelView.CheckListener channelViewCallback = new EqChannelView.CheckListener() {
        @Override
        public void onBandSelected(int pageIndex, int bandIndex, boolean checked) {
            if (checked) {
                selectBand(pageIndex, bandIndex);
            }
        }
    };
    /**
     * Closed when the upload-complete broadcast arrives; the null check lets the broadcast arrive
     * while no dialog is held.
     */
    BluetoothProgressDialog uploadDialog;
    BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Other actions are ignored; the filter registered in onViewCreated carries only this
            // one.
            if (action.equals("com.dordafen.bluetooth.UPLOAD_COMPLETE")) {
                if (uploadDialog != null) {
                    uploadDialog.cancel();
                }
            }
        }
    };

    /**
     * Inflates one editor page, stores its widgets in slot index and seeds the Q and frequency
     * bars from the given values. The change listeners are attached only after the first
     * setProgress calls, so seeding the bars does not write back into the settings.
     */
    private View inflateBandView(float qValue, int frequencyValue, int index, int layoutId) {
        View view = LayoutInflater.from(getActivity()).inflate(layoutId, null);
        qSeekBars[index] = (SeekBar) view.findViewById(R.id.seekBar_q);
        freqSeekBars[index] = (SeekBar) view.findViewById(R.id.seekBar_freq);

        qValueTexts[index] = (TextView) view.findViewById(R.id.txt_seek_q_value);
        freqValueTexts[index] = (TextView) view.findViewById(R.id.txt_seek_freq_value);

        freqPlusButtons[index] = (ImageButton) view.findViewById(R.id.ibtn_freq_plus);
        freqSubButtons[index] = (ImageButton) view.findViewById(R.id.ibtn_freq_sub);
        qSubButtons[index] = (ImageButton) view.findViewById(R.id.ibtn_q_sub);
        qPlusButtons[index] = (ImageButton) view.findViewById(R.id.ibtn_q_plus);

        // Each button carries its page index as a tag; the shared listeners read it back with
        // (int) v.getTag().
        qPlusButtons[index].setTag(index);
        qPlusButtons[index].setOnClickListener(qPlusListener);
        freqPlusButtons[index].setTag(index);
        freqPlusButtons[index].setOnClickListener(freqPlusListener);
        qSubButtons[index].setTag(index);
        qSubButtons[index].setOnClickListener(qMinusListener);
        freqSubButtons[index].setTag(index);
        freqSubButtons[index].setOnClickListener(freqMinusListener);

        // 170 steps of 0.1 give Q 1.0..18.0 under the mapping in qChangeListener.
        qSeekBars[index].setMax(170);
        qSeekBars[index].setTag(index);
        qValueTexts[index].setText(String.valueOf(qValue));
        // Inverse of the Q mapping: Q 7.2 gives 72 - 10 = 62; a Q below 1.0 would give a negative
        // position, so it is clamped to 0.
        int qProgress = (int) (qValue * 10) - 10;
        if (qProgress < 0) {
            qProgress = 0;
        }
        qSeekBars[index].setProgress(qProgress);
        qSeekBars[index].setOnSeekBarChangeListener(qChangeListener);

        freqSeekBars[index].setTag(index);
        // Frequency bar range; LevelMapper.toRaw and toLevel convert between a position in it and
        // the frequency value shown.
        freqSeekBars[index].setMax(199800);
        freqValueTexts[index].setText(String.valueOf(frequencyValue));
        // Clamped to 0 in case toRaw returns a negative position.
        int freqProgress = LevelMapper.toRaw(frequencyValue);
        if (freqProgress < 0) {
            freqProgress = 0;
        }
        freqSeekBars[index].setProgress(freqProgress);
        freqSeekBars[index].setOnSeekBarChangeListener(freqChangeListener);

        return view;
    }

    /**
     * Checks boxes i and j and clears every other; passing -1 for j checks a single box, since no
     * box has index -1.
     */
    private void setCheckedPair(int i, int j) {
        for (int k = 0; k < cbxChannels.length; k++) {
            if (k != i && k != j) {
                cbxChannels[k].setChecked(false);
            } else {
                cbxChannels[k].setChecked(true);
            }
        }
    }

    /**
     * Colour only; the grouped state itself lives in AppState.eqSettings.
     */
    private void setButtonActive(Button button, boolean active) {
        button.setTextColor(getResources().getColor(active ? R.color.text_checked : R.color.white));
    }

    /**
     * Acts only in 2.1 mode, where band views from index 12 upward follow enabled; in any other
     * mode no band view is touched.
     */
    private void setHighChannelsEnabled(boolean enabled) {
        if (AppState.channelType == AppState.ChannelType.CHANNEL_TYPE_2_1) {
            // 2.1模式下, 从第12个开始的频段随enabled切换
            for (int i = 12; i < AppState.bandCount; i++) {
                channelViews[i].setEnabled(enabled);
            }
        }
    }

    /**
     * Radio-style: exactly one band view across all pages ends up checked. pageIndex is not
     * used.
     */
    private void setBandChecked(int pageIndex, int checkedBandIndex) {
        for (int i = 0; i < AppState.bandCount; i++) {
            if (i != checkedBandIndex) {
                channelViews[i].setChecked(false);
            } else {
                channelViews[i].setChecked(true);
            }
        }
    }

    /**
     * Rebuilds the screen from the saved last channel: group buttons, checkboxes, chart, every
     * band view and the editor, then selects band 0. Any exception, such as an index past the
     * channel list, is printed and the rest of the refresh is skipped.
     */
    private void refreshUi() {
        try {
            List<EqChannel> channels = AppState.eqSettings.getEqChannel();
            // 根据最后选择的通道的数值,刷新ui.数值
            int[] gains = channels.get(AppState.eqSettings.getLastChannel()).getGain();
            float[] qs = channels.get(AppState.eqSettings.getLastChannel()).getQ();
            int[] freqs = channels.get(AppState.eqSettings.getLastChannel()).getFreq();

            // currentChannel must be set before updateChannelChecks and selectBand, which both
            // read it.
            currentChannel = AppState.eqSettings.getLastChannel();
            setButtonActive(mBtnCh1_2, AppState.eqSettings.isGroup12());
            setButtonActive(mBtnCh3_4, AppState.eqSettings.isGroup34());
            setButtonActive(mBtnCh5_6, AppState.eqSettings.isGroup56());
            updateChannelChecks();
            mEqChart.setColor(currentChannel);
            mEqChart.initPeqBands(qs, gains, freqs);
            // The flag is raised only around the band-view updates, which report no gains, so the
            // chart selection stays.
            chartUpdating = true;
            for (int i = 0; i < channelViews.length; i++) {
                channelViews[i].updateValues(qs[i], gains[i], freqs[i]);
            }
            chartUpdating = false;
            mEqChart.initCurves();
            // Four entries, matching the four pages inflated in onViewCreated.
            mIdvEq.setIndexCount(4);
            mIdvEq.setCurrentIndex(mVpChannelsPageer.getCurrentItem());

            // Selecting band 0 loads its Q and frequency into page 0's bars; if a bar's position
            // changes, its listener writes the value back to the channel with resetting as it
            // stands.
            currentBand = 0;
            selectBand(0, currentBand);
            channelViews[0].setChecked(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * bandIndex selects which values are read from the current channel. pageIndex is the page
     * whose editor is loaded. The editor is moved with setProgress, so its change
     * listener fires and writes the value back to the settings.
     */
    private void selectBand(int pageIndex, int bandIndex) {
        // currentBand is set first because the setProgress calls below fire listeners that write
        // to currentBand.
        currentBand = bandIndex;
        setBandChecked(pageIndex, bandIndex);
        EqChannel channel = AppState.eqSettings.getEqChannel().get(currentChannel);
        // Same Q-to-position mapping as inflateBandView, clamped at 0.
        int qProgress = (int) (channel.getQ()[bandIndex] * 10) - 10;
        if (qProgress < 0) qProgress = 0;
        qSeekBars[pageIndex].setProgress(qProgress);
        int freqProgress = LevelMapper.toRaw(channel.getFreq()[bandIndex]);
        if (freqProgress < 0) freqProgress = 0;
        freqSeekBars[pageIndex].setProgress(freqProgress);
    }

    /**
     * Returns the first checked box among the first AppState.channelCount, or 0 when none is
     * checked, for example after the only checked box is tapped off.
     */
    private int findCheckedChannel() {
        int ch = 0;
        for (int i = 0; i < AppState.channelCount; i++) {
            if (cbxChannels[i].isChecked()) {
                ch = i;
                break;
            }
        }
        return ch;
    }

    // check speaker channel row - left channel ,right channel; sub and center
    private void updateChannelChecks() {
        // A grouped pair shows both boxes checked; otherwise only the current channel's box is
        // checked.
        switch (currentChannel) {
            case 0:
            case 1:
                if (AppState.eqSettings.isGroup12()) {
                    setCheckedPair(0, 1);
                } else {
                    setCheckedPair(currentChannel, -1);
                }
                break;
            case 2:
            case 3:
                if (AppState.eqSettings.isGroup34()) {
                    setCheckedPair(2, 3);
                } else {
                    setCheckedPair(currentChannel, -1);
                }
                break;
            case 4:
            case 5:
                if (AppState.eqSettings.isGroup56()) {
                    setCheckedPair(4, 5);
                } else {
                    setCheckedPair(currentChannel, -1);
                }
                break;
            default:
                setCheckedPair(currentChannel, -1);
        }
    }

    /**
     * In 2.1 mode the boxes for Ch3-Ch6 and the centre are passed false, leaving Ch1, Ch2 and the
     * sub; in other modes all five are passed true.
     */
    protected void updateChannelEnables() {
        setButtonsEnabled(AppState.channelType != AppState.ChannelType.CHANNEL_TYPE_2_1,
                cbxChannels[2],
                cbxChannels[3],
                cbxChannels[4],
                cbxChannels[5],
                cbxChannels[6]);
    }

    /**
     * Action 1 reloads the screen from the settings; other codes do nothing here.
     */
    @Override
    public void performAction(int action) {
        switch (action) {
            case 1:
                refreshUi();
                break;
            default:
                break;
        }
    }

    /**
     * Receives gain edits from the band views and stores them on the last channel, or on both
     * channels of a grouped pair, with the same flags as the Q and frequency listeners. It reads
     * getLastChannel() rather than currentChannel; refreshUi and the checkbox handler set both to
     * the same index. The seekBar argument is not read, so onEffectSelected passes null.
     */
    @Override
    public void onGainChanged(SeekBar seekBar, int gain, int bandIndex) {
        try {
            int lastChannel = AppState.eqSettings.getLastChannel();
            EqChannel channel = AppState.eqSettings.getEqChannel().get(lastChannel);
            List<EqChannel> channels = AppState.eqSettings.getEqChannel();

            if (lastChannel == 0 || lastChannel == 1) {
                if (AppState.eqSettings.isGroup12()) {
                    channels.get(0).setGainValue(bandIndex, gain, true, false);
                    channels.get(1).setGainValue(bandIndex, gain, false, true);
                } else {
                    channel.setGainValue(bandIndex, gain, false, resetting);
                }
            } else if (lastChannel == 2 || lastChannel == 3) {
                if (AppState.eqSettings.isGroup34()) {
                    channels.get(2).setGainValue(bandIndex, gain, true, false);
                    channels.get(3).setGainValue(bandIndex, gain, false, true);
                } else {
                    channel.setGainValue(bandIndex, gain, false, resetting);
                }
            } else if (lastChannel == 4 || lastChannel == 5) {
                if (AppState.eqSettings.isGroup56()) {
                    channels.get(4).setGainValue(bandIndex, gain, true, false);
                    channels.get(5).setGainValue(bandIndex, gain, false, true);
                } else {
                    channel.setGainValue(bandIndex, gain, false, resetting);
                }
            } else {
                channel.setGainValue(bandIndex, gain, false, resetting);
            }
            // During bulk updates the chart keeps its selection instead of jumping through each
            // band.
            if (!chartUpdating) {
                mEqChart.selectBand(bandIndex);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Negative indices are ignored. For each band the view shows Q 7.2, the preset gain from
     * ControlCommands.curveTable[effectIndex] and the band's centre frequency, and the chart is
     * refreshed once at the end.
     */
    @Override
    public void onEffectSelected(int effectIndex) {
        if (effectIndex >= 0) {
            try {
                int[] freq = ControlCommands.getCenterFrequencies();

                // 更新Eq通道的数值; the band views only show the preset, so each gain is applied here
                chartUpdating = true;
                for (int i = 0; i < AppState.bandCount; i++) {
                    channelViews[i].updateValues(7.2f, ControlCommands.curveTable[effectIndex][i], freq[i]);
                    // Only the gain is written to the settings here; the Q and frequency shown by
                    // the band view are not stored.
                    onGainChanged(null, ControlCommands.curveTable[effectIndex][i], i);
                }
                chartUpdating = false;

                mEqChart.refreshPeq();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_eq;
    }

    /**
     * Nothing to do on commit, since onGainChanged stores each gain as it arrives.
     */
    @Override
    public void onGainCommitted(SeekBar seekBar, int gain, int bandIndex) {

    }

    /**
     * Channel 0 becomes the last channel before refreshUi, which loads the reset values into every
     * view; resetting stays raised through refreshUi so the writes its seek-bar listeners make
     * carry the flag.
     */
    @OnLongClick(R.id.btn_reset)
    public boolean onBtnResetLongClick(View view) {

        resetting = true;
        AppState.eqSettings.reset();
        AppState.eqSettings.setLastChannel(0);
        refreshUi();
        resetting = false;
        // Returning true consumes the long press.
        return true;
    }

    /**
     * Shared by all eight channel boxes; each box's tag is its channel index as a string.
     */
    @OnClick({
            R.id.rbBtnCh1,
            R.id.rbBtnCh2,
            R.id.rbBtnCh3,
            R.id.rbBtnCh4,
            R.id.rbBtnCh5,
            R.id.rbBtnCh6,
            R.id.rbBtnCen,
            R.id.rbBtnSub,
    })
    public void onCh1_Chsub_Click(View view) {
        CompoundButton box = (CompoundButton) view;
        boolean checked = box.isChecked();
        // Integer.parseInt throws if a tag is not a numeric string.
        int channel = Integer.parseInt((String) view.getTag());
        if (checked) {
            currentChannel = channel;
        } else {
            // Tapping a checked box unchecks it, so editing falls back to the first box still
            // checked, or to channel 0.
            currentChannel = findCheckedChannel();
        }

        // For a paired channel the group flags choose which channel of the pair is edited: tapping
        // Ch2 while getCh1() is 1 makes channel 0 current, and with neither flag at 1 the tapped
        // channel stays.
        switch (currentChannel) {
            case 0:
            case 1:
                if (AppState.eqSettings.getCh1() == 1) {
                    currentChannel = 0;
                } else if (AppState.eqSettings.getCh2() == 1) {
                    currentChannel = 1;
                }
                break;
            case 2:
            case 3:
                if (AppState.eqSettings.getCh3() == 1) {
                    currentChannel = 2;
                } else if (AppState.eqSettings.getCh4() == 1) {
                    currentChannel = 3;
                }
                break;
            case 4:
            case 5:
                if (AppState.eqSettings.getCh5() == 1) {
                    currentChannel = 4;
                } else if (AppState.eqSettings.getCh6() == 1) {
                    currentChannel = 5;
                }
                break;
            default:
                break;
        }

        // Stored so that refreshUi and onGainChanged, which read getLastChannel(), follow the new
        // channel.
        AppState.eqSettings.setLastChannel(currentChannel);
        mEqChart.setColor(currentChannel);
        EqChannel eqChannel = AppState.eqSettings.getEqChannel().get(currentChannel);
        mEqChart.setPeqBands(eqChannel.getQ(), eqChannel.getGain(), eqChannel.getFreq());

        // i tracks the band index alongside the for-each; every view is enabled first so bands
        // disabled by an earlier sub selection come back before the sub check below.
        int i = 0;
        for (EqChannelView channelView : channelViews) {
            channelView.setEnabled(true);
            // update channel values with current channel
            channelView.updateValues(eqChannel.getQValue(i),
                    eqChannel.getGainValue(i),
                    eqChannel.getFreqValue(i));
            i++;
        }
        // Choosing the sub disables the upper bands in 2.1 mode; any other channel enables them
        // again.
        if (view.getId() == R.id.rbBtnSub) {
            setHighChannelsEnabled(false);
        } else {
            setHighChannelsEnabled(true);
        }

        // Runs last because the pair rules may have moved currentChannel away from the box that
        // was tapped.
        updateChannelChecks();
    }

    /**
     * Checking the default box locks every editing control on the screen; unchecking unlocks them
     * and then reapplies the 2.1 limits.
     */
    @OnCheckedChanged(R.id.cb_default)
    public void onDefaultButtonCheckedChanged(CompoundButton compoundButton, boolean checked) {
        boolean nowEnabled = !checked;
        for (EqChannelView c : channelViews) {
            c.setEnabled(nowEnabled);
        }
        setButtonsEnabled(nowEnabled,
                cbxChannels[0],
                cbxChannels[1],
                cbxChannels[2],
                cbxChannels[3],
                cbxChannels[4],
                cbxChannels[5],
                cbxChannels[6],
                cbxChannels[7]);

        for (SeekBar c : freqSeekBars) {
            c.setEnabled(nowEnabled);
        }
        for (SeekBar c : qSeekBars) {
            c.setEnabled(nowEnabled);
        }

        for (ImageButton c : qPlusButtons) {
            c.setEnabled(nowEnabled);
        }
        for (ImageButton c : qSubButtons) {
            c.setEnabled(nowEnabled);
        }
        for (ImageButton c : freqPlusButtons) {
            c.setEnabled(nowEnabled);
        }
        for (ImageButton c : freqSubButtons) {
            c.setEnabled(nowEnabled);
        }
        mBtnCh1_2.setEnabled(nowEnabled);
        mBtnCh3_4.setEnabled(nowEnabled);
        mBtnCh5_6.setEnabled(nowEnabled);
        mBtnReset.setEnabled(nowEnabled);
        mBtnEffect.setEnabled(nowEnabled);
        if (nowEnabled) {
            // The 2.1 limits stay, as onResume sets them.
            updateChannelEnables();
            setHighChannelsEnabled(!cbxChannels[7].isChecked());
        }
    }

    /**
     * The dialog gets the pair index (0..2) and the pair's two channel flags; its answer, 0..5, is
     * the channel whose values are copied onto its partner and which is then shown.
     */
    @OnClick({R.id.btn_group_1, R.id.btn_group_2, R.id.btn_group_3})
    public void onGroupButtonClick(View view) {
        if (groupingDialog == null) {
            groupingDialog = new GroupingDialog(getActivity());
        }
        boolean usingFirstChannel = false, usingSecondChannel = false;
        int group = 0;
        switch (view.getId()) {
            case R.id.btn_group_1:
                usingFirstChannel = AppState.eqSettings.getCh1() == 1;
                usingSecondChannel = AppState.eqSettings.getCh2() == 1;
                group = 0;
                break;
            case R.id.btn_group_2:
                usingFirstChannel = AppState.eqSettings.getCh3() == 1;
                usingSecondChannel = AppState.eqSettings.getCh4() == 1;
                group = 1;
                break;
            case R.id.btn_group_3:
                usingFirstChannel = AppState.eqSettings.getCh5() == 1;
                usingSecondChannel = AppState.eqSettings.getCh6() == 1;
                group = 2;
                break;
        }
        groupingDialog.selectGroup(group, usingFirstChannel, usingSecondChannel);
        groupingDialog.setListener(new GroupingDialog.OnGroupSelectedListener() {
            @Override
            public void onGroupSelected(int selected) {

                // The chosen channel's flag becomes 1 and its partner's 0, the pair button lights,
                // and the chosen channel's gain, frequency and Q values are copied onto the
                // partner; for example choosing 3 copies channel 3 onto channel 2.
                switch (selected) {
                    case 0:
                        AppState.eqSettings.setCh1(1);
                        AppState.eqSettings.setCh2(0);
                        setButtonActive(mBtnCh1_2, true);
                        AppState.eqSettings.getEqChannel().get(1).setGainVal(AppState.eqSettings.getEqChannel().get(0).getGainVal());
                        AppState.eqSettings.getEqChannel().get(1).setFreqVal(AppState.eqSettings.getEqChannel().get(0).getFreqVal());
                        AppState.eqSettings.getEqChannel().get(1).setQVal(AppState.eqSettings.getEqChannel().get(0).getQVal());
                        break;
                    case 1:
                        AppState.eqSettings.setCh1(0);
                        AppState.eqSettings.setCh2(1);
                        setButtonActive(mBtnCh1_2, true);
                        AppState.eqSettings.getEqChannel().get(0).setGainVal(AppState.eqSettings.getEqChannel().get(1).getGainVal());
                        AppState.eqSettings.getEqChannel().get(0).setFreqVal(AppState.eqSettings.getEqChannel().get(1).getFreqVal());
                        AppState.eqSettings.getEqChannel().get(0).setQVal(AppState.eqSettings.getEqChannel().get(1).getQVal());
                        break;
                    case 2:
                        AppState.eqSettings.setCh3(1);
                        AppState.eqSettings.setCh4(0);
                        setButtonActive(mBtnCh3_4, true);
                        AppState.eqSettings.getEqChannel().get(3).setGainVal(AppState.eqSettings.getEqChannel().get(2).getGainVal());
                        AppState.eqSettings.getEqChannel().get(3).setFreqVal(AppState.eqSettings.getEqChannel().get(2).getFreqVal());
                        AppState.eqSettings.getEqChannel().get(3).setQVal(AppState.eqSettings.getEqChannel().get(2).getQVal());
                        break;
                    case 3:
                        AppState.eqSettings.setCh3(0);
                        AppState.eqSettings.setCh4(1);
                        setButtonActive(mBtnCh3_4, true);
                        AppState.eqSettings.getEqChannel().get(2).setGainVal(AppState.eqSettings.getEqChannel().get(3).getGainVal());
                        AppState.eqSettings.getEqChannel().get(2).setFreqVal(AppState.eqSettings.getEqChannel().get(3).getFreqVal());
                        AppState.eqSettings.getEqChannel().get(2).setQVal(AppState.eqSettings.getEqChannel().get(3).getQVal());
                        break;
                    case 4:
                        AppState.eqSettings.setCh5(1);
                        AppState.eqSettings.setCh6(0);
                        setButtonActive(mBtnCh5_6, true);
                        AppState.eqSettings.getEqChannel().get(5).setGainVal(AppState.eqSettings.getEqChannel().get(4).getGainVal());
                        AppState.eqSettings.getEqChannel().get(5).setFreqVal(AppState.eqSettings.getEqChannel().get(4).getFreqVal());
                        AppState.eqSettings.getEqChannel().get(5).setQVal(AppState.eqSettings.getEqChannel().get(4).getQVal());
                        break;
                    case 5:
                        AppState.eqSettings.setCh5(0);
                        AppState.eqSettings.setCh6(1);
                        setButtonActive(mBtnCh5_6, true);
                        AppState.eqSettings.getEqChannel().get(4).setGainVal(AppState.eqSettings.getEqChannel().get(5).getGainVal());
                        AppState.eqSettings.getEqChannel().get(4).setFreqVal(AppState.eqSettings.getEqChannel().get(5).getFreqVal());
                        AppState.eqSettings.getEqChannel().get(4).setQVal(AppState.eqSettings.getEqChannel().get(5).getQVal());
                        break;
                    default:
                        break;
                }

                // 切换到所选的声道 (unchecked first, so the tap checks it even when it is shown)
                cbxChannels[selected].setChecked(false);
                // performClick runs onCh1_Chsub_Click, which makes the chosen channel current and
                // reloads the views from it.
                cbxChannels[selected].performClick();
            }

        });
        // The same dialog object is reused, so it is shown only when not already open.
        if (!groupingDialog.isShowing()) {
            groupingDialog.show(); // 显示窗口
        }
    }

    /**
     * Ungroups a pair: both of its flags drop to 0, the button returns to white and the boxes are
     * redrawn. A pair that is not grouped is left unchanged, and true is returned in every case so
     * the long press does not also fire the click.
     */
    @OnLongClick({R.id.btn_group_1, R.id.btn_group_2, R.id.btn_group_3})
    public boolean onGroupButtonLongClick(View view) {
        switch (view.getId()) {
            case R.id.btn_group_1:
                if (AppState.eqSettings.isGroup12()) {
                    AppState.eqSettings.setCh1(0);
                    AppState.eqSettings.setCh2(0);
                    setButtonActive(((Button) view), false);
                    updateChannelChecks();
                }
                break;
            case R.id.btn_group_2:
                if (AppState.eqSettings.isGroup34()) {
                    AppState.eqSettings.setCh3(0);
                    AppState.eqSettings.setCh4(0);

                    setButtonActive(((Button) view), false);
                    updateChannelChecks();
                }
                break;
            case R.id.btn_group_3:
                if (AppState.eqSettings.isGroup56()) {
                    AppState.eqSettings.setCh5(0);
                    AppState.eqSettings.setCh6(0);

                    setButtonActive(((Button) view), false);
                    updateChannelChecks();

                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * A new EffectDialog is built on each tap; the chosen preset comes back through
     * onEffectSelected.
     */
    @OnClick({
            R.id.btn_effect,
    })
    public void onOtherButtonClick(View view) {
        switch (view.getId()) {
            case R.id.btn_effect:
                EffectDialog dialog = new EffectDialog(getActivity(), this);
                dialog.setListener(this);
                dialog.show();

                break;
            default:
                break;
        }
    }

    /**
     * setHighChannelsEnabled runs after refreshUi because it reads the sub box, cbxChannels[7],
     * whose state updateChannelChecks sets inside refreshUi.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshUi();
        updateChannelEnables();
        setHighChannelsEnabled(!cbxChannels[7].isChecked());
    }

    /**
     * Builds the pager pages, wires every band view and registers the upload receiver, which
     * onDestroy unregisters.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        IntentFilter filter = new IntentFilter("com.dordafen.bluetooth.UPLOAD_COMPLETE");
        getActivity().registerReceiver(uploadReceiver, filter);

        ViewPagerAdapter adapter = new ViewPagerAdapter();
        mVpChannelsPageer.setAdapter(adapter);
        mVpChannelsPageer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            // Switching the page records it in AppState.eqPageIndex, moves the indexer and loads
            // the current band into that page's editor.
            @Override
            public void onPageSelected(int position) {
                AppState.eqPageIndex = position;
                mIdvEq.setCurrentIndex(position);
                selectBand(position, currentBand);
            }
        });

        // Each page is seeded from its first band, 0, 8, 16 and 24, with eight band views per
        // page; refreshUi in onResume reloads the values afterwards.
        EqChannel channel = AppState.eqSettings.getEqChannel().get(currentChannel);
        adapter.addPageView(inflateBandView(channel.getQ()[0], channel.getFreq()[0], 0, R.layout.layout_eq_channel1));
        adapter.addPageView(inflateBandView(channel.getQ()[8], channel.getFreq()[8], 1, R.layout.layout_eq_channel2));
        adapter.addPageView(inflateBandView(channel.getQ()[16], channel.getFreq()[16], 2, R.layout.layout_eq_channel3));
        adapter.addPageView(inflateBandView(channel.getQ()[24], channel.getFreq()[24], 3, R.layout.layout_eq_channel4));

        // Band i goes to page i / channelCount and to view id channelViewIds[i % channelCount];
        // with a channelCount of 8, band 10 lands on page 1 in the eqc_3 slot.
        int[] frequencies = ControlCommands.getCenterFrequencies();
        for (int i = 0; i < AppState.bandCount; i++) {
            View wrap = adapter.getViews().get(i / AppState.channelCount);
            channelViews[i] = (EqChannelView) wrap.findViewById(channelViewIds[i % AppState.channelCount]);
            // bind gets the page, the band index, its centre frequency and this fragment as
            // BandListener, so gain edits reach onGainChanged.
            channelViews[i].bind(i / AppState.channelCount, i, frequencies[i], this);
            channelViews[i].setOnCheckChangedCallback(channelViewCallback);
        }

        // Band 0 starts checked to match the initial currentBand of 0.
        channelViews[0].setChecked(true);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(uploadReceiver);
    }
}
