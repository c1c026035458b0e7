/*
 * Checkable channel tile that shows a channel label and up to eight summed values in fixed text
 * slots. selectedValues tracks which values are present, so addSum skips duplicates and removeSum
 * only acts on values it holds. setChecked recolours the label and the value slots and notifies
 * SumCheckedListener. setEnabled picks colours from both the enabled and checked states. Clicking
 * the tile can only check it; unchecking must come from code.
 */
package com.dordafen.btdsp.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.dordafen.btdsp.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SummingCHView extends LinearLayout implements Checkable {

    /**
     * Public and also settable through setCheckedChangeListener; it is notified only on a real
     * state change.
     */
    public SumCheckedListener listener;

    @BindView(R.id.sum_ch)
    TextView mTextCh;

    @BindViews({R.id.summ_1, R.id.summ_2, R.id.summ_3, R.id.summ_4, R.id.summ_5, R.id.summ_6
            , R.id.summ_7, R.id.summ_8})
    List<TextView> mTextSums;

    /**
     * These colours are static, so every instance shares them and each initView rewrites them. The
     * colour actions read them when they are applied.
     */
    private static int checkedColor;
    private static int uncheckedTextColor;
    private boolean checked = false;
    /**
     * Tracks the values now shown in the eight slots. A value is either in the set or absent, so a
     * duplicate is never shown twice.
     */
    private Set<Integer> selectedValues = new HashSet<>();

    static final ButterKnife.Action<TextView> checkedColorAction =
            (view, index) -> view.setTextColor(checkedColor);

    static final ButterKnife.Action<TextView> uncheckedColorAction =
            (view, index) -> view.setTextColor(uncheckedTextColor);

    static final ButterKnife.Setter<TextView, Integer> colorSetter =
            (view, value, index) -> view.setTextColor(value);

    public SummingCHView(Context context) {
        super(context);
        initView();
    }

    public SummingCHView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SummingCHView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * enable时，文字颜色按选中状态取选中色或白色，disable时，取禁用颜色
     */
    private int colorFor(boolean enabled) {
        // Example: enabled and checked gives the checked colour, enabled and unchecked gives
        // white, and disabled gives the disable colour whatever the checked state.
        if (enabled) {
            return checked ? getResources().getColor(R.color.summing_ch_checked_color)
                    : getResources().getColor(R.color.white);
        } else {
            return getResources().getColor(R.color.summing_ch_disable_color);
        }
    }

    private void initView() {
        inflate(getContext(), R.layout.summing_ch_view, this);
        ButterKnife.bind(this, this);

        checkedColor = getResources().getColor(R.color.summing_ch_checked_color);
        uncheckedTextColor = getResources().getColor(android.R.color.white);

        //非选中状态下，整个View能点击就是选中
        setOnClickListener(view -> {
            // A click on a checked tile does nothing, so a user can select this tile but not
            // deselect it.
            if (!checked) {
                toggle();
            }
        });
    }

    public void clearSums() {
        // Clears the values without changing the checked state or calling the listener.
        selectedValues.clear();
        for (TextView chTextView : mTextSums) {
            chTextView.setText("");
        }
    }

    public void addSum(int sum) {
        // Fills the first empty slot. If all eight slots hold text, the value is still added to
        // the set but is not shown.
        if (selectedValues.add(sum)) {
            for (TextView chTextView : mTextSums) {
                if (TextUtils.isEmpty(chTextView.getText())) {
                    chTextView.setText(String.valueOf(sum));
                    break;
                }
            }
        }
    }

    public void removeSum(int sum) {
        // Blanks only the first slot whose text equals the value. Slots are not shifted, so later
        // adds refill the gap.
        if (selectedValues.remove(sum)) {
            for (TextView chTextView : mTextSums) {
                if (!TextUtils.isEmpty(chTextView.getText())
                        && chTextView.getText().equals(String.valueOf(sum))) {
                    chTextView.setText("");
                    break;
                }
            }
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    public void setChValue(String value) {
        mTextCh.setText(value);
    }

    @Override
    public void setChecked(boolean checked) {
        // Repeated calls with the same value do nothing, so the listener fires once per real
        // change.
        if (checked != this.checked) {
            this.checked = checked;
            // These colours ignore the enabled state, so checking a disabled tile shows the
            // checked or unchecked colour, not the disable colour.
            ButterKnife.apply(mTextSums, this.checked ? checkedColorAction : uncheckedColorAction);
            ButterKnife.apply(mTextCh, this.checked ? checkedColorAction : uncheckedColorAction);
            if (listener != null) {
                listener.onChecked(this, this.checked);
            }
        }
    }

    public void setCheckedChangeListener(SumCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The colour depends on the checked state at this moment. A later setChecked overwrites
        // it.
        int color = colorFor(enabled);
        mTextCh.setTextColor(color);//设置通道文字颜色
        ButterKnife.apply(mTextSums, colorSetter, color);//设置数字的颜色
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public interface SumCheckedListener {
        void onChecked(SummingCHView summingCHView, boolean isChecked);
    }
}
