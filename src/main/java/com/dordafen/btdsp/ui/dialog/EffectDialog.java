/*
 * Shows the effect names from the effect_items string array as a list. Tapping a row passes that
 * row's index to the listener and closes the dialog.
 */
package com.dordafen.btdsp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dordafen.btdsp.R;

public class EffectDialog extends Dialog {
    private static int DEFAULT_WIDTH = 160;
    private static int DEFAULT_HEIGHT = 120;
    private ListView listView;
    private OnEffectSelectedListener listener;

    public EffectDialog(Context context, OnEffectSelectedListener listener) {
        super(context, R.style.dialog);
        this.listener = listener;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_effect);
        listView = (ListView) findViewById(R.id.lvItems);
        String[] items = getContext().getResources().getStringArray(R.array.effect_items);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                R.layout.list_effect_item, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is the zero-based index into effect_items, so the first row reports
                // 0. The listener is called without a null check, so one must be set before any
                // tap.
                listener.onEffectSelected(position);
                dismiss();
            }
        });
    }

    /**
     * Replaces the listener given to the constructor; it takes effect on the next tap.
     */
    public void setListener(OnEffectSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnEffectSelectedListener {
        void onEffectSelected(int effect);
    }
}
