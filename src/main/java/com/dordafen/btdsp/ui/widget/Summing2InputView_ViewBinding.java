/*
 * Binds Summing2InputView fields and check-changed callbacks in the form ButterKnife generates.
 * The constructor looks up each required view under source and stores it in the target. It also
 * installs listeners that forward to checkChanged or onTextCheckedChanged. unbind clears the
 * target's fields and removes those listeners, and it may run only once.
 */
package com.dordafen.btdsp.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordafen.btdsp.R;

public class Summing2InputView_ViewBinding implements Unbinder {

    /**
     * Becomes null after unbind, which is how a second unbind is detected.
     */
    private Summing2InputView target;
    /**
     * Each view with a listener is kept here so unbind can detach that listener.
     */
    private View viewText1;
    private View viewCb1;
    private View viewCb2;
    private View viewCb3;
    private View viewCb4;
    private View viewText2;

    @UiThread
    public Summing2InputView_ViewBinding(final Summing2InputView target, View source) {
        // mCheckBoxs is assigned last, after every listener is attached. A checked change must not
        // reach checkChanged or onTextCheckedChanged before this constructor finishes.
        this.target = target;

        View view;
        //bind a field named mText1 in the Summing2InputView class to the view with ID text1, in the onTextCheckedChanged method of target
        view = Utils.findRequiredView(source, R.id.text1, "field 'mText1' and method 'onTextCheckedChanged'");
        // castView checks that the found view is a CheckBox before it is stored in the target
        // field.
        target.mText1 = Utils.castView(view, R.id.text1, "field 'mText1'", CheckBox.class);
        viewText1 = view; //保存引用，unbind 时清除监听

        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                // Forwards to the target, which tells text1 from text2 by the button's id.
                target.onTextCheckedChanged(p0, p1);
            }
        });


        view = Utils.findRequiredView(source, R.id.text2, "field 'mText2' and method 'onTextCheckedChanged'");
        target.mText2 = Utils.castView(view, R.id.text2, "field 'mText2'", CheckBox.class);
        viewText2 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onTextCheckedChanged(p0, p1);
            }
        });

        // cb1 through cb4 get only a listener here; their field is filled by the array binding
        // after all listeners.
        view = Utils.findRequiredView(source, R.id.cb1, "method 'checkChanged'");
        viewCb1 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                // All four cbN views share checkChanged, which picks the mirror box by id.
                target.checkChanged(p0, p1);
            }
        });

        view = Utils.findRequiredView(source, R.id.cb2, "method 'checkChanged'");
        viewCb2 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.checkChanged(p0, p1);
            }
        });


        view = Utils.findRequiredView(source, R.id.cb3, "method 'checkChanged'");
        viewCb3 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.checkChanged(p0, p1);
            }
        });

        view = Utils.findRequiredView(source, R.id.cb4, "method 'checkChanged'");
        viewCb4 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.checkChanged(p0, p1);
            }
        });

        //bind a field named mCheckBoxs in the Summing2InputView class to an array of views with IDs cb1,cb2,cb3,cb4
        target.mCheckBoxs = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.cb1, "field 'mCheckBoxs'", CheckBox.class),
                Utils.findRequiredViewAsType(source, R.id.cb2, "field 'mCheckBoxs'", CheckBox.class),
                Utils.findRequiredViewAsType(source, R.id.cb3, "field 'mCheckBoxs'", CheckBox.class),
                Utils.findRequiredViewAsType(source, R.id.cb4, "field 'mCheckBoxs'", CheckBox.class));

    }

    @Override
    @CallSuper
    public void unbind() {
        Summing2InputView view = this.target;
        if (view == null) {
            // A second unbind throws instead of failing on the already cleared view references.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target and its bound fields are cleared before the listeners are removed.
            this.target = null;
            view.mText1 = null;
            view.mText2 = null;
            view.mCheckBoxs = null;
            ((CompoundButton) this.viewText1).setOnCheckedChangeListener(null);
            this.viewText1 = null;

            ((CompoundButton) this.viewText2).setOnCheckedChangeListener(null);
            this.viewText2 = null;

            ((CompoundButton) this.viewCb1).setOnCheckedChangeListener(null);
            this.viewCb1 = null;

            ((CompoundButton) this.viewCb2).setOnCheckedChangeListener(null);
            this.viewCb2 = null;

            ((CompoundButton) this.viewCb3).setOnCheckedChangeListener(null);
            this.viewCb3 = null;

            ((CompoundButton) this.viewCb4).setOnCheckedChangeListener(null);
            this.viewCb4 = null;

        }
    }
}
