/*
 * A channel level strip that inflates its layout into itself and passes user actions to one
 * ChannelListener. The bar runs from 0 to AppState.volumeMax and is shown as progress minus
 * volumeMax in dB, so full scale reads 0dB and an empty bar reads minus volumeMax. The plus and
 * minus buttons, setValue and update all move the bar through setProgress. They reach the listener
 * through the same onProgressChanged path as a drag, only with isFromUser false.
 */
package com.dordafen.btdsp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dordafen.btdsp.AppState;
import com.dordafen.btdsp.R;

/**
 * One channel strip: a vertical level bar with plus/minus buttons, a dB readout, a mute check box
 * that locks the bar and buttons, and a 0°/180° check box. Every listener callback reports the
 * channel as the Integer tag, so setTag must be given an Integer before the user can touch it.
 */
public class AdvanceChannel extends FrameLayout {

    private MyVerticalSeekBar channelBar;
    private ImageButton plusButton;
    private ImageButton subButton;
    private CheckBox muteCheckBox;
    private DegreeCheckBox degreeCheckBox;
    private TextView valueText;
    /**
     * This is the only listener slot. Every callback checks it for null, so events that arrive
     * before setOnSeekBarCallbacks reach no one.
     */
    private ChannelListener callbacks;

    public interface ChannelListener {
        void onProgressChangedByUser(SeekBar bar, int progress, int channel, boolean isFromUser);

        void onTrackingStopped(SeekBar bar, int progress, int channel);

        void onMuteChanged(CompoundButton button, boolean checked, int channel);

        void onDegreeChanged(CompoundButton button, boolean checked, int channel);
    }

    public AdvanceChannel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        bindViews(context);
    }

    public AdvanceChannel(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews(context);
    }

    public AdvanceChannel(Context context) {
        super(context);
        bindViews(context);
    }

    private void bindViews(Context context) {
        // attachToRoot is true, so the returned view is this frame and the lookups below search
        // the inflated children.
        View v = LayoutInflater.from(context).inflate(R.layout.view_timedelay_channel_bar, this, true);
        valueText = (TextView) v.findViewById(R.id.txt_value);
        plusButton = (ImageButton) v.findViewById(R.id.ibtn_plus);
        subButton = (ImageButton) v.findViewById(R.id.ibtn_sub);
        channelBar = (MyVerticalSeekBar) v.findViewById(R.id.vsb_channel);
        muteCheckBox = (CheckBox) v.findViewById(R.id.txt_hz_value);
        degreeCheckBox = (DegreeCheckBox) v.findViewById(R.id.cb_180_value);

        channelBar.setMax(AppState.volumeMax);
        // This setProgress already fires onProgressChanged, which writes 0dB into the readout.
        // callbacks is still null here, so no tag is read yet.
        channelBar.setProgress(AppState.volumeMax);
        channelBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Example: with volumeMax 30, a bar released at 24 shows -6dB and reports progress
                // 24, which is the raw value and not the dB figure.
                valueText.setText(String.valueOf(bar.getProgress() - AppState.volumeMax) + "dB");
                if (callbacks != null) {
                    // The tag is unboxed, so once a listener is set a null or non-Integer tag
                    // throws here.
                    callbacks.onTrackingStopped(bar, bar.getProgress(), (Integer) bar.getTag());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {

            }

            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean isFromUser) {
                // Runs for drags and for every programmatic setProgress that changes the value;
                // the listener tells them apart by isFromUser.
                valueText.setText(String.valueOf(progress - AppState.volumeMax) + "dB");
                if (callbacks != null) {
                    callbacks.onProgressChangedByUser(bar, progress, (Integer) bar.getTag(), isFromUser);
                }
            }
        });

        muteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (callbacks != null) {
                    // Fires for user taps and for any setChecked call that changes the state, such
                    // as the one in update.
                    callbacks.onMuteChanged(button, checked, (Integer) muteCheckBox.getTag());
                }
                // While mute is checked the level controls are disabled. Only the bar and buttons
                // are affected; the degree box stays usable.
                channelBar.setEnabled(!checked);
                plusButton.setEnabled(!checked);
                subButton.setEnabled(!checked);
            }
        });
        degreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (callbacks != null) {
                    callbacks.onDegreeChanged(button, checked, (Integer) degreeCheckBox.getTag());
                }

            }
        });
        subButton.setOnClickListener(buttonClickListener);
        plusButton.setOnClickListener(buttonClickListener);
    }

    /**
     * Each tap moves the bar one step, clamped to 0..max, and does nothing at a limit. Otherwise
     * onProgressChanged updates the readout and reports with isFromUser false.
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ibtn_sub:
                    if (channelBar.getProgress() > 0) {
                        channelBar.setProgress(channelBar.getProgress() - 1);
                    }
                    break;
                case R.id.ibtn_plus:
                    if (channelBar.getProgress() < channelBar.getMax()) {
                        channelBar.setProgress(channelBar.getProgress() + 1);
                    }
                    break;
            }
        }
    };

    /**
     * The order matters. setEnabled runs last, so it overrides the disabling done by the mute check
     * listener; update(v, true, true) leaves the bar enabled even though mute is checked.
     */
    public void update(int value, boolean muted, boolean enabled) {
        setValue(value);
        // When the state changes, this also sends onMuteChanged to the listener.
        muteCheckBox.setChecked(muted);
        setEnabled(enabled);
    }

    public int getValue() {
        return channelBar.getProgress();
    }

    /**
     * Covers all five child controls but not the frame itself, since super.setEnabled is not
     * called. Unlike the mute listener, it also locks the mute and degree boxes.
     */
    public void setEnabled(boolean enabled) {
        channelBar.setEnabled(enabled);
        plusButton.setEnabled(enabled);
        subButton.setEnabled(enabled);
        muteCheckBox.setEnabled(enabled);
        degreeCheckBox.setEnabled(enabled);
    }

    public void setOnSeekBarCallbacks(ChannelListener callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * The bar and both boxes get the same tag because each listener reads the channel from its own
     * widget and not from this frame.
     */
    public void setTag(Object tag) {
        super.setTag(tag);
        channelBar.setTag(tag);
        muteCheckBox.setTag(tag);
        degreeCheckBox.setTag(tag);
    }

    public void setValue(int value) {
        if (valueText != null) {
            // The readout is written first. If the progress changes, onProgressChanged then
            // overwrites it with the same formula; if it does not, this line alone updates the
            // text.
            valueText.setText(String.valueOf(value - AppState.volumeMax) + "dB");
        }
        channelBar.setProgress(value);
    }
}
