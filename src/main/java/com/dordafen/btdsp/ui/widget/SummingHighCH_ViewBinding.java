/*
 * Connects a SummingHighCH to two image buttons and a text view found under a source view, and
 * detaches them again. The constructor looks each view up by id and type, and unbind nulls the
 * same three fields.
 */
package com.dordafen.btdsp.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordafen.btdsp.R;

public class SummingHighCH_ViewBinding implements Unbinder {
  private SummingHighCH target;

  @UiThread
  public SummingHighCH_ViewBinding(SummingHighCH target, View source) {
    this.target = target;

    target.mBtnNegative = Utils.findRequiredViewAsType(source, R.id.btn_negative, "field 'mBtnNegative'", ImageButton.class);
    target.mBtnPositive = Utils.findRequiredViewAsType(source, R.id.btn_positive, "field 'mBtnPositive'", ImageButton.class);
    target.mCheckTextViewCh = Utils.findRequiredViewAsType(source, R.id.checked_text_summ_high_ch_value, "field 'mCheckTextViewCh'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    SummingHighCH target = this.target;
    // The first unbind nulls the target, so a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnNegative = null;
    target.mBtnPositive = null;
    target.mCheckTextViewCh = null;
  }
}
