/*
 * Edits the crossover settings of one output channel at a time and keeps a paired channel in step.
 * Channel check boxes pick the channel, which is stored as lastChannel in AppState.xoverSettings.
 * The four pass radios, the two filter-type spinners and the two XOverPassView slope/frequency
 * pickers write into that channel, and into its grouped partner when 1/2, 3/4 or 5/6 are paired.
 * Then they send the channel command and redraw the EqView. The isListening flag is cleared while
 * the fragment pushes stored values into its own widgets, so that those programmatic changes are
 * not sent back as edits. onViewCreated must run before onResume calls loadState, because the
 * spinners need their adapters first.
 */
package com.dordafen.btdsp.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnItemSelected;
import butterknife.OnLongClick;

import com.dordafen.btdsp.AppState;
import com.dordafen.btdsp.R;
import com.dordafen.btdsp.model.channel.EqChannel;
import com.dordafen.btdsp.model.channel.XoverChannel;
import com.dordafen.btdsp.ui.adapter.SpinnerAdapter;
import com.dordafen.btdsp.ui.dialog.GroupingDialog;
import com.dordafen.btdsp.ui.widget.PanelController;
import com.dordafen.btdsp.ui.widget.XOverPassView;
import com.dordafen.btdsp.ui.widget.chart.EqView;
import com.dordafen.btdsp.util.CrossoverMath;
import com.dordafen.btdsp.util.DebugLog;

/**
 * Acts as the XOverPassView listener for both pass views; the listener is detached and reattached
 * around every refresh in refreshPassViews.
 */
public class XoverFragment extends CompoundButtonFragment implements XOverPassView.PassChangeListener {

    @BindView(R.id.spinner_hight_pass)
    Spinner mSpinnerHighPass;
    @BindView(R.id.spinner_low_pass)
    Spinner mSpinnerLowPass;
    /**
     * The order here is high bypass, high pass, low bypass, low pass; onCheckedChanged uses the
     * array to make the four buttons exclusive.
     */
    @BindViews({R.id.cbx_hight_by_switch, R.id.cbx_high_switch, R.id.cbx_low_by_switch, R.id.cbx_low_switch})
    RadioButton[] cbxPassButtons;
    /**
     * The array index serves as the channel index: checkChannels, getCheckedChannel and
     * updateGroupCheck all index this array with lastChannel values, so index 6 is the centre box
     * and index 7 the sub box.
     */
    @BindViews({R.id.rbBtnCh1, R.id.rbBtnCh2, R.id.rbBtnCh3, R.id.rbBtnCh4, R.id.rbBtnCh5, R.id.rbBtnCh6, R.id.rbBtnCen, R.id.rbBtnSub})
    CheckBox[] cbxChannels;
    @BindView(R.id.btn_group_1)
    Button mBtnCh1_2;
    @BindView(R.id.btn_group_2)
    Button mBtnCh3_4;
    @BindView(R.id.btn_group_3)
    Button mBtnCh5_6;
    @BindView(R.id.cbx_hight_by_switch)
    RadioButton mRbHighByPass;
    @BindView(R.id.cbx_high_switch)
    RadioButton mRbHighPass;
    @BindView(R.id.cbx_low_by_switch)
    RadioButton mRbLowByPass;
    @BindView(R.id.cbx_low_switch)
    RadioButton mRbLowPass;
    @BindView(R.id.xpv_high_pass)
    XOverPassView mXpvHighPass;
    @BindView(R.id.xpv_low_pass)
    XOverPassView mXpvLowPass;
    @BindView(R.id.esv_eqchart)
    EqView mEqChart;
    private PanelController panelController;
    /**
     * For the 2.1 channel type, setButtonsEnabled receives false for boxes 2 through 6, so only
     * indexes 0, 1 and 7 stay as they were.
     */
    protected void updateChannelEnabled() {

        setButtonsEnabled(AppState.channelType != AppState.ChannelType.CHANNEL_TYPE_2_1,
                cbxChannels[2], cbxChannels[3], cbxChannels[4],
                cbxChannels[5], cbxChannels[6]);
    }

    /**
     * Checks exactly the boxes at channel1 and channel2 and unchecks all others; passing -1 as
     * channel2 leaves a single box checked, e.g. (2, -1) checks only index 2.
     */
    private void checkChannels(int channel1, int channel2) {
        for (int i = 0; i < cbxChannels.length; i++) {
            if (i != channel1 && i != channel2)
                cbxChannels[i].setChecked(false);
            else
                cbxChannels[i].setChecked(true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xover;
    }

    private XoverChannel selectedChannel;
    private GroupingDialog groupDialog;

    /**
     * Action 1 is a profile load. It reloads all controls from AppState so the loaded values are
     * shown.
     */
    @Override
    public void performAction(int action) {
        // Any other action code is ignored.
        switch (action) {
            case 1:
                loadState();
                break;
        }
    }

    @OnClick({R.id.rbBtnCh1, R.id.rbBtnCh2, R.id.rbBtnCh3, R.id.rbBtnCh4, R.id.rbBtnCh5, R.id.rbBtnCh6, R.id.rbBtnCen, R.id.rbBtnSub})
    public void onCh1_Chsub_Click(View v) {
        CompoundButton rbBtnCh = (CompoundButton) v;
        // Each channel box carries its channel index as a String tag; a non-numeric tag would make
        // parseInt throw.
        int channel = Integer.parseInt((String) v.getTag());
        // The box state is read after the tap has toggled it, so false means the tap unchecked it;
        // the first box that is still checked is then used instead.
        if (!rbBtnCh.isChecked()) {
            channel = getCheckedChannel();
        }
        // Inside a pair, the selection is redirected to the lead channel, which is the one whose
        // ch flag is 1. For example, with ch2 set for pair 1/2, a tap on index 0 yields channel 1.
        // Indexes 6 and 7 are never redirected.
        switch (channel) {
            case 0:
            case 1:
                if (AppState.xoverSettings.getCh1() == 1) {
                    channel = 0;
                } else if (AppState.xoverSettings.getCh2() == 1) {
                    channel = 1;
                }
                break;
            case 2:
            case 3:
                if (AppState.xoverSettings.getCh3() == 1) {
                    channel = 2;
                } else if (AppState.xoverSettings.getCh4() == 1) {
                    channel = 3;
                }
                break;
            case 4:
            case 5:
                if (AppState.xoverSettings.getCh5() == 1) {
                    channel = 4;
                } else if (AppState.xoverSettings.getCh6() == 1) {
                    channel = 5;
                }
                break;
        }
        AppState.xoverSettings.setLastChannel(channel);
        // Muted so that the check-box and radio changes made by the refresh send nothing;
        // refreshPassViews turns listening back on itself, and it is set again after it.
        isListening = false;
        updateGroupCheck();
        refreshPassViews();
        isListening = true;
    }

    /**
     * Only the first AppState.channelCount boxes are scanned; when none is checked the result is
     * 0.
     */
    private int getCheckedChannel() {
        for (int i = 0; i < AppState.channelCount; i++) {
            if (cbxChannels[i].isChecked())
                return i;
        }
        return 0;
    }

    @OnCheckedChanged({R.id.cbx_hight_by_switch, R.id.cbx_high_switch, R.id.cbx_low_by_switch, R.id.cbx_low_switch})
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Unchecking events are ignored; only the newly checked button drives the state.
        if (isChecked) {
            Log.e("te", compoundButton.getText().toString());
            // Unchecks the other three buttons, because they are separate RadioButtons rather than
            // one RadioGroup.
            for (RadioButton passButton : cbxPassButtons) {
                if (compoundButton.getId() != passButton.getId()) {
                    passButton.setChecked(false);
                }
            }
            // Pass type codes, as refreshPassViews maps them: 1 high pass, 2 low pass, 3 high
            // bypass, 4 low bypass, 0 none. Only the active side's picker and spinner stay
            // enabled.
            if (compoundButton == mRbHighPass) {
                mXpvHighPass.setEnabled(true);
                mSpinnerHighPass.setEnabled(true);
                mXpvLowPass.setEnabled(false);
                mSpinnerLowPass.setEnabled(false);
                applyPassType(1);
                // After the type is written to the pair, the spinner and picker are restored from
                // the shown channel; this branch itself sends no command.
                mSpinnerHighPass.setSelection(selectedChannel.getHighFilterType());
                mXpvHighPass.setPassState(selectedChannel.getHighFilterValue(), selectedChannel.getHighFrequency(), true);
            } else if (compoundButton == mRbLowPass) {
                mXpvHighPass.setEnabled(false);
                mSpinnerHighPass.setEnabled(false);
                mXpvLowPass.setEnabled(true);
                mSpinnerLowPass.setEnabled(true);
                applyPassType(2);
                mSpinnerLowPass.setSelection(selectedChannel.getLowFilterType());
                mXpvLowPass.setPassState(selectedChannel.getLowFilterValue(), selectedChannel.getLowFrequency(), true);
            } else if (compoundButton == mRbHighByPass) {
                mXpvHighPass.setEnabled(false);
                mSpinnerHighPass.setEnabled(false);
                mXpvLowPass.setEnabled(false);
                mSpinnerLowPass.setEnabled(false);
                // The current channel is fetched before applyPassType writes the bypass type to it
                // and its partner; the command goes out only during a user edit.
                XoverChannel xch = AppState.xoverSettings.getCurrentChannel();
                applyPassType(3);
                if (isListening)
                    xch.sendCmd();
            } else if (compoundButton == mRbLowByPass) {
                mXpvHighPass.setEnabled(false);
                mSpinnerHighPass.setEnabled(false);
                mXpvLowPass.setEnabled(false);
                mSpinnerLowPass.setEnabled(false);
                XoverChannel xch = AppState.xoverSettings.getCurrentChannel();
                applyPassType(4);
                if (isListening)
                    xch.sendCmd();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the controller that onViewCreated created.
        panelController.release();
        super.onDestroy();
    }

    @OnClick({R.id.btn_group_1, R.id.btn_group_2, R.id.btn_group_3})
    public void onGroupButtonClick(View v) {
        boolean ch1 = false;
        boolean ch2 = false;
        int group = 0;
        // A single dialog is created lazily and reused; its listener is replaced on every click,
        // so the callback always belongs to the last pressed button.
        if (groupDialog == null)
            groupDialog = new GroupingDialog(getActivity());
        // The ch flags of the pressed pair preselect the dialog, and group 0, 1 or 2 names the
        // pair.
        switch (v.getId()) {
            case R.id.btn_group_1:
                ch1 = AppState.xoverSettings.getCh1() == 1;
                ch2 = AppState.xoverSettings.getCh2() == 1;
                group = 0;
                break;
            case R.id.btn_group_2:
                ch1 = AppState.xoverSettings.getCh3() == 1;
                ch2 = AppState.xoverSettings.getCh4() == 1;
                group = 1;
                break;
            case R.id.btn_group_3:
                ch1 = AppState.xoverSettings.getCh5() == 1;
                ch2 = AppState.xoverSettings.getCh6() == 1;
                group = 2;
                break;
        }
        groupDialog.selectGroup(group, ch1, ch2);
        groupDialog.setListener(new GroupingDialog.OnGroupSelectedListener() {
            @Override
            public void onGroupSelected(int group) {
                // The group argument shadows the outer variable and holds the index of the new
                // lead channel, 0 to 5. An even value makes the first channel of the pair the
                // lead, and an odd value the second. For example, 3 sets ch3=0 and ch4=1, then
                // copies channel 3's pass type, high and low settings into channel 2 and sends
                // channel 3's command.
                DebugLog.logError("o", "onGrouping:" + group);
                switch (group) {
                    case 0:
                        AppState.xoverSettings.setCh1(1);
                        AppState.xoverSettings.setCh2(0);
                        setButtonTextColor(mBtnCh1_2, true);
                        // 同步两个通道的值
                        XoverChannel gc = AppState.xoverSettings.getChannel().get(0);
                        AppState.xoverSettings.getChannel().get(1).setPassType(gc.getPassType());
                        AppState.xoverSettings.getChannel().get(1).setHighPassValue(gc.getHighFilterType(), gc.getHighFilterValue(), gc.getHighFrequency());
                        AppState.xoverSettings.getChannel().get(1).setLowPassValue(gc.getLowFilterType(), gc.getLowFilterValue(), gc.getLowFrequency());
                        gc.sendCmd();
                        break;
                    case 1:
                        AppState.xoverSettings.setCh1(0);
                        AppState.xoverSettings.setCh2(1);
                        setButtonTextColor(mBtnCh1_2, true);
                        // 同步两个通道的值
                        gc = AppState.xoverSettings.getChannel().get(1);
                        AppState.xoverSettings.getChannel().get(0).setPassType(gc.getPassType());
                        AppState.xoverSettings.getChannel().get(0).setHighPassValue(gc.getHighFilterType(), gc.getHighFilterValue(), gc.getHighFrequency());
                        AppState.xoverSettings.getChannel().get(0).setLowPassValue(gc.getLowFilterType(), gc.getLowFilterValue(), gc.getLowFrequency());
                        gc.sendCmd();
                        break;
                    case 2:
                        AppState.xoverSettings.setCh3(1);
                        AppState.xoverSettings.setCh4(0);
                        setButtonTextColor(mBtnCh3_4, true);
                        // 同步两个通道的值
                        gc = AppState.xoverSettings.getChannel().get(2);
                        AppState.xoverSettings.getChannel().get(3).setPassType(gc.getPassType());
                        AppState.xoverSettings.getChannel().get(3).setHighPassValue(gc.getHighFilterType(), gc.getHighFilterValue(), gc.getHighFrequency());
                        AppState.xoverSettings.getChannel().get(3).setLowPassValue(gc.getLowFilterType(), gc.getLowFilterValue(), gc.getLowFrequency());
                        gc.sendCmd();
                        break;
                    case 3:
                        AppState.xoverSettings.setCh3(0);
                        AppState.xoverSettings.setCh4(1);
                        setButtonTextColor(mBtnCh3_4, true);
                        // 同步两个通道的值
                        gc = AppState.xoverSettings.getChannel().get(3);
                        AppState.xoverSettings.getChannel().get(2).setPassType(gc.getPassType());
                        AppState.xoverSettings.getChannel().get(2).setHighPassValue(gc.getHighFilterType(), gc.getHighFilterValue(), gc.getHighFrequency());
                        AppState.xoverSettings.getChannel().get(2).setLowPassValue(gc.getLowFilterType(), gc.getLowFilterValue(), gc.getLowFrequency());
                        gc.sendCmd();
                        break;
                    case 4:
                        AppState.xoverSettings.setCh5(1);
                        AppState.xoverSettings.setCh6(0);
                        setButtonTextColor(mBtnCh5_6, true);
                        // 同步两个通道的值
                        gc = AppState.xoverSettings.getChannel().get(4);
                        AppState.xoverSettings.getChannel().get(5).setPassType(gc.getPassType());
                        AppState.xoverSettings.getChannel().get(5).setHighPassValue(gc.getHighFilterType(), gc.getHighFilterValue(), gc.getHighFrequency());
                        AppState.xoverSettings.getChannel().get(5).setLowPassValue(gc.getLowFilterType(), gc.getLowFilterValue(), gc.getLowFrequency());
                        gc.sendCmd();
                        break;
                    case 5:
                        AppState.xoverSettings.setCh5(0);
                        AppState.xoverSettings.setCh6(1);
                        setButtonTextColor(mBtnCh5_6, true);
                        // 同步两个通道的值
                        gc = AppState.xoverSettings.getChannel().get(5);
                        AppState.xoverSettings.getChannel().get(4).setPassType(gc.getPassType());
                        AppState.xoverSettings.getChannel().get(4).setHighPassValue(gc.getHighFilterType(), gc.getHighFilterValue(), gc.getHighFrequency());
                        AppState.xoverSettings.getChannel().get(4).setLowPassValue(gc.getLowFilterType(), gc.getLowFilterValue(), gc.getLowFrequency());
                        gc.sendCmd();
                        break;

                }
                // Simulates a tap on the lead channel box. This runs onCh1_Chsub_Click, which
                // re-selects the lead and rebuilds the UI; the box is unchecked first, so the tap
                // checks it even when the lead is the channel shown.
                cbxChannels[group].setChecked(false);
                cbxChannels[group].performClick();
            }
        });
        // Avoids calling show on a dialog that is already visible.
        if (!groupDialog.isShowing()) {
            groupDialog.show();
        }
    }

    @OnLongClick({R.id.btn_group_1, R.id.btn_group_2, R.id.btn_group_3})
    public boolean onGroupButtonLongClick(View v) {
        // A long press ungroups a pair only if it is grouped: it clears both lead flags, turns the
        // button text white again and rebuilds the box checks.
        switch (v.getId()) {
            case R.id.btn_group_1:
                if (AppState.xoverSettings.isGroup12()) {
                    AppState.xoverSettings.setCh1(0);
                    AppState.xoverSettings.setCh2(0);
                    setButtonTextColor((Button) v, false);
                    updateGroupCheck();
                }
                break;
            case R.id.btn_group_2:
                if (AppState.xoverSettings.isGroup34()) {
                    AppState.xoverSettings.setCh3(0);
                    AppState.xoverSettings.setCh4(0);
                    setButtonTextColor((Button) v, false);
                    updateGroupCheck();
                }
                break;
            case R.id.btn_group_3:
                if (AppState.xoverSettings.isGroup56()) {
                    AppState.xoverSettings.setCh5(0);
                    AppState.xoverSettings.setCh6(0);
                    setButtonTextColor((Button) v, false);
                    updateGroupCheck();
                }
                break;
        }
        // Returning true consumes the long press, so the same gesture does not also run
        // onGroupButtonClick and open the dialog.
        return true;
    }

    private void updateGroupCheck() {
        // The box checks follow lastChannel: both boxes of a grouped pair are checked, otherwise
        // only that channel's box. For example, lastChannel 3 with 3/4 grouped checks indexes 2
        // and 3.
        int channel = AppState.xoverSettings.getLastChannel();
        switch (channel) {
            case 0:
            case 1:
                if (AppState.xoverSettings.isGroup12()) {
                    checkChannels(0, 1);
                } else {
                    checkChannels(channel, -1);
                }
                break;
            case 2:
            case 3:
                if (AppState.xoverSettings.isGroup34()) {
                    checkChannels(2, 3);
                } else {
                    checkChannels(channel, -1);
                }

                break;
            case 4:
            case 5:
                if (AppState.xoverSettings.isGroup56()) {
                    checkChannels(4, 5);
                } else {
                    checkChannels(channel, -1);
                }

                break;
            // The centre and sub channels, 6 and 7, are never paired.
            default:
                checkChannels(channel, -1);
                break;
        }
    }

    private void setButtonTextColor(Button button, boolean active) {
        // text_checked marks a grouped pair's button and white marks an ungrouped one.
        button.setTextColor(getResources().getColor(active ? R.color.text_checked : R.color.white));
    }

    /**
     * Channel that received the last slope/frequency edit, -1 before the first. It is used to
     * switch that channel's output off when editing moves to another channel.
     */
    int prevChannel = -1;

    @OnItemSelected(R.id.spinner_hight_pass)
    public void onHighPassSpinnerItemSelect(
            AdapterView<?> parent, View view, int position, long id) {
        // The spinner position is the filter type code, because both spinners are filled from the
        // same xover_filter_types array in onViewCreated.
        XoverChannel xch = AppState.xoverSettings.getCurrentChannel();
        DebugLog.logError("te", "spinner_hight_pass");
        // Slope option 3 is only visible for filter type 2
        if (position != 2) {
            mXpvHighPass.setItemVisibility(3, View.GONE);
            int curPass = selectedChannel.getPassType();
            // A stored slope value of 4 is lowered to 3 when the type leaves 2. For example, type
            // 2 with value 4 switched to type 0 gives value 3 for the channel and its partner, and
            // the picker is redrawn as active only if the pass type is 1. The check reads only the
            // shown channel.
            if (selectedChannel.getHighFilterValue() == 4) {
                applyHighFilterValue(3);
                mXpvHighPass.setPassState(3, selectedChannel.getHighFrequency(), curPass == 1);
            }
        } else {
            mXpvHighPass.setItemVisibility(3, View.VISIBLE);
        }
        // Writes the type to the pair, turns both outputs on, and sends the current channel only
        // during a user edit.
        applyHighFilterType(position);
        applyOnOff(1);
        if (isListening)
            xch.sendCmd();

    }

    @OnItemSelected(R.id.spinner_low_pass)
    public void onLowPassSpinnerItemSelect(
            AdapterView<?> parent, View view, int position, long id) {
        XoverChannel xch = AppState.xoverSettings.getCurrentChannel();
        DebugLog.logError("te", "spinner_low_pass");
        // Slope option 3 is only visible for filter type 2
        if (position != 2) {
            mXpvLowPass.setItemVisibility(3, View.GONE);
            // Mirrors the high-pass handler, except that the picker counts as active only for pass
            // type 2.
            int curPass = selectedChannel.getPassType();
            if (selectedChannel.getLowFilterValue() == 4) {
                applyLowFilterValue(3);
                mXpvLowPass.setPassState(3, selectedChannel.getLowFrequency(), curPass == 2);
            }
        } else {
            mXpvLowPass.setItemVisibility(3, View.VISIBLE);
        }
        applyLowFilterType(position);
        applyOnOff(1);
        if (isListening)
            xch.sendCmd();
    }

    /**
     * Each apply helper writes to the current channel and, when getChannelPair finds a grouped
     * partner, to that partner too. Every helper except this one then redraws the chart.
     */
    private void applyOnOff(int onOff) {
        int[] pair = getChannelPair();
        AppState.xoverSettings.getChannel().get(pair[0]).setOnOff(onOff);
        if (pair[1] != -1)
            AppState.xoverSettings.getChannel().get(pair[1]).setOnOff(onOff);
    }

    private void applyHighFilterType(int position) {
        int[] pair = getChannelPair();
        AppState.xoverSettings.getChannel().get(pair[0]).setHighFilterType(position);
        if (pair[1] != -1)
            AppState.xoverSettings.getChannel().get(pair[1]).setHighFilterType(position);
        refreshEqChart();
    }

    private void applyLowFilterType(int position) {
        int[] pair = getChannelPair();
        AppState.xoverSettings.getChannel().get(pair[0]).setLowFilterType(position);
        if (pair[1] != -1)
            AppState.xoverSettings.getChannel().get(pair[1]).setLowFilterType(position);
        refreshEqChart();
    }

    /**
     * Takes the same pass codes that onCheckedChanged uses, 1 to 4.
     */
    private void applyPassType(int pass) {
        int[] pair = getChannelPair();
        AppState.xoverSettings.getChannel().get(pair[0]).setPassType(pass);
        if (pair[1] != -1)
            AppState.xoverSettings.getChannel().get(pair[1]).setPassType(pass);
        refreshEqChart();
    }

    private void applyLowFilterValue(int value) {
        int[] pair = getChannelPair();
        AppState.xoverSettings.getChannel().get(pair[0]).setLowFilterValue(value);
        if (pair[1] != -1)
            AppState.xoverSettings.getChannel().get(pair[1]).setLowFilterValue(value);
        refreshEqChart();
    }

    private void applyHighFilterValue(int value) {
        int[] pair = getChannelPair();
        AppState.xoverSettings.getChannel().get(pair[0]).setHighFilterValue(value);
        if (pair[1] != -1)
            AppState.xoverSettings.getChannel().get(pair[1]).setHighFilterValue(value);
        refreshEqChart();
    }

    /**
     * Sets filter type, slope and frequency in one call on each channel of the pair.
     */
    private void applyHighPassValue(int filterType, int value, int frequency) {
        int[] pair = getChannelPair();
        AppState.xoverSettings.getChannel().get(pair[0]).setHighPassValue(filterType, value, frequency);
        if (pair[1] != -1)
            AppState.xoverSettings.getChannel().get(pair[1]).setHighPassValue(filterType, value, frequency);
        refreshEqChart();
    }

    private void applyLowPassValue(int filterType, int value, int frequency) {
        int[] pair = getChannelPair();
        AppState.xoverSettings.getChannel().get(pair[0]).setLowPassValue(filterType, value, frequency);
        if (pair[1] != -1)
            AppState.xoverSettings.getChannel().get(pair[1]).setLowPassValue(filterType, value, frequency);
        refreshEqChart();

    }

    /**
     * Runs only during user edits; refreshPassViews also detaches this listener while it loads
     * values.
     */
    @Override
    public void onFilterChanged(XOverPassView v, int slope, int frequency) {
        if (isListening) {
            DebugLog.logError("tes", "" + frequency);
            // When edits move to another channel, the previously edited channel alone, not its
            // partner, is set to onOff 0. For example, after editing 0 and then dragging on 2,
            // channel 0 becomes off and prevChannel becomes 2.
            if (prevChannel != AppState.xoverSettings.getLastChannel()) {
                if (prevChannel >= 0) AppState.xoverSettings.getChannel().get(prevChannel).setOnOff(0);
                prevChannel = AppState.xoverSettings.getLastChannel();
            }
            XoverChannel xch = AppState.xoverSettings.getCurrentChannel();
            applyOnOff(1);
            // The pass type follows the picker that changed, 1 for high and 2 for low. The filter
            // type is read from that side's spinner, and slope and frequency from the picker.
            switch (v.getId()) {
                case R.id.xpv_high_pass:
                    applyPassType(1);
                    applyHighPassValue(mSpinnerHighPass.getSelectedItemPosition(), v.getCheckId(), v.getFrenquency());
                    break;
                case R.id.xpv_low_pass:
                    applyPassType(2);
                    applyLowPassValue(mSpinnerLowPass.getSelectedItemPosition(), v.getCheckId(), v.getFrenquency());
                    break;
            }
            xch.sendCmd();
        }
    }


    /**
     * Listening is off and both pickers are detached, so the radio, spinner and picker changes
     * below are not treated as edits.
     */
    private void refreshPassViews() {
        isListening = false;
        mXpvHighPass.setPassChangeListener(null);
        mXpvLowPass.setPassChangeListener(null);
        // selectedChannel always follows lastChannel; refreshEqChart and the spinner handlers read
        // it.
        selectedChannel = AppState.xoverSettings.getChannel().get(AppState.xoverSettings.getLastChannel());
        if (selectedChannel != null) {
            int curPass = selectedChannel.getPassType();
            switch (curPass) {
                // Pass type 0 unchecks all four radios and restores both spinners; the other types
                // check their radio, and onCheckedChanged then unchecks the rest whenever the
                // state changes.
                case 0:
                    mRbHighPass.setChecked(false);
                    mRbLowPass.setChecked(false);
                    mRbHighByPass.setChecked(false);
                    mRbLowByPass.setChecked(false);
                    mSpinnerHighPass.setSelection(selectedChannel.getHighFilterType());
                    mSpinnerLowPass.setSelection(selectedChannel.getLowFilterType());
                    break;
                case 1:
                    mRbHighPass.setChecked(true);
                    mRbLowPass.setChecked(false);
                    mSpinnerHighPass.setSelection(selectedChannel.getHighFilterType());
                    break;
                case 2:
                    mRbHighPass.setChecked(false);
                    mRbLowPass.setChecked(true);
                    mSpinnerLowPass.setSelection(selectedChannel.getLowFilterType());
                    break;
                case 3:
                    mRbHighByPass.setChecked(true);
                    mSpinnerHighPass.setSelection(selectedChannel.getHighFilterType());
                    break;
                case 4:
                    mRbLowByPass.setChecked(true);
                    mSpinnerLowPass.setSelection(selectedChannel.getLowFilterType());
                    break;
            }
            // Both pickers get their stored slope and frequency, but each is drawn as active only
            // when the pass type is its own side, 1 or 2.
            mXpvHighPass.setPassState(selectedChannel.getHighFilterValue(),
                    selectedChannel.getHighFrequency(), curPass == 1);
            mXpvLowPass.setPassState(selectedChannel.getLowFilterValue(),
                    selectedChannel.getLowFrequency(), curPass == 2);
        }
        mXpvHighPass.setPassChangeListener(this);
        mXpvLowPass.setPassChangeListener(this);

        // Listening is restored before the chart refresh, which sends nothing itself.
        isListening = true;
        refreshEqChart();
    }

    /**
     * Returns {current channel, partner or -1}. Partners exist only for 0/1, 2/3 and 4/5 when
     * their group is set. For example, lastChannel 3 with 3/4 grouped gives {3, 2}, and
     * lastChannel 7 gives {7, -1}.
     */
    private int[] getChannelPair() {
        int currentChnannel = AppState.xoverSettings.getLastChannel();
        int[] result = new int[2];
        result[0] = currentChnannel;
        result[1] = -1;
        if (currentChnannel <= 5) {
            switch (currentChnannel) {
                case 0:
                    if (AppState.xoverSettings.isGroup12()) {
                        result[1] = currentChnannel + 1;
                    }
                    break;
                case 1:
                    if (AppState.xoverSettings.isGroup12()) {
                        result[1] = currentChnannel - 1;
                    }
                    break;
                case 2:
                    if (AppState.xoverSettings.isGroup34()) {
                        result[1] = currentChnannel + 1;
                    }
                    break;
                case 3:
                    if (AppState.xoverSettings.isGroup34()) {
                        result[1] = currentChnannel - 1;
                    }
                    break;
                case 4:
                    if (AppState.xoverSettings.isGroup56()) {
                        result[1] = currentChnannel + 1;
                    }
                    break;
                case 5:
                    if (AppState.xoverSettings.isGroup56()) {
                        result[1] = currentChnannel - 1;
                    }
                    break;
            }
        }
        return result;
    }

    /**
     * A full rebuild of the chart (PEQ bands, colour, curves) happens only when the shown channel
     * changes, or while chartChannel is still 0. Otherwise only the two crossover bands are
     * updated.
     */
    private void refreshEqChart() {
        DebugLog.logError("refreshCaht", "" + chartChannel + "," + selectedChannel.getChannel());
        // CrossoverMath turns the channel's low and high filter settings into band indexes, which
        // are narrowed to bytes for the chart.
        byte low = (byte) CrossoverMath.getFilterIndex(selectedChannel, false);
        byte high = (byte) CrossoverMath.getFilterIndex(selectedChannel, true);
        if (chartChannel != 0 && selectedChannel.getChannel() == chartChannel) {
            mEqChart.setXoverBands(new
                    int[]{selectedChannel.getLowFrequency(), selectedChannel.getHighFrequency()}, new byte[]{low, high});
        } else {
            chartChannel = selectedChannel.getChannel();
            // The crossover channel number is used as an index into the EQ channel list, so the
            // two numberings must agree.
            EqChannel channel = AppState.eqSettings.getEqChannel().get(chartChannel);
            int[] gains = channel.getGain();
            float[] qs = channel.getQ();
            int[] freqs = channel.getFreq();
            mEqChart.setColor(chartChannel);
            mEqChart.initPeqBands(qs, gains, freqs);
            mEqChart.initXoverBands(new
                    int[]{selectedChannel.getLowFrequency(), selectedChannel.getHighFrequency()}, new byte[]{low, high});
            // The curves are built only after the colour and both band sets have been set.
            mEqChart.initCurves();
        }
    }

    /**
     * Channel whose PEQ bands are currently drawn in the chart.
     */
    private int chartChannel = 0;
    private void loadState() {
        try {
            isListening = false;
            // Reloads everything from AppState, so it also picks up a freshly loaded profile.
            selectedChannel = AppState.xoverSettings.getChannel().get(AppState.xoverSettings.getLastChannel());
            setButtonTextColor(mBtnCh1_2, AppState.xoverSettings.isGroup12());
            setButtonTextColor(mBtnCh3_4, AppState.xoverSettings.isGroup34());
            setButtonTextColor(mBtnCh5_6, AppState.xoverSettings.isGroup56());
            updateGroupCheck();
            refreshPassViews();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            isListening = true;
        }

    }

    /**
     * False while widgets are filled from stored values, before the first load and while paused;
     * handlers send commands only when it is true.
     */
    boolean isListening = false;

    @Override
    public void onPause() {
        super.onPause();
        // Stops sending while paused; onResume reloads state and listens again.
        isListening = false;
    }


    @Override
    public void onResume() {
        super.onResume();
        // State is reloaded before the channel boxes are enabled for the current channel type.
        loadState();
        updateChannelEnabled();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both spinners share one label array, so an item position equals the filter type code
        // stored on the channel.
        String[] filterTypes = getResources().getStringArray(R.array.xover_filter_types);
        mSpinnerHighPass.setAdapter(new SpinnerAdapter(getActivity(), filterTypes));
        mSpinnerLowPass.setAdapter(new SpinnerAdapter(getActivity(), filterTypes));
        mXpvLowPass.setHzText(R.string.hz);
        // Created here and released in onDestroy.
        panelController = new PanelController(getActivity());
        panelController.setPanelListener(
                new PanelController.PanelListener() {

                    @Override
                    public void onPanelStateChanged(boolean isShow, int keyboardHeight) {
                        // When the panel hides, only one wheel is closed, and the low-pass wheel
                        // is checked first.
                        if (!isShow) {
                            // 收起键盘 左右滚轮收起
                            if (mXpvLowPass.isWheelShown()) {
                                mXpvLowPass.hideWheel();
                            } else if (mXpvHighPass.isWheelShown()) {
                                mXpvHighPass.hideWheel();
                            }
                        }
                    }
                });
    }
}
