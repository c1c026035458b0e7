/*
 * Runs a drawer that lists Bluetooth LE devices and lets the user connect or disconnect them
 * through the host EzdspActivity. Opening the drawer or pressing refresh clears the shared row
 * list, puts back the device the activity reports as connected, registers a status listener under
 * its key, and starts a scan whose results append new rows. The status listener flips a row's
 * connected flag, the adapter redraws from the same list, and tapping a row either connects it or
 * asks before disconnecting. Closing the drawer, pausing and destroying the view stop the scan.
 */
package com.dordafen.btdsp.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.dordafen.btdsp.R;
import com.dordafen.btdsp.ble.BleDeviceInfo;
import com.dordafen.btdsp.ble.BleManager;
import com.dordafen.btdsp.ble.BleScanner;
import com.dordafen.btdsp.ui.activities.EzdspActivity;
import com.dordafen.btdsp.ui.adapter.DeviceAdapter;
import com.dordafen.btdsp.util.DialogUtil;
import com.dordafen.library.ui.base.BaseDrawerFragment;

import java.util.ArrayList;
import java.util.List;

public class BLEDrawerFragment extends BaseDrawerFragment {
    private BleScanner mScanner = new BleScanner();

    @BindView(R.id.lvItems)
    public ListView mListDevices;

    @BindView(R.id.pgbLoading)
    public ProgressBar mLoadingBar;

    @OnClick(R.id.btn_refresh)
    public void onBtnRefreshClick(View v){
        startScan();
    }

    @BindView(R.id.btn_refresh)
    public Button mBtnRefresh;

    /**
     * The adapter is built over this same list object, so it is only cleared and appended in
     * place, each change followed by notifyDataSetChanged.
     */
    private List<Object> mDevices = new ArrayList<>();
    private DeviceAdapter mDeviceAdapter;

    private SearchResponse mSearchCallback = new SearchResponse() {
        @Override
        public void onDeviceFounded(SearchResult device) {
            // A result is dropped when a stored row's getName value equals its address, ignoring
            // case, so repeated reports of one device add a single row.
            for (BleDeviceInfo item : (List<BleDeviceInfo>) (List<?>) mDevices) {
                if (item.getName().equalsIgnoreCase(device.getAddress()))
                    return;
            }
            mDevices.add(new BleDeviceInfo(device.getAddress(), device.getName()));
            mDeviceAdapter.notifyDataSetChanged();
        }

        @Override
        public void onSearchStarted() {
            // The spinner shows and refresh is disabled until the scan stops or is cancelled, so
            // the button cannot start a second scan meanwhile.
            mLoadingBar.setVisibility(View.VISIBLE);
            mBtnRefresh.setEnabled(false);
        }

        @Override
        public void onSearchStopped() {
            mLoadingBar.setVisibility(View.GONE);
            mBtnRefresh.setEnabled(true);
        }

        @Override
        public void onSearchCanceled() {
            mLoadingBar.setVisibility(View.GONE);
            mBtnRefresh.setEnabled(true);
        }
    };

    /**
     * Registered under the connected device's key; status values other than 32 and 16 change
     * nothing.
     */
    private BleConnectStatusListener mConnectStatusListener = new BleConnectStatusListener() {
        @Override
        public void onConnectStatusChanged(String mac, int status) {
            // 32: disconnected
            if (status == 32) {
                // Updates only the first row whose getName value matches the reported mac.
                for (Object entry : mDevices) {
                    if (entry instanceof BleDeviceInfo) {
                        BleDeviceInfo item = (BleDeviceInfo) entry;
                        if (item.getName().equalsIgnoreCase(mac)) {
                            item.setConnected(false);
                            mDeviceAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            // 16: connected
            } else if (status == 16) {
                for (Object entry : mDevices) {
                    if (entry instanceof BleDeviceInfo) {
                        BleDeviceInfo item = (BleDeviceInfo) entry;
                        if (item.getName().equalsIgnoreCase(mac)) {
                            item.setConnected(true);
                            mDeviceAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }
        }
    };

    /**
     * Whether a listener is registered and under which key, so unregistering uses the same key.
     */
    private boolean mRegistered;
    private String mConnectedAddress;

    private void registerCurrentDevice() {
        // The host must be an EzdspActivity or the cast throws; with no connected device the list
        // stays empty until the scan fills it.
        BleDeviceInfo current = ((EzdspActivity) getActivity()).getConnectedDevice();
        if (current != null) {
            // A row holds (address, name), as the scanned rows do.
            BleDeviceInfo info = new BleDeviceInfo(current.getAddress(), current.getName());
            info.setConnected(true);
            mDevices.add(info);
            BleManager.getClient().registerConnectStatusListener(info.getName(), mConnectStatusListener);
            mRegistered = true;
            mConnectedAddress = info.getName();
        }
    }

    /**
     * Clear, re-add the connected device, then scan, so the connected row comes first.
     */
    public void startScan() {
        mDevices.clear();
        registerCurrentDevice();
        mScanner.search(mSearchCallback);
    }

    @Override
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        super.setUp(fragmentId, drawerLayout, toolbar);
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                Log.d("BLEDrawer", "onDrawerOpened");
                // Drops the earlier registration and its key before startScan registers the current
                // device again.
                if (mRegistered)
                    BleManager.getClient().unregisterConnectStatusListener(mConnectedAddress, mConnectStatusListener);
                mRegistered = false;
                mConnectedAddress = null;
                startScan();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Stops the scan and drops the status listener when the drawer closes, so the
                // hidden list stops changing.
                if (mRegistered)
                    BleManager.getClient().unregisterConnectStatusListener(mConnectedAddress, mConnectStatusListener);
                mScanner.stopSearch();
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_drawer_bluetooth;
    }

    @Override
    public void onStateChanged(int state) {
    }

    @Override
    public void updateState(int state) {
        super.updateState(state);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before the views are used below.
        ButterKnife.bind(BLEDrawerFragment.this, view);

        mBtnRefresh.setVisibility(View.VISIBLE);
        mDevices.clear();
        registerCurrentDevice();

        // Created once here; it shares mDevices with every later scan.
        mDeviceAdapter = new DeviceAdapter(getActivity(), mDevices);
        mListDevices.setAdapter(mDeviceAdapter);
        mListDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Object o = mDeviceAdapter.getItem(position);
                    // Ignores taps on missing or non-device rows, and taps when the host is not an
                    // EzdspActivity.
                    if (o == null) return;
                    if (!(o instanceof BleDeviceInfo)) return;
                    if (!(getActivity() instanceof EzdspActivity)) return;

                    final BleDeviceInfo device = (BleDeviceInfo) o;
                    // A disconnected row connects straight away; a connected one asks for
                    // confirmation first.
                    if (!device.isConnected())
                        ((EzdspActivity) getActivity()).connectDevice(device.getName(), device.getAddress());
                    else
                        DialogUtil.showDialog(getActivity(), R.string.title_device_confirm, R.string.device_message_disconnect, R.string.ok, R.string.cancel, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((EzdspActivity) getActivity()).disconnectDevice(device.getName());
                                // The row is marked disconnected right after the request, without
                                // waiting for the status callback.
                                device.setConnected(false);
                                mDeviceAdapter.notifyDataSetChanged();
                            }

                        });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Stops the scan and the status listener before the views their callbacks touch are torn
        // down.
        mScanner.stopSearch();
        if (mRegistered)
            BleManager.getClient().unregisterConnectStatusListener(mConnectedAddress, mConnectStatusListener);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The scan stops on pause and onResume does not restart it.
        mScanner.stopSearch();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
