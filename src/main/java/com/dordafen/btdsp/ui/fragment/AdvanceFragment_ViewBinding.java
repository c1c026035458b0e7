/*
 * Connects AdvanceFragment to its layout: the constructor finds each required view in source,
 * checks its type and stores it in the fragment's field, and unbind later clears those fields. The
 * plus and minus image buttons both route clicks to onTotalPlusAndSubButtonClick, and their views
 * are kept here so unbind can remove the listeners. Each view array is filled in the listed order,
 * which fixes the channel index the fragment uses across all four arrays. The constructor must run
 * on the UI thread before fragment code touches these fields.
 */
package com.dordafen.btdsp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordafen.btdsp.R;
import com.dordafen.btdsp.ui.widget.AdvanceChannel;
import com.dordafen.btdsp.ui.widget.AdvanceTimeDelay;

public class AdvanceFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind sees null and throws.
   */
  private AdvanceFragment target;

  /**
   * Held only so unbind can detach the click listener.
   */
  private View viewTotalPlus;

  private View viewTotalSub;

  @UiThread
  public AdvanceFragment_ViewBinding(final AdvanceFragment target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type makes the lookup throw with the field named in the
    // message, instead of leaving the field null.
    target.rgpChannels = Utils.findRequiredViewAsType(source, R.id.rgp_channels, "field 'rgpChannels'", RadioGroup.class);
    target.mCbxMute = Utils.findRequiredViewAsType(source, R.id.cbx_mute, "field 'mCbxMute'", CheckBox.class);
    target.sbTotalVol = Utils.findRequiredViewAsType(source, R.id.seekBarTotal, "field 'sbTotalVol'", SeekBar.class);
    target.txtTotalVol = Utils.findRequiredViewAsType(source, R.id.txt_db_value, "field 'txtTotalVol'", TextView.class);
    // The description names both the field and the method, since this one view serves as both.
    view = Utils.findRequiredView(source, R.id.ibtn_total_plus, "field 'mBtnPlus' and method 'onTotalPlusAndSubButtonClick'");
    target.mBtnPlus = Utils.castView(view, R.id.ibtn_total_plus, "field 'mBtnPlus'", ImageButton.class);
    viewTotalPlus = view;
    // Debouncing drops clicks that arrive before the previous one has been handled, so one press
    // steps the master slider only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTotalPlusAndSubButtonClick(p0);
      }
    });
    // Same wiring for the minus button; the shared handler tells the two apart by view id.
    view = Utils.findRequiredView(source, R.id.ibtn_total_sub, "field 'mBtnSub' and method 'onTotalPlusAndSubButtonClick'");
    target.mBtnSub = Utils.castView(view, R.id.ibtn_total_sub, "field 'mBtnSub'", ImageButton.class);
    viewTotalSub = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTotalPlusAndSubButtonClick(p0);
      }
    });
    // Array position follows this list: Ch1 to Ch6 at 0 to 5, Cen at 6, Sub at 7; the fragment
    // relies on the same positions in rbtnChannels, advanceTimeDelays and mEqChannel.
    target.cbxChannels = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.cbBtnCh1, "field 'cbxChannels'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.cbBtnCh2, "field 'cbxChannels'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.cbBtnCh3, "field 'cbxChannels'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.cbBtnCh4, "field 'cbxChannels'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.cbBtnCh5, "field 'cbxChannels'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.cbBtnCh6, "field 'cbxChannels'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.cbBtnCen, "field 'cbxChannels'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.cbBtnSub, "field 'cbxChannels'", CheckBox.class));
    target.rbtnChannels = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.rbBtnCh1, "field 'rbtnChannels'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.rbBtnCh2, "field 'rbtnChannels'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.rbBtnCh3, "field 'rbtnChannels'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.rbBtnCh4, "field 'rbtnChannels'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.rbBtnCh5, "field 'rbtnChannels'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.rbBtnCh6, "field 'rbtnChannels'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.rbBtnCen, "field 'rbtnChannels'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.rbBtnSub, "field 'rbtnChannels'", RadioButton.class));
    // Delay widgets and level strips 1 to 8 line up with the same channel positions.
    target.advanceTimeDelays = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.atd_1, "field 'advanceTimeDelays'", AdvanceTimeDelay.class), 
        Utils.findRequiredViewAsType(source, R.id.atd_2, "field 'advanceTimeDelays'", AdvanceTimeDelay.class), 
        Utils.findRequiredViewAsType(source, R.id.atd_3, "field 'advanceTimeDelays'", AdvanceTimeDelay.class), 
        Utils.findRequiredViewAsType(source, R.id.atd_4, "field 'advanceTimeDelays'", AdvanceTimeDelay.class), 
        Utils.findRequiredViewAsType(source, R.id.atd_5, "field 'advanceTimeDelays'", AdvanceTimeDelay.class), 
        Utils.findRequiredViewAsType(source, R.id.atd_6, "field 'advanceTimeDelays'", AdvanceTimeDelay.class), 
        Utils.findRequiredViewAsType(source, R.id.atd_7, "field 'advanceTimeDelays'", AdvanceTimeDelay.class), 
        Utils.findRequiredViewAsType(source, R.id.atd_8, "field 'advanceTimeDelays'", AdvanceTimeDelay.class));
    target.mEqChannel = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.eqc_1, "field 'mEqChannel'", AdvanceChannel.class), 
        Utils.findRequiredViewAsType(source, R.id.eqc_2, "field 'mEqChannel'", AdvanceChannel.class), 
        Utils.findRequiredViewAsType(source, R.id.eqc_3, "field 'mEqChannel'", AdvanceChannel.class), 
        Utils.findRequiredViewAsType(source, R.id.eqc_4, "field 'mEqChannel'", AdvanceChannel.class), 
        Utils.findRequiredViewAsType(source, R.id.eqc_5, "field 'mEqChannel'", AdvanceChannel.class), 
        Utils.findRequiredViewAsType(source, R.id.eqc_6, "field 'mEqChannel'", AdvanceChannel.class), 
        Utils.findRequiredViewAsType(source, R.id.eqc_7, "field 'mEqChannel'", AdvanceChannel.class), 
        Utils.findRequiredViewAsType(source, R.id.eqc_8, "field 'mEqChannel'", AdvanceChannel.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvanceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgpChannels = null;
    target.mCbxMute = null;
    target.sbTotalVol = null;
    target.txtTotalVol = null;
    target.mBtnPlus = null;
    target.mBtnSub = null;
    target.cbxChannels = null;
    target.rbtnChannels = null;
    target.advanceTimeDelays = null;
    target.mEqChannel = null;

    viewTotalPlus.setOnClickListener(null);
    viewTotalPlus = null;
    viewTotalSub.setOnClickListener(null);
    viewTotalSub = null;
  }
}
