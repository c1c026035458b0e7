/*
 * Checkable high-channel tile with a value label and negative and positive image buttons.
 * setChannel stores the channel number as the view tag, sets the label and applies the checked
 * state. Each setChecked repaints through updateAppearance and notifies HighChCheckedListener,
 * even when the state has not changed. setEnabled switches the label colour and the button
 * drawables to enabled or disabled forms.
 */
package com.dordafen.btdsp.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordafen.btdsp.R;

public class SummingHighCH extends LinearLayout implements Checkable {

    private boolean isChecked = false;

    @BindView(R.id.checked_text_summ_high_ch_value)
    TextView mCheckTextViewCh;

    @BindView(R.id.btn_negative)
    ImageButton mBtnNegative;

    @BindView(R.id.btn_positive)
    ImageButton mBtnPositive;


    private HighChCheckedListener listener;


    public SummingHighCH(Context context) {
        super(context);
        initView();
    }

    public SummingHighCH(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SummingHighCH(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Chooses the label colour and both button images from the checked state only. It does not
     * look at the enabled state.
     */
    private void updateAppearance() {
        mCheckTextViewCh.setTextColor(isChecked ? getContext().getResources().getColor(R.color.summing_ch_checked_color)
                : getContext().getResources().getColor(R.color.white));
        mBtnNegative.setImageResource(isChecked ? R.drawable.summing_btn_negative_checked
                : R.drawable.summing_btn_negative_normal);
        mBtnPositive.setImageResource(isChecked ? R.drawable.summing_btn_positive_checked
                : R.drawable.summing_btn_positive_normal);
    }

    private void initView() {
        inflate(getContext(), R.layout.summint_high_ch, this);
        ButterKnife.bind(this, this);
        // Unlike a tile that can only be checked, a click here flips the state both ways.
        setOnClickListener(view -> {
            toggle();
        });
    }

    public void setChannel(int channel, String value, boolean checked) {
        // The channel number is kept as the view tag for listeners to read back.
        setTag(channel);
        mCheckTextViewCh.setText(value);
        // The listener is called during setChannel as well, so a listener set earlier receives
        // this initial state.
        setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        // There is no same-value check, so the listener fires on every call.
        isChecked = checked;
        updateAppearance();
        if (listener != null) {
            listener.onChecked(this, this.isChecked);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabling shows white and the selector drawables whatever the checked state. The next
        // setChecked reapplies the checked look.
        mCheckTextViewCh.setTextColor(enabled ? getContext().getResources().getColor(R.color.white) :
                getContext().getResources().getColor(R.color.summing_ch_disable_color));
        mBtnNegative.setImageResource(enabled ? R.drawable.summing_btn_negative_selector :
                R.drawable.summing_btn_negative_disable);
        mBtnPositive.setImageResource(enabled ? R.drawable.summing_btn_postive_selector :
                R.drawable.summing_btn_positive_disable);
    }

    public void setOnCheckedChangeListener(HighChCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    public void toggle() {
        // Goes through setChecked, so each toggle repaints and notifies the listener.
        setChecked(!isChecked);
    }

    public interface HighChCheckedListener {
        void onChecked(SummingHighCH summingHighCH, boolean isChecked);
    }
}
