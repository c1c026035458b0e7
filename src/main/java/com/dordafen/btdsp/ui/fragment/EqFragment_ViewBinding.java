/*
 * Connects EqFragment's fields and handler methods to an inflated layout. The constructor looks up
 * each view by id, stores it on the fragment where there is a field for it, and attaches listeners
 * that pass clicks, long presses and check changes on to named fragment methods. The three group
 * buttons share onGroupButtonClick and onGroupButtonLongClick, and the eight channel boxes share
 * onCh1_Chsub_Click, so those handlers must tell their source apart by the view they receive.
 * unbind reverses all of this once: it nulls the fragment fields, detaches every listener and
 * drops the saved views, and a second call throws IllegalStateException.
 */
package com.dordafen.btdsp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordafen.btdsp.R;
import com.dordafen.btdsp.ui.widget.IndexerView;
import com.dordafen.btdsp.ui.widget.chart.EqView;

/**
 * Binds the views and listeners of EqFragment to one inflated view tree. Every lookup is
 * required, so a layout without any of these ids throws while binding.
 */
public class EqFragment_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and nulled first thing in unbind, which treats null as the
     * already-cleared state.
     */
    private EqFragment target;
    /**
     * Each listener-bearing view is kept so unbind can detach its listeners.
     */
    private View groupButton1View;
    private View groupButton2View;
    private View groupButton3View;
    private View resetView;
    private View effectView;
    private View ch1View;
    private View ch2View;
    private View ch3View;
    private View ch4View;
    private View ch5View;
    private View ch6View;
    private View cenView;
    private View subView;
    private View defaultView;

    @UiThread
    public EqFragment_ViewBinding(final EqFragment target, View source) {
        this.target = target;

        // A scratch reference reused for each lookup. The matching View field keeps each view that
        // needs its listeners removed later.
        View view;

        // The description string is used only in the exception message thrown when the id is
        // missing or the view has the wrong type.
        view = Utils.findRequiredView(source, R.id.btn_group_1, "field 'mBtnCh1_2', method 'onGroupButtonClick', and method 'onGroupButtonLongClick'");
        // castView checks that the view is a Button before it is stored in the fragment field.
        target.mBtnCh1_2 = Utils.castView(view, R.id.btn_group_1, "field 'mBtnCh1_2'", Button.class);
        groupButton1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGroupButtonClick(v);
            }
        });
        // The handler's return value is passed through unchanged. Returning true consumes the long
        // press, so no click follows it.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onGroupButtonLongClick(v);
            }
        });
        // Same wiring as group 1, for the button stored as mBtnCh3_4.
        view = Utils.findRequiredView(source, R.id.btn_group_2, "field 'mBtnCh3_4', method 'onGroupButtonClick', and method 'onGroupButtonLongClick'");
        target.mBtnCh3_4 = Utils.castView(view, R.id.btn_group_2, "field 'mBtnCh3_4'", Button.class);
        groupButton2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGroupButtonClick(v);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onGroupButtonLongClick(v);
            }
        });
        // Same wiring again, for the button stored as mBtnCh5_6.
        view = Utils.findRequiredView(source, R.id.btn_group_3, "field 'mBtnCh5_6', method 'onGroupButtonClick', and method 'onGroupButtonLongClick'");
        target.mBtnCh5_6 = Utils.castView(view, R.id.btn_group_3, "field 'mBtnCh5_6'", Button.class);
        groupButton3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGroupButtonClick(v);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onGroupButtonLongClick(v);
            }
        });
        // Reset answers only a long press, so a stray tap does not wipe the curve.
        view = Utils.findRequiredView(source, R.id.btn_reset, "field 'mBtnReset' and method 'onBtnResetLongClick'");
        // Reset gets no click listener, so unbind removes only its long-click listener.
        target.mBtnReset = Utils.castView(view, R.id.btn_reset, "field 'mBtnReset'", Button.class);
        resetView = view;
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onBtnResetLongClick(v);
            }
        });
        // The effect button takes only a debounced click, which is passed to onOtherButtonClick.
        view = Utils.findRequiredView(source, R.id.btn_effect, "field 'mBtnEffect' and method 'onOtherButtonClick'");
        target.mBtnEffect = Utils.castView(view, R.id.btn_effect, "field 'mBtnEffect'", Button.class);
        effectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOtherButtonClick(v);
            }
        });
        // These three views get no listener here, so unbind only nulls their fields.
        target.mVpChannelsPageer = Utils.findRequiredViewAsType(source, R.id.vpChannels, "field 'mVpChannelsPageer'", ViewPager.class);
        target.mEqChart = Utils.findRequiredViewAsType(source, R.id.esv_eqchart, "field 'mEqChart'", EqView.class);
        target.mIdvEq = Utils.findRequiredViewAsType(source, R.id.idv_eq, "field 'mIdvEq'", IndexerView.class);
        // The default box is bound only for its listener and has no fragment field. The
        // CompoundButton cast means cb_default must be a CompoundButton, or binding throws
        // ClassCastException.
        view = Utils.findRequiredView(source, R.id.cb_default, "method 'onDefaultButtonCheckedChanged'");
        defaultView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onDefaultButtonCheckedChanged(buttonView, isChecked);
            }
        });
        // The eight channel boxes get a click handler here and are reached again below through
        // cbxChannels.
        view = Utils.findRequiredView(source, R.id.rbBtnCh1, "method 'onCh1_Chsub_Click'");
        ch1View = view;
        // Debounced like the other click listeners, so a click that arrives just after another is
        // dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The handler receives the box that was clicked, which is how it tells the eight
                // channel boxes apart.
                target.onCh1_Chsub_Click(v);
            }
        });
        // Ch2 through Sub repeat the Ch1 wiring with the same shared handler.
        view = Utils.findRequiredView(source, R.id.rbBtnCh2, "method 'onCh1_Chsub_Click'");
        ch2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCh1_Chsub_Click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rbBtnCh3, "method 'onCh1_Chsub_Click'");
        ch3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCh1_Chsub_Click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rbBtnCh4, "method 'onCh1_Chsub_Click'");
        ch4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCh1_Chsub_Click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rbBtnCh5, "method 'onCh1_Chsub_Click'");
        ch5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCh1_Chsub_Click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rbBtnCh6, "method 'onCh1_Chsub_Click'");
        ch6View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCh1_Chsub_Click(v);
            }
        });
        // Cen is the seventh box, at index 6 of cbxChannels.
        view = Utils.findRequiredView(source, R.id.rbBtnCen, "method 'onCh1_Chsub_Click'");
        cenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCh1_Chsub_Click(v);
            }
        });
        // Sub is the last box, at index 7 of cbxChannels.
        view = Utils.findRequiredView(source, R.id.rbBtnSub, "method 'onCh1_Chsub_Click'");
        subView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCh1_Chsub_Click(v);
            }
        });
        // The array order is the channel order: Ch1 through Ch6, then Cen, then Sub (index 7).
        target.cbxChannels = Utils.arrayOf(
            Utils.findRequiredViewAsType(source, R.id.rbBtnCh1, "field 'cbxChannels'", CheckBox.class),
            Utils.findRequiredViewAsType(source, R.id.rbBtnCh2, "field 'cbxChannels'", CheckBox.class),
            Utils.findRequiredViewAsType(source, R.id.rbBtnCh3, "field 'cbxChannels'", CheckBox.class),
            Utils.findRequiredViewAsType(source, R.id.rbBtnCh4, "field 'cbxChannels'", CheckBox.class),
            Utils.findRequiredViewAsType(source, R.id.rbBtnCh5, "field 'cbxChannels'", CheckBox.class),
            Utils.findRequiredViewAsType(source, R.id.rbBtnCh6, "field 'cbxChannels'", CheckBox.class),
            Utils.findRequiredViewAsType(source, R.id.rbBtnCen, "field 'cbxChannels'", CheckBox.class),
            Utils.findRequiredViewAsType(source, R.id.rbBtnSub, "field 'cbxChannels'", CheckBox.class)
        );
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared before anything else, so a repeated unbind fails fast instead of
        // touching views that were already released.
        EqFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only fields the constructor set are cleared here. The default box never had a field.
        target.mBtnCh1_2 = null;
        target.mBtnCh3_4 = null;
        target.mBtnCh5_6 = null;
        target.mBtnReset = null;
        target.mBtnEffect = null;
        target.mVpChannelsPageer = null;
        target.mEqChart = null;
        target.mIdvEq = null;
        // Nulling cbxChannels drops the array holding the eight boxes, but their click listeners
        // are still removed below through the saved views.
        target.cbxChannels = null;

        // Each group button loses both the click and the long-click listener the constructor
        // attached.
        groupButton1View.setOnClickListener(null);
        groupButton1View.setOnLongClickListener(null);
        groupButton1View = null;
        groupButton2View.setOnClickListener(null);
        groupButton2View.setOnLongClickListener(null);
        groupButton2View = null;
        groupButton3View.setOnClickListener(null);
        groupButton3View.setOnLongClickListener(null);
        groupButton3View = null;
        // Reset had only a long-click listener, so that is the only one removed.
        resetView.setOnLongClickListener(null);
        resetView = null;
        // The effect button loses its click listener. The next line detaches the default box's
        // checked-change listener through the same CompoundButton cast used when it was set.
        effectView.setOnClickListener(null);
        effectView = null;
        ((CompoundButton) defaultView).setOnCheckedChangeListener(null);
        defaultView = null;
        // Each of the eight channel boxes loses its click listener, and its saved reference is
        // dropped.
        ch1View.setOnClickListener(null);
        ch1View = null;
        ch2View.setOnClickListener(null);
        ch2View = null;
        ch3View.setOnClickListener(null);
        ch3View = null;
        ch4View.setOnClickListener(null);
        ch4View = null;
        ch5View.setOnClickListener(null);
        ch5View = null;
        ch6View.setOnClickListener(null);
        ch6View = null;
        cenView.setOnClickListener(null);
        cenView = null;
        subView.setOnClickListener(null);
        subView = null;
    }
}
