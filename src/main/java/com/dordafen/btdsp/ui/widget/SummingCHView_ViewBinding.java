/*
 * Binds the channel label and the eight value slots of SummingCHView in the form ButterKnife
 * generates, and clears them on unbind. No listeners are installed, so only the fields need
 * restoring.
 */
package com.dordafen.btdsp.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordafen.btdsp.R;

public class SummingCHView_ViewBinding implements Unbinder {

    /**
     * Becomes null after unbind, so a second unbind is rejected.
     */
    private SummingCHView target;

    @UiThread
    public SummingCHView_ViewBinding(SummingCHView target, View source) {
        this.target = target;

        // Each lookup fails with the given description if the id is missing under source.
        target.mTextCh = Utils.findRequiredViewAsType(source, R.id.sum_ch, "field 'mTextCh'", TextView.class);
        // List order summ_1 to summ_8 sets the order in which addSum fills the slots.
        target.mTextSums = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.summ_1, "field 'mTextSums'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.summ_2, "field 'mTextSums'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.summ_3, "field 'mTextSums'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.summ_4, "field 'mTextSums'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.summ_5, "field 'mTextSums'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.summ_6, "field 'mTextSums'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.summ_7, "field 'mTextSums'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.summ_8, "field 'mTextSums'", TextView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        SummingCHView view = this.target;
        if (view == null) {
            // Thrown when unbind is called a second time.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            view.mTextCh = null;
            view.mTextSums = null;
        }
    }
}
