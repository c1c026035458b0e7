/*
 * Connects a SummingFragment to its inflated layout. The constructor looks up each required view
 * under the source root and stores it in one of the fragment's fields or in one of three
 * eight-element lists. It also attaches checked-change listeners that forward to the fragment's
 * two handlers. The twelve views that carry listeners are also kept in this object's own fields,
 * and unbind() uses them to remove the listeners after clearing the fragment's references.
 * unbind() works only once per binding; a second call throws.
 */
package com.dordafen.btdsp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordafen.btdsp.R;
import com.dordafen.btdsp.ui.widget.LowInputCheckBox;
import com.dordafen.btdsp.ui.widget.SummingCHView;
import com.dordafen.btdsp.ui.widget.SummingHighCH;

/**
 * Binds the views of a SummingFragment layout to its fields and routes the checked-change events
 * of the four input-type radio buttons and the eight low-input channel boxes to the fragment.
 * Each listener-bearing view is also kept here so unbind() can detach its listener.
 */
public class SummingFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in. The constructor sets it and unbind() clears it first,
   * so null here means the bindings are already cleared.
   */
  private SummingFragment target;

  /**
   * Kept only so that unbind() can remove the listener from the Spdif button. While bound, it is
   * the same object as target.mBtnSPDIF.
   */
  private View viewSpdif;

  private View viewBluetooth;

  private View viewHighInput;

  private View viewLowInput;

  /**
   * Low-input channel boxes 1 to 8 are held here as plain Views. They are the same objects later
   * placed in target.mLowInputChViewList, so each box has a listener and can also be reached by
   * index.
   */
  private View viewLowCh1;

  private View viewLowCh2;

  private View viewLowCh3;

  private View viewLowCh4;

  private View viewLowCh5;

  private View viewLowCh6;

  private View viewLowCh7;

  private View viewLowCh8;

  /**
   * Must run on the UI thread, with source as the root of the fragment's layout. Every lookup is
   * required, so a missing id or a view of the wrong class throws partway through, and the fields
   * assigned before that point stay set.
   */
  @UiThread
  public SummingFragment_ViewBinding(final SummingFragment target, View source) {
    this.target = target;

    // Reused for each lookup that gets a listener. Each value is copied to its own field before
    // the next lookup overwrites it.
    View view;
    // The description string is used only in the exception message when the id is absent or the
    // view is not a ViewGroup.
    target.mOutputSelect = Utils.findRequiredViewAsType(source, R.id.output_select, "field 'mOutputSelect'", ViewGroup.class);
    target.mInputSelect = Utils.findRequiredViewAsType(source, R.id.input_select, "field 'mInputSelect'", ViewGroup.class);
    target.mInputSelectTitle = Utils.findRequiredViewAsType(source, R.id.inptu_select_title, "field 'mInputSelectTitle'", TextView.class);
    target.mHighInputSelect = Utils.findRequiredViewAsType(source, R.id.high_input_select, "field 'mHighInputSelect'", ViewGroup.class);
    target.mLowInputSelect = Utils.findRequiredViewAsType(source, R.id.low_input_select, "field 'mLowInputSelect'", ViewGroup.class);
    // All four input-type buttons share one handler, so onInputTypeCheckedChange has to tell
    // them apart by the button passed in. It is called for both checking and unchecking.
    view = Utils.findRequiredView(source, R.id.ibtnSpdif, "field 'mBtnSPDIF' and method 'onInputTypeCheckedChange'");
    // castView checks that the view already found is a RadioButton. The untyped view gets the
    // listener, cast to CompoundButton, which is the RadioButton superclass that declares
    // setOnCheckedChangeListener.
    target.mBtnSPDIF = Utils.castView(view, R.id.ibtnSpdif, "field 'mBtnSPDIF'", RadioButton.class);
    viewSpdif = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Calls through the constructor's final target parameter, not this.target. Clearing
        // this.target in unbind() therefore does not stop these callbacks; only removing the
        // listener does.
        target.onInputTypeCheckedChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtnBluetooth, "field 'mBtnBluetooth' and method 'onInputTypeCheckedChange'");
    target.mBtnBluetooth = Utils.castView(view, R.id.ibtnBluetooth, "field 'mBtnBluetooth'", RadioButton.class);
    viewBluetooth = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onInputTypeCheckedChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtnHighInput, "field 'mBtnHI' and method 'onInputTypeCheckedChange'");
    target.mBtnHI = Utils.castView(view, R.id.ibtnHighInput, "field 'mBtnHI'", RadioButton.class);
    viewHighInput = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onInputTypeCheckedChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtnLowInput, "field 'mBtnLI' and method 'onInputTypeCheckedChange'");
    target.mBtnLI = Utils.castView(view, R.id.ibtnLowInput, "field 'mBtnLI'", RadioButton.class);
    viewLowInput = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onInputTypeCheckedChange(p0, p1);
      }
    });
    // The low channel boxes get a listener here but no single field; their typed references come
    // through the list built below. Each box routes to onLowChCheckedChange, which receives the
    // box itself and so can tell which channel changed.
    view = Utils.findRequiredView(source, R.id.low_ch_1, "method 'onLowChCheckedChange'");
    viewLowCh1 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onLowChCheckedChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.low_ch_2, "method 'onLowChCheckedChange'");
    viewLowCh2 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onLowChCheckedChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.low_ch_3, "method 'onLowChCheckedChange'");
    viewLowCh3 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onLowChCheckedChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.low_ch_4, "method 'onLowChCheckedChange'");
    viewLowCh4 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onLowChCheckedChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.low_ch_5, "method 'onLowChCheckedChange'");
    viewLowCh5 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onLowChCheckedChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.low_ch_6, "method 'onLowChCheckedChange'");
    viewLowCh6 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onLowChCheckedChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.low_ch_7, "method 'onLowChCheckedChange'");
    viewLowCh7 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onLowChCheckedChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.low_ch_8, "method 'onLowChCheckedChange'");
    viewLowCh8 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onLowChCheckedChange(p0, p1);
      }
    });
    // List order follows the ids, so sch_1 is at index 0 and sch_8 at index 7; output channel n is
    // at index n - 1.
    target.mSummingOutCHViewList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.sch_1, "field 'mSummingOutCHViewList'", SummingCHView.class), 
        Utils.findRequiredViewAsType(source, R.id.sch_2, "field 'mSummingOutCHViewList'", SummingCHView.class), 
        Utils.findRequiredViewAsType(source, R.id.sch_3, "field 'mSummingOutCHViewList'", SummingCHView.class), 
        Utils.findRequiredViewAsType(source, R.id.sch_4, "field 'mSummingOutCHViewList'", SummingCHView.class), 
        Utils.findRequiredViewAsType(source, R.id.sch_5, "field 'mSummingOutCHViewList'", SummingCHView.class), 
        Utils.findRequiredViewAsType(source, R.id.sch_6, "field 'mSummingOutCHViewList'", SummingCHView.class), 
        Utils.findRequiredViewAsType(source, R.id.sch_7, "field 'mSummingOutCHViewList'", SummingCHView.class), 
        Utils.findRequiredViewAsType(source, R.id.sch_8, "field 'mSummingOutCHViewList'", SummingCHView.class));
    // Uses the same ordering: high_ch1 lands at index 0 and high_ch8 at index 7.
    target.mHighInputChViewList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.high_ch1, "field 'mHighInputChViewList'", SummingHighCH.class), 
        Utils.findRequiredViewAsType(source, R.id.high_ch2, "field 'mHighInputChViewList'", SummingHighCH.class), 
        Utils.findRequiredViewAsType(source, R.id.high_ch3, "field 'mHighInputChViewList'", SummingHighCH.class), 
        Utils.findRequiredViewAsType(source, R.id.high_ch4, "field 'mHighInputChViewList'", SummingHighCH.class), 
        Utils.findRequiredViewAsType(source, R.id.high_ch5, "field 'mHighInputChViewList'", SummingHighCH.class), 
        Utils.findRequiredViewAsType(source, R.id.high_ch6, "field 'mHighInputChViewList'", SummingHighCH.class), 
        Utils.findRequiredViewAsType(source, R.id.high_ch7, "field 'mHighInputChViewList'", SummingHighCH.class), 
        Utils.findRequiredViewAsType(source, R.id.high_ch8, "field 'mHighInputChViewList'", SummingHighCH.class));
    // Looks up low_ch_1 to low_ch_8 a second time, now checked as LowInputCheckBox. For example,
    // index 2 holds the same box as viewLowCh3, whose listener was set above, so the list entry
    // and the listener field refer to one object.
    target.mLowInputChViewList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.low_ch_1, "field 'mLowInputChViewList'", LowInputCheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.low_ch_2, "field 'mLowInputChViewList'", LowInputCheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.low_ch_3, "field 'mLowInputChViewList'", LowInputCheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.low_ch_4, "field 'mLowInputChViewList'", LowInputCheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.low_ch_5, "field 'mLowInputChViewList'", LowInputCheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.low_ch_6, "field 'mLowInputChViewList'", LowInputCheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.low_ch_7, "field 'mLowInputChViewList'", LowInputCheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.low_ch_8, "field 'mLowInputChViewList'", LowInputCheckBox.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field into a local so the fragment's fields can still be cleared through it after
    // this.target is nulled.
    SummingFragment target = this.target;
    // Guards against a second call. The first call nulls this.target below, so calling unbind()
    // again fails here instead of reaching the listener removal with the view fields already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the fragment's view references lets the old view hierarchy be garbage-collected
    // while the fragment object itself lives on.
    target.mOutputSelect = null;
    target.mInputSelect = null;
    target.mInputSelectTitle = null;
    target.mHighInputSelect = null;
    target.mLowInputSelect = null;
    target.mBtnSPDIF = null;
    target.mBtnBluetooth = null;
    target.mBtnHI = null;
    target.mBtnLI = null;
    target.mSummingOutCHViewList = null;
    target.mHighInputChViewList = null;
    target.mLowInputChViewList = null;

    ((CompoundButton) viewSpdif).setOnCheckedChangeListener(null);
    viewSpdif = null;
    ((CompoundButton) viewBluetooth).setOnCheckedChangeListener(null);
    viewBluetooth = null;
    ((CompoundButton) viewHighInput).setOnCheckedChangeListener(null);
    viewHighInput = null;
    ((CompoundButton) viewLowInput).setOnCheckedChangeListener(null);
    viewLowInput = null;
    ((CompoundButton) viewLowCh1).setOnCheckedChangeListener(null);
    viewLowCh1 = null;
    ((CompoundButton) viewLowCh2).setOnCheckedChangeListener(null);
    viewLowCh2 = null;
    ((CompoundButton) viewLowCh3).setOnCheckedChangeListener(null);
    viewLowCh3 = null;
    ((CompoundButton) viewLowCh4).setOnCheckedChangeListener(null);
    viewLowCh4 = null;
    ((CompoundButton) viewLowCh5).setOnCheckedChangeListener(null);
    viewLowCh5 = null;
    ((CompoundButton) viewLowCh6).setOnCheckedChangeListener(null);
    viewLowCh6 = null;
    ((CompoundButton) viewLowCh7).setOnCheckedChangeListener(null);
    viewLowCh7 = null;
    ((CompoundButton) viewLowCh8).setOnCheckedChangeListener(null);
    viewLowCh8 = null;
  }
}
