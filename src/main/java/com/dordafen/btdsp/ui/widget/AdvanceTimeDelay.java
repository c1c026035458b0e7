/*
 * A time-delay control whose bar progress counts hundredths of a millisecond, so delay equals
 * progress divided by 100. Changes are held to even progress values, giving 0.02 ms steps, and
 * only even values reach the DelayListener together with this view's Integer tag. The plus and
 * minus buttons step the bar by two. Tapping the readout cycles its unit between ms, cm and in
 * without moving the bar.
 */
package com.dordafen.btdsp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dordafen.btdsp.BtDspApplication;
import com.dordafen.btdsp.R;

public class AdvanceTimeDelay extends LinearLayout {

    private MyVerticalSeekBar delaySeekBar;
    private ImageButton plusButton;
    private ImageButton subButton;
    private TextView valueText;
    private DelayListener callbacks;
    // 点击了按钮（而非拖动滑竿）时为true，此时停止拖动不恢复原进度
    private boolean manualEdit = false;
    /**
     * 0 shows ms, 1 shows cm and 2 shows in; only a tap on the readout changes it.
     */
    private int unitIndex = 0;

    public interface DelayListener {
        void onDelayChanged(SeekBar bar, int progress, int channel, boolean isFromUser);

        void onTrackingStopped(SeekBar bar, int progress, int channel);
    }

    /**
     * Delay in ms, cached so the readout can be reformatted on a unit change without reading the
     * bar.
     */
    private float delay;

    public AdvanceTimeDelay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        bindViews(context);
    }

    public AdvanceTimeDelay(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews(context);
    }

    public AdvanceTimeDelay(Context context) {
        super(context);
        bindViews(context);
    }

    private String formatDelay(float delay) {
        String delayText = "";
        switch (unitIndex) {
            case 1:
                // The int casts truncate distances: 1.5 ms gives 51cm, and 19.89 becomes 19in. The
                // ms case prints the float as it is, for example 1.5ms.
                int len = (int) (delay * 34);
                delayText = String.valueOf(len) + "cm";
                break;
            case 2:
                delayText = String.valueOf((int) (delay * 34 * 0.39)) + "in";
                break;
            default:
                delayText = "" + delay + "ms";
                break;
        }
        return delayText;
    }

    private void bindViews(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.view_timedelay, this, true);
        valueText = (TextView) v.findViewById(R.id.et_edittext);
        plusButton = (ImageButton) v.findViewById(R.id.ibtn_plus);
        subButton = (ImageButton) v.findViewById(R.id.ibtn_sub);
        delaySeekBar = (MyVerticalSeekBar) v.findViewById(R.id.vsb_channel);

        // 800 or 1000 steps, that is 8.00 or 10.00 ms, chosen by the application's initialized
        // flag at inflation time.
        delaySeekBar.setMax(BtDspApplication.getInstance().initialized ? 800 : 1000);
        delaySeekBar.setProgress(0);
        delaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private int lastProgress;

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                lastProgress = bar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // If the touch ends while the bar is no longer pressed and no button edit is
                // pending, the progress is set back to the value saved at touch start before it is
                // reported.
                if (!bar.isPressed() && !manualEdit) {
                    bar.setProgress(lastProgress);
                }
                delay = bar.getProgress() / 100f;
                valueText.setText(formatDelay(delay));
                if (callbacks != null) {
                    callbacks.onTrackingStopped(bar, bar.getProgress(), (Integer) AdvanceTimeDelay.this.getTag());
                }
            }

            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean isFromUser) {
                // An odd value is pushed up by one and set again. That nested setProgress
                // re-enters this method with the even value, which does the reporting. Example: a
                // drag to 37 yields one callback with 38. Both possible maxima are even, so the
                // bump never passes max.
                if (progress % 2 != 0) {
                    progress += 1;
                    bar.setProgress(progress);
                } else {
                    // Cleared on every reported change, including the one a button click causes,
                    // so the flag lasts only until the next even progress.
                    manualEdit = false;
                    delay = bar.getProgress() / 100f;
                    valueText.setText(formatDelay(delay));
                    if (callbacks != null) {
                        callbacks.onDelayChanged(bar, progress, (Integer) AdvanceTimeDelay.this.getTag(), isFromUser);
                    }
                }
            }
        });

        subButton.setOnClickListener(clickListener);
        plusButton.setOnClickListener(clickListener);
        valueText.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            manualEdit = true;
            switch (v.getId()) {
                case R.id.ibtn_sub:
                    if (delaySeekBar.getProgress() > 0) {
                        // Progress is normally even, so minus two stays even. An odd start such as
                        // 5 drops to 3 and then to 2. From 1 the result is -2, which setProgress
                        // clamps to 0.
                        int progress = delaySeekBar.getProgress() - 2;
                        if (progress % 2 != 0)
                            progress--;
                        delaySeekBar.setProgress(progress);
                    }
                    break;
                case R.id.ibtn_plus:
                    if (delaySeekBar.getProgress() < delaySeekBar.getMax()) {
                        int progress = delaySeekBar.getProgress() + 2;
                        if (progress % 2 != 0)
                            progress++;
                        delaySeekBar.setProgress(progress);
                    }
                    break;
                case R.id.et_edittext:
                    // Cycles 0, 1, 2, 0 and redraws from the cached delay; the bar and the
                    // listener are untouched.
                    unitIndex = (unitIndex + 1) % 3;
                    valueText.setText(formatDelay(delay));
                    break;
            }
        }
    };

    public int getValue() {
        return delaySeekBar.getProgress();
    }

    public void setEnabled(boolean enabled) {
        delaySeekBar.setEnabled(enabled);
        plusButton.setEnabled(enabled);
        subButton.setEnabled(enabled);
        valueText.setEnabled(enabled);
    }

    public void setOnSeekBarCallbacks(DelayListener callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Only the bar gets the tag; the listeners read it from this view through
     * AdvanceTimeDelay.this.getTag().
     */
    public void setTag(Object tag) {
        super.setTag(tag);
        delaySeekBar.setTag(tag);
    }

    public void setValue(float value) {
        delay = value;
        if (valueText != null) {
            valueText.setText(formatDelay(value));
        }
        // The cast truncates. 1.25 ms gives 125, which onProgressChanged bumps to 126, so delay
        // becomes 1.26 and onDelayChanged fires with isFromUser false.
        delaySeekBar.setProgress((int) (value * 100));
    }
}
