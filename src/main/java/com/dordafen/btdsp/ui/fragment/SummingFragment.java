/*
 * Edits the summing settings held in AppState.summingSettings: an input type (0 Bluetooth, 1
 * SPDIF, 2 high input, 3 low input), a selected output channel, and for each output the input
 * channels mixed into it. onViewCreated binds the views and attaches listeners, and onResume and
 * performAction call updateInputTypeUi, which checks the radio button for the stored type. That
 * button's handler runs showHighInputMode or showLowInputMode, which enable the panels, store the
 * type, redraw the unselected outputs and select lastChannel. The output listener then stores the
 * new lastChannel, unchecks the other outputs and loads that channel's inputs into the checkboxes,
 * while input checkbox handlers write changes back into the selected SummingChannel and its sum
 * markers.
 */
package com.dordafen.btdsp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.Unbinder;

import com.dordafen.btdsp.AppState;
import com.dordafen.btdsp.R;
import com.dordafen.btdsp.model.channel.SummingChannel;
import com.dordafen.btdsp.ui.widget.LowInputCheckBox;
import com.dordafen.btdsp.ui.widget.SummingCHView;
import com.dordafen.btdsp.ui.widget.SummingHighCH;
import com.dordafen.btdsp.util.ViewUtil;
import com.dordafen.library.ui.base.BaseFragment;

import java.util.List;

public class SummingFragment extends BaseFragment {

  @BindView(R.id.input_select)
  ViewGroup mInputSelect;
  @BindView(R.id.inptu_select_title)
  TextView mInputSelectTitle;
  @BindView(R.id.ibtnSpdif)
  RadioButton mBtnSPDIF;
  @BindView(R.id.ibtnBluetooth)
  RadioButton mBtnBluetooth;
  @BindView(R.id.ibtnHighInput)
  RadioButton mBtnHI;
  @BindView(R.id.ibtnLowInput)
  RadioButton mBtnLI;
  @BindView(R.id.low_input_select)
  ViewGroup mLowInputSelect;
  @BindViews({
      R.id.low_ch_1, R.id.low_ch_2, R.id.low_ch_3, R.id.low_ch_4, R.id.low_ch_5, R.id.low_ch_6,
      R.id.low_ch_7, R.id.low_ch_8})
  List<LowInputCheckBox> mLowInputChViewList;

  @BindView(R.id.output_select)
  ViewGroup mOutputSelect;
  @BindViews({R.id.sch_1, R.id.sch_2, R.id.sch_3, R.id.sch_4, R.id.sch_5, R.id.sch_6, R.id.sch_7, R.id.sch_8})
  List<SummingCHView> mSummingOutCHViewList;

  @BindView(R.id.high_input_select)
  ViewGroup mHighInputSelect;
  @BindViews({R.id.high_ch1, R.id.high_ch2, R.id.high_ch3, R.id.high_ch4, R.id.high_ch5, R.id.high_ch6, R.id.high_ch7, R.id.high_ch8})
  List<SummingHighCH> mHighInputChViewList;

  private Unbinder unbinder;
  /**
   * Output view whose sum markers input checkboxes update; stays null until a mode or an output
   * selection sets it, and until then input changes only reach the model.
   */
  private SummingCHView selectedOutputView;

  /**
   * 输入类型改变ui
   */
  private void updateInputTypeUi() {
    // For types 2 and 3, checking an already checked button raises no change event, so the mode
    // method is called directly; types 0 and 1 are only checked, and any other value changes
    // nothing.
    switch (AppState.summingSettings.getType()) {
      case 0:
        mBtnBluetooth.setChecked(true);
        break;
      case 1:
        mBtnSPDIF.setChecked(true);
        break;
      case 2:
        if (!mBtnHI.isChecked()) {
          mBtnHI.setChecked(true);
        } else {
          showHighInputMode();
        }
        break;
      case 3:
        if (!mBtnLI.isChecked()) {
          mBtnLI.setChecked(true);
        } else {
          showLowInputMode();
        }
        break;
    }
  }

  /**
   * 刷新输出通道的勾选状态
   *
   * @param isHigh 是否是高阻
   */
  private void refreshOutputChecks(boolean isHigh) {
    int[] arr;
    List<SummingChannel> summingChannels = AppState.summingSettings.getSummingChannels();
    int lastChannel = AppState.summingSettings.getLastChannel();
    // Each output rebuilds its markers from the chosen array, where arr[j] == 1 means input j
    // feeds it; for example {1,0,1,0,...} gives markers 1 and 3, shown 1-based.
    for (int i = 0; i < summingChannels.size(); i++) {
      // The selected output is rebuilt separately by refreshSelectedChannel, so it is left alone
      // here.
      if (i == lastChannel) {
        //跳过当前选中的通道
        continue;
      }
      if (isHigh) {
        arr = summingChannels.get(i).getHigh_input_channels();
      } else {
        arr = summingChannels.get(i).getLow_input_channels();
      }
      SummingCHView outputViewCH = mSummingOutCHViewList.get(i);
      outputViewCH.clearSums();
      for (int j = 0; j < arr.length; j++) {
        if (arr[j] == 1) {
          outputViewCH.addSum(j + 1);
        }
      }
    }
  }

  private void setHighInputChecks(boolean[] arr) {
    // arr must have at least as many entries as there are high views; entry i goes to view i.
    for (int i = 0; i < mHighInputChViewList.size(); i++) {
      mHighInputChViewList.get(i).setChecked(arr[i]);
    }
  }

  private void setLowInputChecks(boolean[] arr) {
    // Same index mapping as the high version, for the eight low input checkboxes.
    for (int i = 0; i < mLowInputChViewList.size(); i++) {
      mLowInputChViewList.get(i).setChecked(arr[i]);
    }
  }

  private void showLowInputMode() {
    //显示低阻输入
    ViewUtil.setEnabledRecursive(mOutputSelect, true);
    ViewUtil.setEnabledRecursive(mInputSelectTitle, true);
    ViewUtil.setEnabledRecursive(mHighInputSelect, false);
    ViewUtil.setEnabledRecursive(mLowInputSelect, true);

    mHighInputSelect.setVisibility(View.GONE);
    mLowInputSelect.setVisibility(View.VISIBLE);
    // The type is stored before the refresh because refreshSelectedChannel picks the high or low
    // array from getType().
    AppState.summingSettings.setType(3);
    refreshOutputChecks(false);
    // lastChannel indexes the view list directly, so it must lie between 0 and 7.
    SummingCHView ch = mSummingOutCHViewList.get(AppState.summingSettings.getLastChannel());
    selectedOutputView = ch;
    if (ch.isChecked()) {
      //当前通道已经被选中的话，则调用刷新程序,重置一下界面显示
      refreshSelectedChannel();
    } else {
      //选中后由监听器刷新界面
      ch.setChecked(true);
    }
  }

  /**
   * Mirrors showLowInputMode with the high panel shown and enabled, type 2 stored and high arrays
   * used.
   */
  private void showHighInputMode() {
    ViewUtil.setEnabledRecursive(mOutputSelect, true);
    ViewUtil.setEnabledRecursive(mInputSelectTitle, true);
    ViewUtil.setEnabledRecursive(mHighInputSelect, true);
    ViewUtil.setEnabledRecursive(mLowInputSelect, false);
    mHighInputSelect.setVisibility(View.VISIBLE);
    mLowInputSelect.setVisibility(View.GONE);
    AppState.summingSettings.setType(2);
    refreshOutputChecks(true);
    SummingCHView ch = mSummingOutCHViewList.get(AppState.summingSettings.getLastChannel());
    selectedOutputView = ch;
    if (ch.isChecked()) {
      refreshSelectedChannel();
    } else {
      ch.setChecked(true);
    }
  }

  /**
   * 刷新当前选中通道的输入显示效果
   */
  private void refreshSelectedChannel() {
    int type = AppState.summingSettings.getType();
    // checks is sized from the high view list and also used for the low list, so arr must not be
    // longer than that list.
    boolean[] checks = new boolean[mHighInputChViewList.size()];
    int arr[];
    int lastChannel = AppState.summingSettings.getLastChannel();
    SummingChannel sumCH = AppState.summingSettings.getSummingChannels().get(lastChannel);
    SummingCHView sumCHView = mSummingOutCHViewList.get(lastChannel);
    sumCHView.clearSums();
    // Only type 2 reads the high array; every other type, including 0 and 1, reads the low one.
    if (type == 2) {
      arr = sumCH.getHigh_input_channels();
    } else {
      arr = sumCH.getLow_input_channels();
    }
    // For example arr {0,1,1,0,0,0,0,0} sets checks[1] and checks[2] and shows markers 2 and 3 on
    // the selected output.
    for (int i = 0; i < arr.length; i++) {
      if (arr[i] == 1) {
        checks[i] = true;
        sumCHView.addSum(i + 1);
      }
    }
    if (type == 2) {
      setHighInputChecks(checks);
    } else {
      setLowInputChecks(checks);
    }
  }

  private SummingCHView.SumCheckedListener outputCheckListener = new SummingCHView.SumCheckedListener() {
    @Override
    public void onChecked(SummingCHView view, boolean checked) {
      // Uncheck events are ignored, so clearing the other outputs below does not re-enter this
      // logic.
      if (checked) {
        selectedOutputView = view;
        // The view tag holds the 0-based output index as text; a non-numeric tag throws
        // NumberFormatException.
        int ch = Integer.parseInt(view.getTag().toString());
        AppState.summingSettings.setLastChannel(ch);
        // lastChannel is stored first because refreshSelectedChannel reads it; lastChannelSetter
        // then unchecks every other output, so with ch = 3 indices 0 to 2 and 4 to 7 are cleared
        // and one output stays selected.
        ButterKnife.apply(mSummingOutCHViewList, lastChannelSetter, ch);
        refreshSelectedChannel();
      }
    }
  };

  /**
   * 绑定高阻输入相关的事件
   */
  private void bindHighInputListeners() {
    for (int i = 0; i < mHighInputChViewList.size(); i++) {
      SummingHighCH summingHighCH = mHighInputChViewList.get(i);
      // Each high checkbox gets its 0-based index and a 1-based label, so index 0 reads "CH 1".
      summingHighCH.setChannel(i, "CH " + (i + 1), false);
      summingHighCH.setOnCheckedChangeListener(new SummingHighCH.HighChCheckedListener() {
        @Override
        public void onChecked(SummingHighCH hch, boolean checked) {
          // The tag is read as the 0-based input index; the change is written to the high array of
          // whichever output is lastChannel at the moment of the click.
          int ch = Integer.parseInt(hch.getTag().toString());
          int lastChannel = AppState.summingSettings.getLastChannel();
          SummingChannel summingChannel = AppState.summingSettings.getSummingChannels().get(lastChannel);
          summingChannel.setHighInputChannel(ch, checked);
          if (selectedOutputView != null) {
            if (checked) {
              // Markers are 1-based, so input index 2 adds or removes marker 3.
              selectedOutputView.addSum(ch + 1);
            } else {
              selectedOutputView.removeSum(ch + 1);
            }
          }
        }
      });
    }
  }

  private SummingHighCH.HighChCheckedListener highInputCheckListener = new SummingHighCH.HighChCheckedListener() {
    @Override
    public void onChecked(SummingHighCH hch, boolean checked) {
      // Same handling as the listener set per view in bindHighInputListeners, plus a log line of
      // index and state.
      int ch = Integer.parseInt(hch.getTag().toString());
      Log.e("tag", ch + "," + checked);
      int lastChannel = AppState.summingSettings.getLastChannel();
      SummingChannel summingChannel = AppState.summingSettings.getSummingChannels().get(lastChannel);
      summingChannel.setHighInputChannel(ch, checked);
      if (selectedOutputView != null) {
        if (checked) {
          selectedOutputView.addSum(ch + 1);
        } else {
          selectedOutputView.removeSum(ch + 1);
        }
      }
    }
  };


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @OnCheckedChanged({R.id.iv_ai, R.id.iv_ai1, R.id.iv_ai2, R.id.iv_ai3, R.id.iv_ai4, R.id.iv_ai5, R.id.iv_ai6, R.id.iv_ai7})
  public void onLowChCheckedChange(CompoundButton btn, boolean checked) {
    // Low inputs follow the high rule: tag is the 0-based index, the value goes into the selected
    // output's low array, markers are 1-based.
    int ch = Integer.parseInt(btn.getTag().toString());
    int lastChannel = AppState.summingSettings.getLastChannel();
    SummingChannel summingChannel = AppState.summingSettings.getSummingChannels().get(lastChannel);
    summingChannel.setLowInputChannel(ch, checked);
    if (selectedOutputView != null) {
      if (checked) {
        selectedOutputView.addSum(ch + 1);
      } else {
        selectedOutputView.removeSum(ch + 1);
      }
    }

  }

  @OnCheckedChanged({R.id.ibtnBluetooth, R.id.ibtnSpdif, R.id.ibtnHighInput, R.id.ibtnLowInput})
  public void onInputTypeCheckedChange(CompoundButton checkBox, boolean checked) {
    // Only the newly checked button acts; the uncheck event of the previous button is ignored.
    if (checked) {
      switch (checkBox.getId()) {
        case R.id.ibtnBluetooth:
          // Bluetooth and SPDIF disable the output and input panels, since no per-channel routing
          // is edited for them, and leave the high panel visible.
          ViewUtil.setEnabledRecursive(mOutputSelect, false);
          ViewUtil.setEnabledRecursive(mInputSelect, false);
          AppState.summingSettings.setType(0);
          mHighInputSelect.setVisibility(View.VISIBLE);
          mLowInputSelect.setVisibility(View.GONE);
          break;
        case R.id.ibtnHighInput:
          showHighInputMode();
          break;
        case R.id.ibtnLowInput:
          showLowInputMode();
          break;
        case R.id.ibtnSpdif:
          ViewUtil.setEnabledRecursive(mOutputSelect, false);
          ViewUtil.setEnabledRecursive(mInputSelect, false);
          AppState.summingSettings.setType(1);
          mHighInputSelect.setVisibility(View.VISIBLE);
          mLowInputSelect.setVisibility(View.GONE);
          break;
      }
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Views must be bound before the setters below touch the lists; the Unbinder is kept for
    // onDestroyView.
    unbinder = ButterKnife.bind(this, view);
    // One shared listener serves all eight outputs, and the labels become "CH 1" to "CH 8" from
    // each list index.
    ButterKnife.apply(mSummingOutCHViewList, checkedListenerSetter, outputCheckListener);
    ButterKnife.apply(mSummingOutCHViewList, channelLabelSetter, "CH");
    bindHighInputListeners();
  }

  /**
   * ButterKnife.apply calls set once per list element, passing that element's index.
   */
  static final ButterKnife.Setter<SummingCHView, SummingCHView.SumCheckedListener> checkedListenerSetter =
      new ButterKnife.Setter<SummingCHView, SummingCHView.SumCheckedListener>() {
        @Override
        public void set(@NonNull SummingCHView view, SummingCHView.SumCheckedListener value, int index) {
          view.setCheckedChangeListener(value);
        }
      };


  static final ButterKnife.Setter<SummingCHView, String> channelLabelSetter =
      new ButterKnife.Setter<SummingCHView, String>() {
        @Override
        public void set(@NonNull SummingCHView view, String value, int index) {
          // For value "CH" and index 0 the label becomes "CH 1".
          view.setChValue(value + " " + (index + 1));
        }
      };

  static final ButterKnife.Setter<SummingCHView, Integer> lastChannelSetter =
      new ButterKnife.Setter<SummingCHView, Integer>() {
        @Override
        public void set(@NonNull SummingCHView view, Integer channel, int index) {
          // The Integer is unboxed for the comparison; only the view whose index equals the
          // selected channel keeps its checked state.
          if (index != channel) {
            view.setChecked(false);
          }
        }
      };

  static final ButterKnife.Setter<SummingHighCH, SummingHighCH.HighChCheckedListener> highCheckedListenerSetter =
      new ButterKnife.Setter<SummingHighCH, SummingHighCH.HighChCheckedListener>() {
        @Override
        public void set(@NonNull SummingHighCH highCH, SummingHighCH.HighChCheckedListener checkedListener, int index) {
          highCH.setOnCheckedChangeListener(checkedListener);
          highCH.setChannel(index, "CH " + (index + 1), false);
        }
      };

  static final ButterKnife.Setter<SummingHighCH, boolean[]> highCheckedSetter =
      new ButterKnife.Setter<SummingHighCH, boolean[]>() {
        @Override
        public void set(@NonNull SummingHighCH view, boolean[] value, int index) {
          // value is indexed by list position, so it needs at least as many entries as there are
          // views.
          view.setChecked(value[index]);
        }
      };

  static final ButterKnife.Setter<LowInputCheckBox, boolean[]> lowCheckedSetter =
      new ButterKnife.Setter<LowInputCheckBox, boolean[]>() {
        @Override
        public void set(@NonNull LowInputCheckBox lowInputCheckBox, boolean[] booleans, int index) {
          lowInputCheckBox.setChecked(booleans[index]);
        }
      };


  @Override
  protected int getLayoutId() {
    return R.layout.fragement_summing;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Resyncs the radio buttons and panels with the stored type each time the fragment returns to
    // the foreground.
    updateInputTypeUi();
  }

  @Override
  public void performAction(int action) {
    // The action code is ignored; any action refreshes the UI from the stored type.
    updateInputTypeUi();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears the bound fields after the view is torn down; unbinder is only set once onViewCreated
    // has run.
    unbinder.unbind();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

}
