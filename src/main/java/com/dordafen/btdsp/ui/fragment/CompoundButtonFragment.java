/*
 * Binding base fragment with a helper that sets the enabled state of each compound button it is
 * given; passing none changes nothing.
 */
package com.dordafen.btdsp.ui.fragment;

import android.widget.CompoundButton;

public abstract class CompoundButtonFragment extends BindingFragment {

    protected void setButtonsEnabled(boolean enabled, CompoundButton... buttons) {
        for (CompoundButton button : buttons) {
            button.setEnabled(enabled);
        }
    }

}
