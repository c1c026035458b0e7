/*
 * Connects a Summing2Fragment to its inflated layout. The constructor looks up four
 * Summing2InputView widgets into the fragment's array field and eight SummingCHView widgets into
 * its list field. unbind() later clears those fields and the stored target, so the constructor
 * must run first and unbind only once.
 */
package com.dordafen.btdsp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordafen.btdsp.R;
import com.dordafen.btdsp.ui.widget.Summing2InputView;
import com.dordafen.btdsp.ui.widget.SummingCHView;

public class Summing2Fragment_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind() can reach the fragment; null after unbind marks the binding as released.
   */
  private Summing2Fragment target;

  @UiThread
  public Summing2Fragment_ViewBinding(Summing2Fragment target, View source) {
    this.target = target;

    // The order of ids sets the array index, so siv1 is element 0 and siv4 is element 3;
    // findRequiredViewAsType throws if an id is missing or has another type, and the quoted text
    // names the field in that error.
    target.mSumming2InputViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.siv1, "field 'mSumming2InputViews'", Summing2InputView.class), 
        Utils.findRequiredViewAsType(source, R.id.siv2, "field 'mSumming2InputViews'", Summing2InputView.class), 
        Utils.findRequiredViewAsType(source, R.id.siv3, "field 'mSumming2InputViews'", Summing2InputView.class), 
        Utils.findRequiredViewAsType(source, R.id.siv4, "field 'mSumming2InputViews'", Summing2InputView.class));
    // The same lookup fills a list in id order, so sch_1 sits at index 0 and sch_8 at index 7.
    target.mOutputList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.sch_1, "field 'mOutputList'", SummingCHView.class), 
        Utils.findRequiredViewAsType(source, R.id.sch_2, "field 'mOutputList'", SummingCHView.class), 
        Utils.findRequiredViewAsType(source, R.id.sch_3, "field 'mOutputList'", SummingCHView.class), 
        Utils.findRequiredViewAsType(source, R.id.sch_4, "field 'mOutputList'", SummingCHView.class), 
        Utils.findRequiredViewAsType(source, R.id.sch_5, "field 'mOutputList'", SummingCHView.class), 
        Utils.findRequiredViewAsType(source, R.id.sch_6, "field 'mOutputList'", SummingCHView.class), 
        Utils.findRequiredViewAsType(source, R.id.sch_7, "field 'mOutputList'", SummingCHView.class), 
        Utils.findRequiredViewAsType(source, R.id.sch_8, "field 'mOutputList'", SummingCHView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    Summing2Fragment target = this.target;
    // A second unbind() call finds target null and fails here rather than silently clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mSumming2InputViews = null;
    target.mOutputList = null;
  }
}
