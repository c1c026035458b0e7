/*
 * Check box whose right-hand drawable follows its enabled state, switching between a selector
 * drawable and a disabled drawable.
 */
package com.dordafen.btdsp.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

import com.dordafen.btdsp.R;

public class LowInputCheckBox extends AppCompatCheckBox {

    public LowInputCheckBox(Context context) {
        super(context);
    }

    public LowInputCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LowInputCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // super.setEnabled runs first. The drawable is replaced after it on every call, even when
        // the state has not changed.
        if (enabled) {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.summing_low_ch_selector, 0);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.summing_low_ch_disable, 0);
        }
    }
}
