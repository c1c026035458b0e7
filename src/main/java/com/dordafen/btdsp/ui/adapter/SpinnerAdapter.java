/*
 * Adapts an array of strings to a Spinner using the platform's simple spinner layouts, restyling
 * the text on every call. The closed spinner shows the selected item in white 20 sp text, and
 * drop-down rows add a fixed background colour to the same text style.
 */
package com.dordafen.btdsp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class SpinnerAdapter extends ArrayAdapter<String> {


    public SpinnerAdapter(@NonNull Context context, String[] strings) {
        super(context, android.R.layout.simple_spinner_item, strings);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is; its text and style are set again below, so old values
        // do not carry over.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
        tv.setText(getItem(position));
        // This fixed background colour is applied only in drop-down rows.
        tv.setBackgroundColor(Color.parseColor("#092845"));
        tv.setTextSize(20);
        tv.setTextColor(Color.WHITE);
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The closed view gets text size and colour but no background, so it sits on whatever is
        // behind the spinner.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_spinner_item, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
        tv.setText(getItem(position));
        tv.setTextSize(20);
        tv.setTextColor(Color.WHITE);
        return convertView;
    }
}
