/*
 * Crossover filter control that edits one slope and one frequency and reports each change to a
 * PassChangeListener. The slope comes from a radio group. The frequency comes from plus and minus
 * buttons, a seek bar, or typed text committed by Done or the back key. The scope array read from
 * resources holds the low bound at index 0 and the high bound at index 1, and seek progress is
 * frequency minus scope[0]. setPassState loads values into the widgets without calling the
 * listener itself.
 */
package com.dordafen.btdsp.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dordafen.btdsp.R;

/**
 * @父类:LinearLayout
 * @描述：分频滤波器的斜率与频率设置控件
 */
public class XOverPassView extends LinearLayout {
    private TextView hzText;
    private XoverFilterChangeView slopeView;
    private Button subButton;
    private XoverEditText frequencyEdit;
    private Button addButton;
    private SeekBar seekBar;
    private PassChangeListener filterListener;

    /**
     * Parsed from the selected radio button's tag in slopeChangeListener; setCheckId can also
     * overwrite it.
     */
    private int checkId = 0;// 斜率的checkID
    private int slope = 12;// 斜率
    private int frequency = 0;// 频率
    private boolean high = true;// 高通还是低通
    private boolean notifyEnabled = true;

    private boolean enabled = true;

    /**
     * Filled in initViews before the seek bar is sized, because setMax and every progress
     * conversion depend on it.
     */
    private int[] scope;

    public XOverPassView(Context context) {
        super(context);
        initViews();
    }

    public XOverPassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public XOverPassView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * @描述: 按增减频率按钮时，步进的值计算，并修改UI，发出通知
     */
    private void stepFrequency(TextView selectTextView, int step) {
        if (!"".equals(selectTextView.getText().toString())) {
            // A long leaves room for typed values beyond the int range before they are clamped.
            long value;
            try {
                value = Long.parseLong(selectTextView.getText().toString()) + step;
            } catch (NumberFormatException e) {
                // Only digits can be typed, so a number too long to parse lies above the top.
                value = scope[1];
            }
            if (value > scope[1]) {
                value = scope[1];
            } else if (value < scope[0]) {
                value = scope[0];
            }
            selectTextView.setText(value + "");
        } else {
            selectTextView.setText(scope[0] + "");
        }

        // frequency is re-read from the text just written, so it matches the field.
        try {
            frequency = Integer.parseInt(selectTextView.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (filterListener != null && notifyEnabled) {
            filterListener.onFilterChanged(this, slope, frequency);
        }

    }

    View.OnClickListener clickListener = new OnClickListener() {
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_frequency_sub:
                    stepFrequency(frequencyEdit, -1);
                    break;
                case R.id.btn_frequency_add:
                    stepFrequency(frequencyEdit, +1);
                    break;
                default:
                    break;
            }
        }
    };
    RadioGroup.OnCheckedChangeListener slopeChangeListener = new RadioGroup.OnCheckedChangeListener() {
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Changes made while the group is disabled only move the check; they are not stored or
            // reported.
            if (group.isEnabled()) {
                RadioButton view = (RadioButton) group.findViewById(checkedId);
                // Both the button's label and its tag must be integer strings, or parseInt throws
                // here.
                slope = Integer.parseInt(view.getText().toString());
                checkId = Integer.parseInt(view.getTag().toString());
                Log.d("XOverPassView", "mValue:" + slope + ":::" + checkId + ":::" + group.isEnabled());
                // The listener gets the stored frequency, not the text, and is skipped while the
                // field is empty. notifyEnabled is not checked on this path.
                if (!"".equals(frequencyEdit.getText().toString())) {
                    if (filterListener != null) {
                        filterListener.onFilterChanged(XOverPassView.this, slope, frequency);
                    }
                }
            }
        }
    };

    protected void initViews() {
        scope = getResources().getIntArray(R.array.frequency_scope);
        LayoutInflater.from(getContext()).inflate(R.layout.view_xover_pass, this, true);
        hzText = (TextView) findViewById(R.id.txtHz);
        slopeView = (XoverFilterChangeView) findViewById(R.id.xfcv_slope);
        subButton = (Button) findViewById(R.id.btn_frequency_sub);
        frequencyEdit = (XoverEditText) findViewById(R.id.et_frequency);
        addButton = (Button) findViewById(R.id.btn_frequency_add);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        // Maps the scope onto progress starting at zero. For example, scope 20..20000 gives a max
        // of 19980, with progress 0 meaning 20.
        seekBar.setMax(Math.abs(scope[1]) - Math.abs(scope[0]));
        slopeView.setOnCheckedChangeListener(slopeChangeListener);
        addButton.setOnClickListener(clickListener);
        subButton.setOnClickListener(clickListener);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Ending a drag only resyncs the text; the notification already happened in
                // onProgressChanged.
                String seekValue = (String.valueOf(Integer.valueOf(bar.getProgress() + scope[0])));
                if (!seekValue.equals(frequencyEdit.getText().toString())) {
                    frequencyEdit.setText(seekValue);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {

            }

            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags notify, so setProgress from setPassState or validateFrequency does
                // not call the listener back.
                if (fromUser) {
                    String seekValue = (String.valueOf(Integer.valueOf(bar.getProgress()
                            + scope[0])));
                    if (!seekValue.equals(frequencyEdit.getText().toString())) {
                        frequencyEdit.setText(seekValue);
                        // For example, progress 980 with scope[0] of 20 gives a frequency of 1000.
                        frequency = scope[0] + progress;
                        if (filterListener != null && notifyEnabled) {
                            filterListener.onFilterChanged(XOverPassView.this, slope, frequency);
                        }
                    }
                }
            }
        });
        frequencyEdit.setValidEditTextListener(new XoverEditText.ValidTextListener() {
            @Override
            public void onValidText() {
                validateFrequency();
            }
        });
        frequencyEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    validateFrequency();
                }
                // Returning false also leaves the Done action to the default handling.
                return false;
            }
        });
    }

    public void setItemVisibility(int index, int visibility) {
        slopeView.setButtonVisibility(index, visibility);
    }

    /**
     * The slope is selected only when the filter is enabled; the frequency text, field and
     * progress are set in every case.
     */
    public void setPassState(int slopeIndex, int frequency, boolean filterEnable) {
        System.out.println("I am set mValue" + frequency);
        setEnabled(filterEnable);
        if (filterEnable) {
            slopeView.selectSlope(slopeIndex);
        }
        frequencyEdit.setText(frequency + "");
        this.frequency = frequency;
        seekBar.setProgress(frequency - scope[0]);
    }

    /**
     * Commits the typed text. Empty text becomes 20, and values are clamped to 20..20000, so
     * "25000" becomes 20000. The seek bar then moves to frequency minus scope[0], and the listener
     * is told.
     */
    public void validateFrequency() {
        Editable editable = frequencyEdit.getText();
        try {
            if (editable == null || "".equals(editable.toString().trim())) {
                frequency = 20;
                frequencyEdit.setText("20");
            } else {
                // Text that is not an integer throws here. The catch below logs it, leaves
                // frequency as it was, and skips the seek bar update and the notification.
                frequency = Integer.parseInt(editable.toString());
                if (frequency < 20) {
                    frequency = 20;
                    frequencyEdit.setText("20");
                } else if (frequency > 20000) {
                    frequency = 20000;
                    frequencyEdit.setText("20000");
                }

            }
            seekBar.setProgress(frequency - scope[0]);
            if (filterListener != null && notifyEnabled) {
                filterListener.onFilterChanged(XOverPassView.this, slope, frequency);
            }
            // Reached only after a successful commit, which turns notifications back on.
            notifyEnabled = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * True while the frequency field has focus, that is, while a typed value is being entered.
     */
    public boolean isWheelShown() {
        return frequencyEdit.hasFocus();
    }

    /**
     * Commits the typed frequency and takes the focus off the field.
     */
    public void hideWheel() {
        // Validation runs before focus is cleared, so isWheelShown still reports true during it.
        validateFrequency();
        frequencyEdit.clearFocus();
    }

    public boolean isFilterEnabled() {
        return enabled;
    }

    public int getCheckId() {
        return checkId;
    }

    public int getFrenquency() {
        return frequency;
    }

    public void setCheckId(int checkId) {
        this.checkId = checkId;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Kept apart from the View's own enabled state, which this override does not change;
        // isFilterEnabled returns this flag.
        this.enabled = enabled;
        slopeView.setEnabled(enabled);
        subButton.setEnabled(enabled);
        frequencyEdit.setEnabled(enabled);
        seekBar.setEnabled(enabled);
        addButton.setEnabled(enabled);

        if (enabled) {
            setBackgroundColor(getResources().getColor(R.color.bg_common_alpha));
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void setHigh(boolean high) {
        this.high = high;
    }

    // 设置UI文字
    public void setHzText(int recouse_id) {
        hzText.setText(recouse_id);
    }

    // 设置监听器
    public void setPassChangeListener(PassChangeListener listener) {
        this.filterListener = listener;
    }

    /**
     * Receives the view that changed, the slope parsed from the radio label, and the current
     * frequency.
     */
    public interface PassChangeListener {
        public void onFilterChanged(XOverPassView xOverPassView, int slope, int frequency);
    }
}
