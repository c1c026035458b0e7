/*
 * Compound view that inflates its own layout holding four mirrored check boxes and two text check
 * boxes. It reports channel selection through ChannelCheckedListener. cb1/cb2 mirror each other
 * and drive text1, and cb3/cb4 mirror each other and drive text2. Changing a text box pushes its
 * state back into cb1 or cb3. The view tag on each text box tells a user change from one made by
 * setCheckedFirst or setCheckedSecond. Only user changes reach the listener, with the index from
 * setData.
 */
package com.dordafen.btdsp.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.dordafen.btdsp.R;

/**
 * desc : 第二输入接口
 */

public class Summing2InputView extends LinearLayout {

    /**
     * Array order is fixed at cb1..cb4, so checkChanged and onTextCheckedChanged reach the boxes
     * by positions 0 to 3.
     */
    @BindViews({R.id.cb1, R.id.cb2, R.id.cb3, R.id.cb4})
    CheckBox[] mCheckBoxs;

    private ChannelCheckedListener listener;
    /**
     * Returned unchanged as the first argument of every listener callback.
     */
    private int index;

    @BindView(R.id.text1)
    CheckBox mText1;

    @BindView(R.id.text2)
    CheckBox mText2;


    public Summing2InputView(Context context) {
        this(context, null, 0);
    }

    public Summing2InputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Summing2InputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 加载布局并绑定控件
     */
    private void initView() {
        inflate(getContext(), R.layout.summing2_input_view, this);
        ButterKnife.bind(this, this);
    }

    /**
     * 初始化数据
     */
    public void setData(boolean checked1, boolean checked2, String text1, String text2, int index) {
        // Only the index and the two labels are applied here. The checked state is set through
        // setCheckedFirst and setCheckedSecond.
        this.index = index;
        mText1.setText(text1);
        mText2.setText(text2);

    }

    /**
     * cb1/cb2 与 cb3/cb4 两两同步选中状态，并同步到对应的文字选项
     */
    @OnCheckedChanged(value = {R.id.cb1, R.id.cb2, R.id.cb3, R.id.cb4})
    public void checkChanged(CompoundButton compoundButton, boolean isChecked) {
        // The cascade stops because CompoundButton.setChecked dispatches only on a real change. A
        // mirrored box that is already in the new state fires nothing.
        switch (compoundButton.getId()) {
            case R.id.cb1:
                mCheckBoxs[1].setChecked(isChecked);
                mText1.setChecked(isChecked);
                break;
            case R.id.cb2:
                mCheckBoxs[0].setChecked(isChecked);
                mText1.setChecked(isChecked);
                break;
            case R.id.cb3:
                mCheckBoxs[3].setChecked(isChecked);
                mText2.setChecked(isChecked);
                break;
            case R.id.cb4:
                mCheckBoxs[2].setChecked(isChecked);
                mText2.setChecked(isChecked);
                break;
            default:
                break;
        }
    }

    @OnCheckedChanged(value = {R.id.text1, R.id.text2})
    public void onTextCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.text2:
                mCheckBoxs[2].setChecked(isChecked);
                Object tag = mText2.getTag();
                // Tag null or true means a user change. Tag false marks a change from code. The
                // tag is then reset to true and the listener is skipped for that change only.
                boolean setByCode = tag == null ? false : !(Boolean) tag;
                if (setByCode) {
                    mText2.setTag(true);
                    break;
                }
                if (listener != null)
                    listener.onChannelChecked(index, false, isChecked);
                break;
            case R.id.text1:
                mCheckBoxs[0].setChecked(isChecked);
                Object tag1 = mText1.getTag();
                boolean setByCode1 = tag1 == null ? false : !(Boolean) tag1;
                if (setByCode1) {
                    mText1.setTag(true);
                    break;
                }
                if (listener != null)
                    listener.onChannelChecked(index, true, isChecked);
                break;
            default:
                break;
        }
    }

    public void setCheckedFirst(boolean isChecked) {
        // The guard matters. Without a real change no callback would run to reset the tag, and it
        // would stay false and swallow the next user change.
        if (mText1.isChecked() != isChecked) {
            mText1.setTag(false);
            mText1.setChecked(isChecked);
        }
    }

    /**
     * Same tag protocol as setCheckedFirst, applied to the second text box.
     */
    public void setCheckedSecond(boolean isChecked) {
        if (mText2.isChecked() != isChecked) {
            mText2.setTag(false);
            mText2.setChecked(isChecked);
        }
    }

    public void setOnCheckedChangeListener(ChannelCheckedListener listener) {
        this.listener = listener;
    }

    public interface ChannelCheckedListener {
        /**
         * isFirst is true for text1 and false for text2.
         */
        void onChannelChecked(int index, boolean isFirst, boolean checked);
    }
}
