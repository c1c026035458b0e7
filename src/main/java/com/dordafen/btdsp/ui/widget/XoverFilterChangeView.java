/*
 * Wraps an inner radio group of four slope buttons and presents it as one view. Callers pick a
 * slope by index 0 to 3, change button visibility and enabled state, and receive change events,
 * and all of these are routed to the inner group. init must run before any other method, because
 * every member uses the views it looks up.
 */
package com.dordafen.btdsp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dordafen.btdsp.R;

public class XoverFilterChangeView extends RadioGroup {

    private RadioGroup slopeGroup;
    private RadioButton[] slopeButtons = new RadioButton[4];
    /**
     * Index i here matches index i in slopeButtons and the slope index passed to selectSlope.
     */
    private int[] buttonIds = {R.id.rbtn_1, R.id.rbtn_2, R.id.rbtn_3, R.id.rbtn_4};

    public XoverFilterChangeView(Context context) {
        super(context);
        init();
    }

    public XoverFilterChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    protected void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_xover_linkwitz, this, true);
        slopeGroup = (RadioGroup) findViewById(R.id.rdogSlope);

        for (int i = 0; i < buttonIds.length; i++) {
            slopeButtons[i] = (RadioButton) findViewById(buttonIds[i]);
        }
    }

    public void selectSlope(int index) {
        slopeGroup.check(buttonIds[index]);
    }

    /**
     * An index of 4 or more is ignored.
     */
    public void setButtonVisibility(int index, int visibility) {

        if (slopeButtons.length > index)
            slopeButtons[index].setVisibility(visibility);
    }

    @Override
    public void setEnabled(boolean enabled) {
        slopeGroup.setEnabled(enabled);
        for (RadioButton slopeButton : slopeButtons) {
            slopeButton.setEnabled(enabled);
        }
    }

    /**
     * The listener is attached to the inner group. The group and checked ids it receives are
     * therefore rdogSlope and the rbtn ids, not this view.
     */
    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        slopeGroup.setOnCheckedChangeListener(listener);
    }
}
