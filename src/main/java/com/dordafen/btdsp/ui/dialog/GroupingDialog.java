/*
 * Lets the user pick one of six channels, laid out as three pairs of check boxes. selectGroup
 * enables one pair, disables the other two and sets the enabled pair's check states, while a flag
 * stops those changes from being reported. When the user checks a box, its channel index (0 to 5)
 * goes to the listener and the dialog closes. The view binding runs inside setContentView, so the
 * box arrays are filled by the end of the constructor.
 */
package com.dordafen.btdsp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.dordafen.btdsp.R;

public class GroupingDialog extends Dialog {
    /**
     * Used with ButterKnife.apply, which calls set once for each view in an array, to enable or
     * disable a whole pair at once.
     */
    static final ButterKnife.Setter<View, Boolean> enabledSetter = new ButterKnife.Setter<View, Boolean>() {
        @Override
        public void set(View view, Boolean value, int index) {
            view.setEnabled(value);
        }
    };
    /**
     * Each array keeps the order of its ids, so index 0 is the first channel of the pair and index
     * 1 the second.
     */
    @BindViews({R.id.basis_ch1,R.id.basis_ch2})
    CheckBox[] mCheckBoxsGroup12;
    @BindViews({R.id.basis_ch3, R.id.basis_ch4})
        CheckBox[] mCheckBoxsGroup34;
    @BindViews({R.id.basis_ch5, R.id.basis_ch6})
        CheckBox[] mCheckBoxsGroup56;
    private OnGroupSelectedListener listener;
    /** True while selectGroup sets the boxes from code, so the check handler stays quiet. */
    private boolean selecting;

    public GroupingDialog(Context context) {
        this(context, R.style.dialog);
    }

    public GroupingDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_grouping);

        // Touching outside the dialog closes it without reporting any channel.
        setCanceledOnTouchOutside(true);
    }

    @OnCheckedChanged({R.id.basis_ch1, R.id.basis_ch2, R.id.basis_ch3, R.id.basis_ch4, R.id.basis_ch5, R.id.basis_ch6})
    public void OnCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking a box, or a check set by selectGroup, reports nothing and keeps the dialog
        // open.
        if (isChecked && !selecting) {
            // Box ids map in order to indexes 0 to 5; for example, checking basis_ch4 reports 3.
            switch (buttonView.getId()) {
                case R.id.basis_ch1:
                    if (listener != null) {
                        listener.onGroupSelected(0);
                    }
                    break;
                case R.id.basis_ch2:
                    if (listener != null) {
                        listener.onGroupSelected(1);
                    }
                    break;
                case R.id.basis_ch3:
                    if (listener != null) {
                        listener.onGroupSelected(2);
                    }
                    break;
                case R.id.basis_ch4:
                    if (listener != null) {
                        listener.onGroupSelected(3);
                    }
                    break;
                case R.id.basis_ch5:
                    if (listener != null) {
                        listener.onGroupSelected(4);
                    }
                    break;
                case R.id.basis_ch6:
                    if (listener != null) {
                        listener.onGroupSelected(5);
                    }
                    break;
            }
            // The dialog closes after any user check, even when no listener is set.
            dismiss();
        }
    }


    /**
     * Only groups 0, 1 and 2 do anything; any other value changes no box. ch1 and ch2 set the
     * first and second box of the chosen pair. For example, selectGroup(1, true, false) enables
     * basis_ch3 and basis_ch4, checks basis_ch3, unchecks basis_ch4, and disables the other four
     * boxes. Disabled boxes keep their check states. setChecked fires the change listener
     * synchronously, which is why selecting must be true here.
     */
    public void selectGroup(int group, boolean ch1, boolean ch2) {
        selecting = true;
        if (group == 0) {
            ButterKnife.apply(mCheckBoxsGroup12, enabledSetter, true);
            ButterKnife.apply(mCheckBoxsGroup34, enabledSetter, false);
            ButterKnife.apply(mCheckBoxsGroup56, enabledSetter, false);
            mCheckBoxsGroup12[0].setChecked(ch1);
            mCheckBoxsGroup12[1].setChecked(ch2);
        } else if (group == 1) {
            ButterKnife.apply(mCheckBoxsGroup12, enabledSetter, false);
            ButterKnife.apply(mCheckBoxsGroup34, enabledSetter, true);
            ButterKnife.apply(mCheckBoxsGroup56, enabledSetter, false);
            mCheckBoxsGroup34[0].setChecked(ch1);
            mCheckBoxsGroup34[1].setChecked(ch2);
        } else if (group == 2) {
            ButterKnife.apply(mCheckBoxsGroup12, enabledSetter, false);
            ButterKnife.apply(mCheckBoxsGroup34, enabledSetter, false);
            ButterKnife.apply(mCheckBoxsGroup56, enabledSetter, true);
            mCheckBoxsGroup56[0].setChecked(ch1);
            mCheckBoxsGroup56[1].setChecked(ch2);
        }
        // Cleared afterwards so that later checks made by the user are reported again.
        selecting = false;
    }

    public void setListener(OnGroupSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Binding after every layout inflation means the arrays and check handlers always refer to the
     * views that are currently shown.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    public interface OnGroupSelectedListener {
        void onGroupSelected(int group);
    }
}
