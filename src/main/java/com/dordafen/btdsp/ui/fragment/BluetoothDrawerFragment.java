/*
 * Links the device drawer's views to the hosting BtdspActivity. The adapter is built over the
 * activity's device list, and a tap on a row calls connectDevice or removeDevice on the activity.
 * Every callback casts getActivity() to BtdspActivity, so the fragment works only inside that
 * activity. The owner calls refreshDeviceList, onDiscoveryStarted and onDiscoveryFinished to
 * update the list and the search indicators. These use views and the adapter set in onViewCreated,
 * so calling them earlier throws a NullPointerException.
 */
package com.dordafen.btdsp.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.dordafen.btdsp.R;
import com.dordafen.btdsp.model.ClassicDevice;
import com.dordafen.btdsp.ui.activities.BtdspActivity;
import com.dordafen.btdsp.ui.adapter.DeviceAdapter;
import com.dordafen.btdsp.util.DialogUtil;
import com.dordafen.library.ui.base.BaseDrawerFragment;

/**
 * Device drawer of the BTDSP screen: shows the classic devices the activity keeps, starts a manual
 * search, and connects or disconnects the tapped device through the activity.
 */
public class BluetoothDrawerFragment extends BaseDrawerFragment {

    private ListView mListDevices;
    private ProgressBar mLoadingBar;
    private Button mBtnRefresh;
    private DeviceAdapter mDeviceAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_drawer_bluetooth;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These are plain findViewById lookups. If the layout lacks one of these ids the field
        // stays null, and setting the refresh button's listener just below then throws.
        mListDevices = (ListView) view.findViewById(R.id.lvItems);
        mLoadingBar = (ProgressBar) view.findViewById(R.id.pgbLoading);
        mBtnRefresh = (Button) view.findViewById(R.id.btn_refresh);

        mBtnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BtdspActivity) getActivity()).startSearch(false);
            }
        });

        // The adapter shows the activity's own list, so the activity's changes need only a notify.
        mDeviceAdapter = new DeviceAdapter(getActivity(), ((BtdspActivity) getActivity()).getDeviceList());
        mListDevices.setAdapter(mDeviceAdapter);
        mListDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object o = mDeviceAdapter.getItem(position);
                // Rows whose item is not a ClassicDevice are ignored, so taps on them do nothing.
                if (!(o instanceof ClassicDevice)) return;

                final ClassicDevice device = (ClassicDevice) o;
                // Tapping a disconnected device connects to it; tapping a connected one asks for
                // confirmation before closing its socket.
                if (!device.isConnected())
                    ((BtdspActivity) getActivity()).connectDevice(device);
                else
                    DialogUtil.showDialog(getActivity(), R.string.title_device_confirm, R.string.device_message_disconnect, R.string.ok, R.string.cancel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((BtdspActivity) getActivity()).removeDevice(device);
                            // This runs only after the user confirms. Calling notify right after
                            // removeDevice redraws the list from the activity's updated data.
                            mDeviceAdapter.notifyDataSetChanged();
                        }

                    });
            }
        });
    }

    public void refreshDeviceList() {
        // Throws if called before onViewCreated, because mDeviceAdapter is still null then.
        mDeviceAdapter.notifyDataSetChanged();
    }

    public void onDiscoveryStarted() {
        // The refresh button stays disabled while a search runs, so a second manual search cannot
        // start until onDiscoveryFinished enables it again.
        mLoadingBar.setVisibility(View.VISIBLE);
        mBtnRefresh.setEnabled(false);
    }

    public void onDiscoveryFinished() {
        // GONE frees the bar's space in the layout, unlike INVISIBLE.
        mLoadingBar.setVisibility(View.GONE);
        mBtnRefresh.setEnabled(true);
    }
}
