/*
 * A check box that rewrites its own label on every setChecked call, which also covers user taps
 * that toggle it: checked shows 180° and unchecked shows 0°, set after the base class updates the
 * state.
 */
package com.dordafen.btdsp.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

public class DegreeCheckBox extends AppCompatCheckBox {

    public DegreeCheckBox(Context context) {
        super(context);
    }

    public DegreeCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DegreeCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        if (checked) {
            setText("180°");
        } else {
            setText("0°");
        }
    }

}
