/*
 * Summing screen that routes eight input channels, shown as four two-channel toggles, into eight
 * outputs backed by AppState.summingSettings. The stored last channel is the selected output: the
 * input toggles show and edit that output's high-input flags, and its badges list the inputs
 * summed into it. refreshAll runs on resume and on performAction; it marks the selected output,
 * redraws the badges of the others, and then redraws the selected output and the toggles.
 * Listeners are attached in onResume after refreshAll, so that refresh runs before any listener is
 * installed.
 */
package com.dordafen.btdsp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dordafen.btdsp.AppState;
import com.dordafen.btdsp.R;
import com.dordafen.btdsp.model.channel.SummingChannel;
import com.dordafen.btdsp.ui.widget.Summing2InputView;
import com.dordafen.btdsp.ui.widget.SummingCHView;
import com.dordafen.btdsp.util.DebugLog;
import com.dordafen.library.ui.base.BaseFragment;

import java.util.List;

public class Summing2Fragment extends BaseFragment {


    private Unbinder unbinder;

    /**
     * Input view k covers zero-based input flags 2k and 2k+1, matching the base index passed to
     * setData in onViewCreated.
     */
    @BindViews({R.id.siv1, R.id.siv2, R.id.siv3, R.id.siv4})
    Summing2InputView[] mSumming2InputViews;


    /**
     * List order is the output index: position i shows channel i of summingSettings.
     */
    @BindViews({R.id.sch_1, R.id.sch_2, R.id.sch_3, R.id.sch_4, R.id.sch_5, R.id.sch_6, R.id.sch_7, R.id.sch_8})
    List<SummingCHView> mOutputList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragement_summing2;
    }

    /**
     * Redraws the badges of every output except the selected one, which refreshInputs handles. A
     * flag of 1 at j adds badge j+1; for example, flags {1,0,1,0,0,0,0,0} give badges 1 and 3.
     */
    private void refreshOutputs() {
        List<SummingChannel> channels = AppState.summingSettings.getSummingChannels();
        int lastChannel = AppState.summingSettings.getLastChannel();
        for (int i = 0; i < channels.size(); i++) {
            if (i != lastChannel) {
                int[] inputs = channels.get(i).getHigh_input_channels();
                SummingCHView summingCHView = mOutputList.get(i);
                summingCHView.clearSums();
                for (int j = 0; j < inputs.length; j++) {
                    if (inputs[j] == 1) {
                        summingCHView.addSum(j + 1);
                    }
                }
            }
        }
    }

    /**
     * Redraws the selected output's badges, then sets the four toggle pairs from the same flags.
     * The channel needs at least eight flags, because indices 0 to 7 are read.
     */
    private void refreshInputs() {
        SummingChannel summingChannel =
                AppState.summingSettings
                        .getSummingChannels()
                        .get(AppState.summingSettings.getLastChannel());
        SummingCHView chView = mOutputList.get(AppState.summingSettings.getLastChannel());
        chView.clearSums();
        int[] inputs = summingChannel.getHigh_input_channels();
        for (int i = 0; i < inputs.length; i++) {
            if (inputs[i] == 1) {
                chView.addSum(i + 1);
            }
            DebugLog.logError("out", i + "=" + inputs[i]);

        }
        // Pair k shows flags 2k and 2k+1, so toggle 0 shows inputs 1 and 2, and toggle 3 shows
        // inputs 7 and 8.
        mSumming2InputViews[0].setCheckedFirst(inputs[0] == 1);
        mSumming2InputViews[0].setCheckedSecond(inputs[0 + 1] == 1);

        mSumming2InputViews[1].setCheckedFirst(inputs[2] == 1);
        mSumming2InputViews[1].setCheckedSecond(inputs[2 + 1] == 1);

        mSumming2InputViews[2].setCheckedFirst(inputs[4] == 1);
        mSumming2InputViews[2].setCheckedSecond(inputs[4 + 1] == 1);

        mSumming2InputViews[3].setCheckedFirst(inputs[6] == 1);
        mSumming2InputViews[3].setCheckedSecond(inputs[6 + 1] == 1);

    }

    private void refreshAll() {
        int lastChannel = AppState.summingSettings.getLastChannel();
        // Only the selected output is checked here; unchecking the others happens in
        // outputCheckListener.
        mOutputList.get(lastChannel).setChecked(true);
        refreshOutputs();
        refreshInputs();
    }

    @Override
    public void performAction(int action) {
        refreshAll();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onViewCreated, because the views are gone
        // after this point.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshAll();
        mSumming2InputViews[0].setOnCheckedChangeListener(inputChangeListener);
        mSumming2InputViews[1].setOnCheckedChangeListener(inputChangeListener);
        mSumming2InputViews[2].setOnCheckedChangeListener(inputChangeListener);
        mSumming2InputViews[3].setOnCheckedChangeListener(inputChangeListener);
        // The same check listener goes on all eight outputs; it tells them apart by each view's
        // tag.
        ButterKnife.apply(mOutputList, checkListenerSetter, outputCheckListener);
    }

    /**
     * Sets each input view's first toggle from the array element at that view's position.
     */
    static final ButterKnife.Setter<Summing2InputView, boolean[]> firstCheckSetter =
            new ButterKnife.Setter<Summing2InputView, boolean[]>() {
                @Override
                public void set(@NonNull Summing2InputView view, boolean[] value, int index) {
                    view.setCheckedFirst(value[index]);
                }
            };

    /**
     * Labels the outputs from a prefix and their 1-based position, so "CH" gives "CH 1" to "CH 8".
     */
    static final ButterKnife.Setter<SummingCHView, String> labelSetter =
            new ButterKnife.Setter<SummingCHView, String>() {
                @Override
                public void set(@NonNull SummingCHView view, String value, int index) {
                    view.setChValue(value + " " + (index + 1));
                }
            };

    static final ButterKnife.Setter<SummingCHView, SummingCHView.SumCheckedListener> checkListenerSetter =
            new ButterKnife.Setter<SummingCHView, SummingCHView.SumCheckedListener>() {
                @Override
                public void set(@NonNull SummingCHView view, SummingCHView.SumCheckedListener listener, int index) {
                    view.setCheckedChangeListener(listener);
                }
            };
    /**
     * Unchecks every output whose position differs from the given index, leaving only one
     * selected.
     */
    static final ButterKnife.Setter<SummingCHView, Integer> uncheckOthersSetter =
            new ButterKnife.Setter<SummingCHView, Integer>() {
                @Override
                public void set(@NonNull SummingCHView view, Integer value, int index) {
                    if (index != value) {
                        view.setChecked(false);
                    }
                }
            };


    /**
     * ch is the view's base index (0, 2, 4 or 6). The first toggle edits flag ch and the second
     * edits ch+1, and the badge number is that flag plus one. For example, checking the second
     * toggle of the view with ch=4 sets flag 5 and adds badge 6.
     */
    private Summing2InputView.ChannelCheckedListener inputChangeListener = new Summing2InputView.ChannelCheckedListener() {

        @Override
        public void onChannelChecked(final int ch, boolean first, boolean checked) {
            final int lastChannel = AppState.summingSettings.getLastChannel();
            SummingChannel channel = AppState.summingSettings.getSummingChannels().get(lastChannel);
            channel.setHighInputChannel(first ? ch : ch + 1, checked);
            Log.d("changed", (first ? ch : ch + 1) + "," + checked);
            // Only the selected output's badges are updated here; the setting itself is already
            // changed above.
            if (mOutputList.get(lastChannel) != null) {
                if (checked) {
                    mOutputList.get(lastChannel).addSum(first ? ch + 1 : ch + 1 + 1);
                } else {
                    mOutputList.get(lastChannel).removeSum(first ? ch + 1 : ch + 1 + 1);
                }
            }
        }
    };

    private SummingCHView.SumCheckedListener outputCheckListener =
            new SummingCHView.SumCheckedListener() {
                @Override
                public void onChecked(SummingCHView view, boolean checked) {
                    // Only a check is handled: unchecking an output changes nothing, so the stored
                    // selection stays put.
                    if (checked) {
                        // The view's tag must hold its zero-based output index as text, because it
                        // becomes the new selected channel.
                        int index = Integer.parseInt(view.getTag().toString());
                        AppState.summingSettings.setLastChannel(index, true);
                        ButterKnife.apply(mOutputList, uncheckOthersSetter, index);
                        // The toggles are redrawn to show the newly selected output's flags.
                        refreshInputs();
                    }
                }
            };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        unbinder = ButterKnife.bind(this, v);

        // The last argument is the zero-based flag index of the pair's first channel, which
        // inputChangeListener later receives as ch.
        mSumming2InputViews[0].setData(false, false, "CH1", "CH2", 0);
        mSumming2InputViews[1].setData(false, false, "CH3", "CH4", 2);
        mSumming2InputViews[2].setData(false, false, "CH5", "CH6", 4);
        mSumming2InputViews[3].setData(false, false, "CH7", "CH8", 6);

        ButterKnife.apply(mOutputList, labelSetter, "CH");
    }
}
