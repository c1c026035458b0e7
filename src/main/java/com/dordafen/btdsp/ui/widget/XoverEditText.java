/*
 * Edit field that calls a ValidTextListener when the back key is released before the input method
 * handles it. This lets the owner commit typed text as the keyboard is dismissed; notifyListener
 * can also be called directly.
 */
package com.dordafen.btdsp.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class XoverEditText extends AppCompatEditText {

    public interface ValidTextListener {
        public void onValidText();
    }

    private ValidTextListener listener;

    public XoverEditText(Context context) {
        super(context);
    }

    public XoverEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XoverEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void notifyListener() {
        if (listener != null) {
            listener.onValidText();
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the up action counts, so one back press gives one notification; the event still
        // passes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            notifyListener();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setValidEditTextListener(ValidTextListener listener) {
        this.listener = listener;
    }

}
