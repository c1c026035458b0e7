/*
 * Connects GroupingDialog to its layout. It finds the six channel boxes in the source view and
 * routes each box's check changes to target.OnCheckedChanged. It also fills the dialog's three
 * two-box arrays with the same views. unbind reverses this: it clears the arrays, removes the
 * listeners and drops every reference, and it may run only once.
 */
package com.dordafen.btdsp.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordafen.btdsp.R;

public class GroupingDialog_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value means the bindings are already
   * gone.
   */
  private GroupingDialog target;

  /**
   * Kept so that unbind can detach the listeners from the same view objects it attached them to.
   */
  private View ch1View;
  private View ch2View;
  private View ch3View;
  private View ch4View;
  private View ch5View;
  private View ch6View;

  @UiThread
  public GroupingDialog_ViewBinding(final GroupingDialog target, View source) {
    this.target = target;

    // findRequiredView throws IllegalStateException when the id is missing, and the text names
    // what needed the view, which makes a layout mismatch fail at bind time.
    ch1View =
        Utils.findRequiredView(
            source, R.id.basis_ch1, "method 'OnCheckedChanged'");
    ((CompoundButton) ch1View).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton p0, boolean p1) {
            // Passes the box and its new state through unchanged; the dialog decides whether to
            // report or ignore the change.
            target.OnCheckedChanged(p0, p1);
          }
        });
    ch2View =
        Utils.findRequiredView(
            source, R.id.basis_ch2, "method 'OnCheckedChanged'");
    ((CompoundButton) ch2View).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton p0, boolean p1) {
            target.OnCheckedChanged(p0, p1);
          }
        });
    ch3View =
        Utils.findRequiredView(
            source, R.id.basis_ch3, "method 'OnCheckedChanged'");
    ((CompoundButton) ch3View).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton p0, boolean p1) {
            target.OnCheckedChanged(p0, p1);
          }
        });
    ch4View =
        Utils.findRequiredView(
            source, R.id.basis_ch4, "method 'OnCheckedChanged'");
    ((CompoundButton) ch4View).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton p0, boolean p1) {
            target.OnCheckedChanged(p0, p1);
          }
        });
    ch5View =
        Utils.findRequiredView(
            source, R.id.basis_ch5, "method 'OnCheckedChanged'");
    ((CompoundButton) ch5View).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton p0, boolean p1) {
            target.OnCheckedChanged(p0, p1);
          }
        });
    ch6View =
        Utils.findRequiredView(
            source, R.id.basis_ch6, "method 'OnCheckedChanged'");
    ((CompoundButton) ch6View).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton p0, boolean p1) {
            target.OnCheckedChanged(p0, p1);
          }
        });
    // These are the same view objects as ch1View and ch2View, now cast to CheckBox. Array order
    // follows the id order, so index 0 is basis_ch1.
    target.mCheckBoxsGroup12 = 
        Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.basis_ch1, "field 'mCheckBoxsGroup12'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.basis_ch2, "field 'mCheckBoxsGroup12'", CheckBox.class)
    );
    target.mCheckBoxsGroup34 = 
        Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.basis_ch3, "field 'mCheckBoxsGroup34'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.basis_ch4, "field 'mCheckBoxsGroup34'", CheckBox.class)
    );
    target.mCheckBoxsGroup56 = 
        Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.basis_ch5, "field 'mCheckBoxsGroup56'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.basis_ch6, "field 'mCheckBoxsGroup56'", CheckBox.class)
        );
  }

  /**
   * Calling unbind a second time throws, because target has already been cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    GroupingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so a repeated call is detected at the null check.
    this.target = null;

    // The arrays are cleared first. Then each box loses its listener and its stored view, so check
    // changes after unbinding no longer reach the dialog.
    target.mCheckBoxsGroup12 = null;
    target.mCheckBoxsGroup34 = null;
    target.mCheckBoxsGroup56 = null;

    ((CompoundButton) ch1View).setOnCheckedChangeListener(null);
    ch1View = null;
    ((CompoundButton) ch2View).setOnCheckedChangeListener(null);
    ch2View = null;
    ((CompoundButton) ch3View).setOnCheckedChangeListener(null);
    ch3View = null;
    ((CompoundButton) ch4View).setOnCheckedChangeListener(null);
    ch4View = null;
    ((CompoundButton) ch5View).setOnCheckedChangeListener(null);
    ch5View = null;
    ((CompoundButton) ch6View).setOnCheckedChangeListener(null);
    ch6View = null;
  }
}
