/*
 * Connects an XoverFragment to the views of its layout. The constructor finds each required view
 * by id in source, checks its type and stores it in the fragment's fields and arrays. It also
 * attaches listeners that forward clicks, long clicks, check changes and spinner selections to the
 * fragment's handler methods. Views that carry a listener are also kept in this object's own
 * fields. unbind reverses this work exactly once: it nulls the fragment's fields, detaches every
 * listener and drops the kept views.
 */
package com.dordafen.btdsp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordafen.btdsp.R;
import com.dordafen.btdsp.ui.widget.XOverPassView;
import com.dordafen.btdsp.ui.widget.chart.EqView;

public class XoverFragment_ViewBinding implements Unbinder {

    /**
     * The fragment whose fields this binder fills; it is null after unbind, which is how a second
     * unbind is detected.
     */
    private XoverFragment target;
    /**
     * Only views that received a listener are kept here, so that unbind can detach those
     * listeners; views bound only to fragment fields have no entry.
     */
    private View groupButton1View;
    private View groupButton2View;
    private View groupButton3View;
    private View highSwitchView;
    private View highByPassSwitchView;
    private View highPassSpinnerView;
    private View lowByPassSwitchView;
    private View lowSwitchView;
    private View lowPassSpinnerView;
    private View ch1View;
    private View ch2View;
    private View ch3View;
    private View ch4View;
    private View ch5View;
    private View ch6View;
    private View cenView;
    private View subView;

    /**
     * Must run on the UI thread. Each lookup throws when its id is not in source and puts the
     * quoted description in the message, so a layout missing any of these ids fails here rather
     * than in a later handler.
     */
    @UiThread
    public XoverFragment_ViewBinding(final XoverFragment target, View source) {
        this.target = target;

        // Reused for each view that gets both a fragment field and a listener.
        View view;

        // The three group buttons share one click handler and one long-click handler, and the
        // fragment tells them apart by the view passed in.
        view = Utils.findRequiredView(source, R.id.btn_group_1, "field 'mBtnCh1_2', method 'onGroupButtonClick', and method 'onGroupButtonLongClick'");
        target.mBtnCh1_2 = Utils.castView(view, R.id.btn_group_1, "field 'mBtnCh1_2'", Button.class);
        groupButton1View = view;
        // The debouncing listener drops a click that arrives before the previous one has settled
        // on the main thread, so a quick double tap calls onGroupButtonClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGroupButtonClick(v);
            }
        });
        // The fragment's result is returned as is: true consumes the long press, so Android does
        // not also deliver a click for it.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onGroupButtonLongClick(v);
            }
        });
        // Same pattern as the first group button; only the id and the fragment field differ.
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
        // The two pass views and the EQ chart get a field but no listener, so they need no entry
        // for unbind.
        target.mXpvHighPass = Utils.findRequiredViewAsType(source, R.id.xpv_high_pass, "field 'mXpvHighPass'", XOverPassView.class);
        // All four pass switches forward to the fragment's single onCheckedChanged, which must
        // check buttonView to know which switch changed.
        view = Utils.findRequiredView(source, R.id.cbx_high_switch, "field 'mRbHighPass' and method 'onCheckedChanged'");
        target.mRbHighPass = Utils.castView(view, R.id.cbx_high_switch, "field 'mRbHighPass'", RadioButton.class);
        highSwitchView = view;
        ((android.widget.CompoundButton)view).setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.cbx_hight_by_switch, "field 'mRbHighByPass' and method 'onCheckedChanged'");
        target.mRbHighByPass = Utils.castView(view, R.id.cbx_hight_by_switch, "field 'mRbHighByPass'", RadioButton.class);
        highByPassSwitchView = view;
        ((android.widget.CompoundButton)view).setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
        // Only item selection is forwarded to the fragment; clearing the selection reaches
        // onNothingSelected, which does nothing.
        view = Utils.findRequiredView(source, R.id.spinner_hight_pass, "field 'mSpinnerHighPass' and method 'onHighPassSpinnerItemSelect'");
        target.mSpinnerHighPass = Utils.castView(view, R.id.spinner_hight_pass, "field 'mSpinnerHighPass'", Spinner.class);
        highPassSpinnerView = view;
        ((AdapterView)view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                target.onHighPassSpinnerItemSelect(parent, itemView, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        target.mXpvLowPass = Utils.findRequiredViewAsType(source, R.id.xpv_low_pass, "field 'mXpvLowPass'", XOverPassView.class);
        view = Utils.findRequiredView(source, R.id.cbx_low_by_switch, "field 'mRbLowByPass' and method 'onCheckedChanged'");
        target.mRbLowByPass = Utils.castView(view, R.id.cbx_low_by_switch, "field 'mRbLowByPass'", RadioButton.class);
        lowByPassSwitchView = view;
        ((android.widget.CompoundButton)view).setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.cbx_low_switch, "field 'mRbLowPass' and method 'onCheckedChanged'");
        target.mRbLowPass = Utils.castView(view, R.id.cbx_low_switch, "field 'mRbLowPass'", RadioButton.class);
        lowSwitchView = view;
        ((android.widget.CompoundButton)view).setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
        // The low-pass spinner follows the same one-way forwarding as the high-pass spinner, into
        // its own handler.
        view = Utils.findRequiredView(source, R.id.spinner_low_pass, "field 'mSpinnerLowPass' and method 'onLowPassSpinnerItemSelect'");
        target.mSpinnerLowPass = Utils.castView(view, R.id.spinner_low_pass, "field 'mSpinnerLowPass'", Spinner.class);
        lowPassSpinnerView = view;
        ((AdapterView)view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                target.onLowPassSpinnerItemSelect(parent, itemView, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        target.mEqChart = Utils.findRequiredViewAsType(source, R.id.esv_eqchart, "field 'mEqChart'", EqView.class);
        // The eight channel views, Ch1 to Ch6, Cen and Sub, all route to onCh1_Chsub_Click. They
        // are found here as plain views and looked up again below as CheckBoxes.
        view = Utils.findRequiredView(source, R.id.rbBtnCh1, "method 'onCh1_Chsub_Click'");
        ch1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCh1_Chsub_Click(v);
            }
        });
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
        // Cen and Sub use the same handler as the numbered channels, so the fragment has to read
        // the view id to tell all eight apart.
        view = Utils.findRequiredView(source, R.id.rbBtnCen, "method 'onCh1_Chsub_Click'");
        cenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCh1_Chsub_Click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rbBtnSub, "method 'onCh1_Chsub_Click'");
        subView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCh1_Chsub_Click(v);
            }
        });
        // The same eight ids are collected in the order Ch1 to Ch6, Cen, Sub, so index 6 is Cen
        // and index 7 is Sub; each view must be a CheckBox or the lookup throws.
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
        // This order differs from the field bindings above: index 0 is cbx_hight_by_switch, 1 is
        // cbx_high_switch, 2 is cbx_low_by_switch and 3 is cbx_low_switch.
        target.cbxPassButtons = Utils.arrayOf(
            Utils.findRequiredViewAsType(source, R.id.cbx_hight_by_switch, "field 'cbxPassButtons'", RadioButton.class), 
            Utils.findRequiredViewAsType(source, R.id.cbx_high_switch, "field 'cbxPassButtons'", RadioButton.class), 
            Utils.findRequiredViewAsType(source, R.id.cbx_low_by_switch, "field 'cbxPassButtons'", RadioButton.class), 
            Utils.findRequiredViewAsType(source, R.id.cbx_low_switch, "field 'cbxPassButtons'", RadioButton.class)
        );
    }

    /**
     * A subclass that overrides this must call it. A second call throws IllegalStateException
     * because the first call clears target.
     */
    @Override
    @CallSuper
    public void unbind() {
        XoverFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before any other step, so a repeat call is caught by the check above
        // even if a later step throws.
        this.target = null;

        // Dropping these references leaves the fragment holding no views once its view hierarchy
        // is gone.
        target.mBtnCh1_2 = null;
        target.mBtnCh3_4 = null;
        target.mBtnCh5_6 = null;
        target.mXpvHighPass = null;
        target.mRbHighPass = null;
        target.mRbHighByPass = null;
        target.mSpinnerHighPass = null;
        target.mXpvLowPass = null;
        target.mRbLowByPass = null;
        target.mRbLowPass = null;
        target.mSpinnerLowPass = null;
        target.mEqChart = null;
        target.cbxChannels = null;
        target.cbxPassButtons = null;

        // Each listener captures target, so detaching them keeps the views from holding the
        // fragment reachable; the saved view references are then dropped as well.
        groupButton1View.setOnClickListener(null);
        groupButton1View.setOnLongClickListener(null);
        groupButton1View = null;
        groupButton2View.setOnClickListener(null);
        groupButton2View.setOnLongClickListener(null);
        groupButton2View = null;
        groupButton3View.setOnClickListener(null);
        groupButton3View.setOnLongClickListener(null);
        groupButton3View = null;
        ((android.widget.CompoundButton)highSwitchView).setOnCheckedChangeListener(null);
        highSwitchView = null;
        ((android.widget.CompoundButton)highByPassSwitchView).setOnCheckedChangeListener(null);
        highByPassSwitchView = null;
        ((AdapterView)highPassSpinnerView).setOnItemSelectedListener(null);
        highPassSpinnerView = null;
        ((android.widget.CompoundButton)lowByPassSwitchView).setOnCheckedChangeListener(null);
        lowByPassSwitchView = null;
        ((android.widget.CompoundButton)lowSwitchView).setOnCheckedChangeListener(null);
        lowSwitchView = null;
        ((AdapterView)lowPassSpinnerView).setOnItemSelectedListener(null);
        lowPassSpinnerView = null;
        // The channel views only had click listeners, so only those are detached here; cbxChannels
        // was already cleared above.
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
