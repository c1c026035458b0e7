/*
 * Shows a mixed list of Category headers, classic Bluetooth devices and BLE devices in one
 * ListView. getView checks each item's runtime type: category items get a plain TextView row with
 * their title, while both device types share the list_item_device row with a Bluetooth icon, two
 * texts and a settings button. Connected devices are drawn in the accent colour and the others in
 * black, and every row's tag is set to its item.
 */
package com.dordafen.btdsp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordafen.btdsp.R;
import com.dordafen.btdsp.ble.BleDeviceInfo;
import com.dordafen.btdsp.model.ClassicDevice;
import com.dordafen.btdsp.model.menu.Category;

import java.util.List;

public class DeviceAdapter extends BaseAdapter {

    /**
     * Can hold Category, ClassicDevice and BleDeviceInfo items side by side; the type of each
     * decides its row layout.
     */
    private List<Object> items;
    private Context context;

    /**
     * Looks up the four child views by id; it is built anew on each getView call because the row
     * tag holds the item, not the holder.
     */
    class DeviceViewHolder {
        ImageView icon;
        TextView nameView;
        TextView addressView;
        ImageButton settingsButton;

        public DeviceViewHolder(View v) {
            icon = (ImageView) v.findViewById(R.id.ivDevice);
            nameView = (TextView) v.findViewById(R.id.txtName);
            addressView = (TextView) v.findViewById(R.id.txtAddr);
            settingsButton = (ImageButton) v.findViewById(R.id.ibtnSettings);
        }
    }

    public DeviceAdapter(Context context, List<Object> list) {
        this.context = context;
        this.items = list;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        // A null list yields null for any position.
        return items == null ? null : items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        DeviceViewHolder holder = null;
        Object device = getItem(position);
        if (device instanceof Category) {
            // A recycled view is reused only when it is already a TextView; a device row is
            // replaced by a fresh category row.
            if (view == null || !(view instanceof TextView))
                view = LayoutInflater.from(context).inflate(
                        R.layout.menu_row_category, parent, false);
            ((TextView) view).setText(((Category) device).mTitle);
        } else if (device instanceof ClassicDevice) {
            // Device rows use a LinearLayout layout. A recycled row gets the fields of its new
            // device too.
            if (view == null || !(view instanceof LinearLayout)) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.list_item_device, parent, false);
            }
            holder = new DeviceViewHolder(view);
            ClassicDevice classicDevice = (ClassicDevice) device;
            if (holder != null) {
                holder.icon.setBackgroundResource(R.drawable.icon_bluetooth);
                holder.nameView.setText(classicDevice.getBluetoothDevice().getName());
                holder.addressView.setText(classicDevice.getBluetoothDevice().getAddress());
                // Both colours are set in both branches so a recycled row does not keep the accent
                // of a previously connected device.
                if(classicDevice.isConnected()){
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.colorAccent));
                    holder.addressView.setTextColor(context.getResources().getColor(R.color.colorAccent));
                }else{
                    holder.nameView.setTextColor(context.getResources().getColor(android.R.color.black));
                    holder.addressView.setTextColor(context.getResources().getColor(android.R.color.black));
                }
            }
        } else if (device instanceof BleDeviceInfo) {
            // Same layout and recycling rule as for classic devices, so the two device types can
            // reuse each other's rows.
            if (view == null || !(view instanceof LinearLayout)) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.list_item_device, parent, false);
            }
            holder = new DeviceViewHolder(view);
            BleDeviceInfo bleDevice = (BleDeviceInfo) device;
            if (holder != null) {
                holder.icon.setBackgroundResource(R.drawable.icon_bluetooth);
                holder.nameView.setText(bleDevice.getAddress());
                holder.addressView.setText(bleDevice.getName());
                if(bleDevice.isConnected()){
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.colorAccent));
                    holder.addressView.setTextColor(context.getResources().getColor(R.color.colorAccent));
                }else{
                    holder.nameView.setTextColor(context.getResources().getColor(android.R.color.black));
                    holder.addressView.setTextColor(context.getResources().getColor(android.R.color.black));
                }
            }
        }
        // The tag holds the bound item, so code holding a row can get back to its device or
        // category.
        view.setTag(device);
        return view;
    }
}
