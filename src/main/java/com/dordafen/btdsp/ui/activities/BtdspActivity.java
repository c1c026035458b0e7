/*
 * Hosts six tabbed settings fragments, a save drawer on the start edge and a Bluetooth device
 * drawer on the end edge, and drives Bluetooth Classic discovery and connection through the
 * ClassicManager singleton. onCreate registers DeviceReceiver, builds the views, enables
 * Bluetooth, then either connects to the first bonded device whose name matches
 * Constants.DEVICE_NAME or starts a discovery that times out after 10 seconds. DeviceReceiver
 * reacts to discovery and connect broadcasts, adds found devices to deviceList, which the
 * Bluetooth drawer reads through getDeviceList, and auto-connects to a matching device. A
 * CONNECT_SUCCESS broadcast sets connected, and loadDataOnce then starts the manager's threads
 * once per reset of loaded_data. One Handler carries both the search timeout and the status
 * dialog's timed dismissals.
 */
package com.dordafen.btdsp.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dordafen.btdsp.AppState;
import com.dordafen.btdsp.BtDspApplication;
import com.dordafen.btdsp.R;
import com.dordafen.btdsp.classic.ClassicManager;
import com.dordafen.btdsp.model.ClassicDevice;
import com.dordafen.btdsp.ui.dialog.BluetoothProgressDialog;
import com.dordafen.btdsp.ui.fragment.AdvanceFragment;
import com.dordafen.btdsp.ui.fragment.BluetoothDrawerFragment;
import com.dordafen.btdsp.ui.fragment.EqFragment;
import com.dordafen.btdsp.ui.fragment.LedFragment;
import com.dordafen.btdsp.ui.fragment.PlayFragment;
import com.dordafen.btdsp.ui.fragment.SaveDrawerFragment;
import com.dordafen.btdsp.ui.fragment.SummingFragment;
import com.dordafen.btdsp.ui.fragment.XoverFragment;
import com.dordafen.btdsp.ui.upload.UploadReceiver;
import com.dordafen.btdsp.util.Constants;
import com.dordafen.btdsp.util.DebugLog;
import com.dordafen.library.ui.activity.BaseActivity;
import com.dordafen.library.ui.fragment.drawer.OnDrawerItemListener;
import com.dordafen.library.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Receives the save drawer's item, add and reset callbacks through OnDrawerItemListener and passes
 * them to the current fragment as action codes.
 */
public class BtdspActivity extends BaseActivity implements OnDrawerItemListener {

    // region: Fields

    BluetoothProgressDialog statusDialog;
    Toolbar toolbar;

    /**
     * Created in onCreate on the main thread. It holds searchTimeoutTask and also the dismiss
     * runnables posted with statusDialog as their token, so
     * removeCallbacksAndMessages(statusDialog) cancels only the pending dismissals.
     */
    private Handler searchTimeoutHandler;
    private DeviceReceiver deviceReceiver;
    /**
     * Registered in onCreate, hidden in onStop and unregistered in onDestroy.
     */
    private UploadReceiver uploadReceiver;
    private TextView titleView;
    private RadioGroup tabGroup;
    private ImageButton saveButton;
    private ImageButton homeButton;
    /**
     * Indexed by the same tab index as fragments, so it must hold at least as many entries as
     * fragmentClasses.
     */
    private String[] tabTitles;

    /**
     * The array position is the tab index: initFragments stores class i under key i, and the radio
     * buttons' tags must parse to these indices, 0 to 5. Tab 0 disables the Bluetooth drawer.
     */
    private Class<? extends BaseFragment>[] fragmentClasses =
            new Class[]{SummingFragment.class, EqFragment.class, XoverFragment.class, AdvanceFragment.class,
                    LedFragment.class, PlayFragment.class};

    private int scanCount = 0;
    /**
     * The same singleton that onCreate and loadDataOnce get again through
     * ClassicManager.getInstance().
     */
    private ClassicManager bluetoothController;
    /**
     * Declared as Object, but only ClassicDevice instances are added, and the receiver casts every
     * entry to ClassicDevice. A device that has just connected is inserted at index 0.
     */
    private List<Object> deviceList = new ArrayList<>();
    private SaveDrawerFragment saveDrawer;
    private BluetoothDrawerFragment bluetoothDrawer;
    /**
     * Set to true on CONNECT_SUCCESS and to false on CONNECT_FAILED. It gates loadDataOnce and the
     * auto-connect on ACTION_FOUND.
     */
    private boolean connected = false;
    /**
     * Makes loadDataOnce start the threads at most once until onCreate or onItemClick resets it to
     * false.
     */
    private boolean loaded_data = false;
    /**
     * Last value passed to startSearch. ACTION_FOUND auto-connects only while it is true.
     */
    private boolean autoConnect = true;
    private int currentTab = 0;

    // endregion


    // region: Ctor

    public BtdspActivity() {
        // init fields
        bluetoothController = ClassicManager.getInstance();
    }

    // endregion


    // region: Lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Everything from registering the receiver to auto-connecting runs inside one try block.
        // An exception there is printed and the remaining setup is skipped, but loadData below
        // still runs.
        super.onCreate(savedInstanceState);

        // 请求权限
        requestStoragePermissions();

        // init
        BtDspApplication.getInstance().initialized = false;

        try {
            // Registered before enableBluetooth, so the STATE_ON broadcast that follows reaches
            // the receiver and starts a search.
            registerDeviceReceiver();

            // init view component
            tabGroup = (RadioGroup) findViewById(R.id.rg_tabs);
            // Declared final because the drawer toggle and the save button listener capture it.
            final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            toolbar = (Toolbar) findViewById(R.id.id_toolbar);
            titleView = (TextView) findViewById(R.id.txt_title);
            saveButton = (ImageButton) findViewById(R.id.btn_save);
            homeButton = (ImageButton) findViewById(R.id.btn_home);

            // Needs toolbar to be assigned first, since it installs the toolbar as the action bar
            // and attaches its menu listener.
            setupToolbar();

            // init bluetooth and  drawer
            // save
            saveDrawer = (SaveDrawerFragment) fragmentManager.findFragmentById(R.id.drawer_save);
            // setting
            bluetoothDrawer = (BluetoothDrawerFragment) fragmentManager.findFragmentById(R.id.drawer_bluetooth);

            // setup drawer slide
            bluetoothDrawer.setUp(R.id.drawer_bluetooth, drawerLayout, null);
            saveDrawer.setUp(R.id.drawer_save, drawerLayout, null);
            // Swiping cannot open either drawer; the save button and the settings menu open them
            // in code.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            // The toggle subclass closes the opposite drawer whenever one opens, so at most one
            // side is open at a time.
            drawerLayout.setDrawerListener(new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                    R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
                @Override
                public void onDrawerOpened(View drawerView) {
                    int gravity = ((DrawerLayout.LayoutParams) drawerView.getLayoutParams()).gravity;
                    // A drawer with gravity START or LEFT closes the END drawer; any other gravity
                    // is treated as the end drawer and closes START.
                    if (gravity == Gravity.START || gravity == Gravity.LEFT) {
                        drawerLayout.closeDrawer(Gravity.END);
                    } else {
                        drawerLayout.closeDrawer(Gravity.START);
                    }

                    super.onDrawerOpened(drawerView);
                }
            });

            // region: buttons
            saveButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The save button opens the start drawer, or closes it if it is already open.
                    if (!drawerLayout.isDrawerOpen(Gravity.START)) {
                        drawerLayout.openDrawer(Gravity.START);
                    } else {
                        drawerLayout.closeDrawer(Gravity.START);
                    }
                }
            });

            homeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                }
            });
            // endregion

            saveDrawer.setOnItemListener(this);

            // Must be loaded before initFragments, which shows tabTitles[0].
            tabTitles = getResources().getStringArray(R.array.btdsp_tabs);

            statusDialog = new BluetoothProgressDialog(this, R.string.bluetooth_search_device);
            searchTimeoutHandler = new Handler();

            // If this turns the adapter on, the ACTION_STATE_CHANGED broadcast with STATE_ON calls
            // startSearch(true).
            ClassicManager.getInstance().enableBluetooth();

            uploadReceiver = new UploadReceiver(this);
            uploadReceiver.register();

            // add fragment
            initFragments();

            // Attached after initFragments so that the listener always finds the fragments map
            // filled.
            tabGroup.setOnCheckedChangeListener(tabCheckListener);

            // Runs last, once the dialog, the handler and the drawers exist, because connecting
            // shows status and searching refreshes the Bluetooth drawer.
            autoConnectPairedDevice();
        } catch (Exception e) {
            e.printStackTrace();
        }

        BtDspApplication.loadData();

        // Cleared so that the first CONNECT_SUCCESS starts the data threads.
        loaded_data = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {

        uploadReceiver.hide();

        super.onStop();
    }

    @Override
    protected void onDestroy() {

        uploadReceiver.unregister();

        // detroy dialog
        if (statusDialog != null) {
            // The reference is nulled after dismissing, so that a dismiss runnable that is still
            // queued or a late showStatus call does nothing.
            statusDialog.dismiss();
            statusDialog = null;
        }

        // remove all search task
        searchTimeoutHandler.removeCallbacksAndMessages(null);

        // Unregistering and closing the connection share one try block, so a failure here is
        // printed and onDestroy still finishes.
        try {
            if (deviceReceiver != null) {
                unregisterReceiver(deviceReceiver);
            }

            // remove all connection
            bluetoothController.closeConnectedDevice();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clears the shared user profile when the activity is destroyed.
        AppState.userProfile = null;

        super.onDestroy();
    }

    // endregion

    // region: Bluetooth

    public void startSearch(boolean autoconnect) {
        // Stores the mode first, because ACTION_FOUND reads autoConnect while discovery runs.
        autoConnect = autoconnect;
        // Cancels any running discovery and pending timeout, so a restart does not leave an old
        // timer that would end the new search early.
        stopDiscovery();

        // The list is rebuilt keeping only the currently connected device, if there is one, before
        // new results arrive.
        deviceList.clear();
        if (bluetoothController.getConnectedDevice() != null)
            deviceList.add(bluetoothController.getConnectedDevice());
        bluetoothDrawer.refreshDeviceList();
        bluetoothController.startDiscovery();

        if (autoconnect) {
            // The timeout is used only in auto-connect mode. After 10000 ms onSearchTimeout runs
            // unless DISCOVERY_FINISHED, a connect attempt or stopDiscovery removes it first.
            searchTimeoutHandler.postDelayed(searchTimeoutTask, 10000L);
        }
    }

    public void stopDiscovery() {
        bluetoothController.cancelDiscovery();
        searchTimeoutHandler.removeCallbacks(searchTimeoutTask);
    }

    public void connectDevice(ClassicDevice device) {
        // Removes the timeout and stops discovery before connecting. The result arrives later as a
        // CONNECT_SUCCESS or CONNECT_FAILED broadcast, handled in DeviceReceiver.
        searchTimeoutHandler.removeCallbacks(searchTimeoutTask);
        stopDiscovery();
        showStatus(0, R.string.bluetooth_to_connect);
        try {
            bluetoothController.connect(device);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeDevice(ClassicDevice device) {
        bluetoothController.closeSocket(device);
    }

    public void openSettingsDrawer() {
        bluetoothDrawer.openDrawer(Gravity.END);
    }

    // endregion

    // region: Event Handlers

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On ACTION_DOWN, if the focused view is an EditText and the touch falls outside it, focus
        // is cleared and the soft keyboard is hidden. Exceptions are swallowed so that the event
        // is still passed to super.
        try {
            if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null &&
                    getCurrentFocus().getWindowToken() != null) {
                View currentFocusView = getCurrentFocus();

                if (isTouchOutside(currentFocusView, event)) {
                    currentFocusView.clearFocus();
                    hideKeyboard(currentFocusView.getWindowToken());
                }
            }

        } catch (Exception e) {
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to onBackPressed and reported as not handled; all other keys go
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();

            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A result for request code 1 that was cancelled closes the activity; any other result
            // code is only logged.
            case 1:
                if (resultCode == Activity.RESULT_CANCELED) {
                    finish();
                } else {
                    DebugLog.logDebug("BtdspActivity", "resultCode:" + resultCode);
                }

        }
    }

    // create an action bar button
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards permission results to the current fragment only on API 23 and above; super is
        // not called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && currentFragment != null) {
            currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // endregion

    // region: Save drawer actions

    @Override
    public void onItemClick(int position, View view, int gravity, long id) {
        // Selects the entry, reloads the application data, sends action 1 to the current fragment,
        // then clears loaded_data so that loadDataOnce restarts the threads if a device is
        // connected.
        saveDrawer.selectItem(position);
        try {
            BtDspApplication.loadData();
        } catch (Exception e) {
            e.printStackTrace();
        }

        currentFragment.performAction(1);
        loaded_data = false;
        loadDataOnce();
    }

    @Override
    public void onItemAddClick(int position, View view, int gravity, long id) {
        // The add button sends action 2 to the current fragment.
        currentFragment.performAction(2);
    }

    @Override
    public void onItemResetClick(int position, View view, int gravity, long id) {
        // The reset button sends action 3 to the current fragment.
        currentFragment.performAction(3);
    }

    // endregion

    // region: User - Interface

    public void showStatus(int messageType, int msgResId) {
        // Type 0 shows progress, 1 success and 2 failure; any other type only shows the dialog
        // with its current content. Nothing happens once the dialog has been released.
        if (statusDialog != null) {
            if (messageType == 0) {
                // Cancels dismissals scheduled by an earlier success or failure, so a new progress
                // message is not closed by that message's 3-second timer.
                searchTimeoutHandler.removeCallbacksAndMessages(statusDialog);
                statusDialog.showProgress(msgResId);
            } else if (messageType == 1) {
                statusDialog.showSuccess(msgResId);
                // Success and failure messages close themselves after 3 seconds through
                // scheduleDialogDismiss.
                scheduleDialogDismiss();
            } else if (messageType == 2) {
                statusDialog.showFailure(msgResId);
                scheduleDialogDismiss();
            }

            if (!statusDialog.isShowing()) {
                statusDialog.show();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    public List<Object> getDeviceList() {
        return this.deviceList;
    }

    // endregion

    // region: Init - Helpers

    private void hideKeyboard(IBinder token) {
        // A null token means no window, so there is nothing to hide.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void showTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Only an EditText can count as touched outside. Example: an EditText at left 100, top 200,
     * size 300x50 gives right 400 and bottom 250; a raw touch at (150,220) is inside and returns
     * false, while (50,220) returns true. Because the comparisons are strict, a touch exactly on
     * an edge counts as outside.
     */
    private boolean isTouchOutside(View view, MotionEvent event) {
        if (view != null && (view instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            view.getLocationOnScreen(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (event.getRawX() > left && event.getRawX() < right
                    && event.getRawY() > top && event.getRawY() < bottom) {
                // 点击的是输入框区域，保留点击EditText事件
                return false;
            } else {
                return true;
            }
        }

        return false;
    }

    private void setupToolbar() {
        // The toolbar becomes the action bar with its home, title and up displays turned off;
        // titleView shows the tab title instead.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        // The settings item opens the Bluetooth drawer. Returning false leaves the item
        // unconsumed.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_settings:
                        openSettingsDrawer();
                        break;
                }

                return false;
            }
        });
    }

    /**
     * Each fragment is built through newInstance, which needs a public no-argument constructor. If
     * one throws, the error is printed and the map keeps only the fragments created before it,
     * with no tab shown.
     */
    protected void initFragments() {
        fragments = new SparseArray<>();
        try {
            for (int i = 0; i < fragmentClasses.length; i++) {
                BaseFragment item = fragmentClasses[i].newInstance();
                fragments.put(i, item);
            }

            // select first fragment
            currentTab = 0;
            // Starts on tab 0 and shows it directly without a switch animation.
            currentFragment = fragments.get(currentTab);
            showTitle(tabTitles[currentTab]);
            showFragment(currentFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Connects to the first bonded device, in the set's iteration order, whose lowercased name
     * contains Constants.DEVICE_NAME, and then returns without searching. If the set is null or
     * empty, or no name matches, it starts an auto-connect search instead.
     */
    private void autoConnectPairedDevice() {
        try {

            Set<BluetoothDevice> pairedDevice = bluetoothController.getBondedDevices();
            DebugLog.logDebug("BtdspActivity", "pairedDevice:" + pairedDevice);

            if ((pairedDevice != null) && pairedDevice.size() > 0) {
                Iterator<BluetoothDevice> it = pairedDevice.iterator();
                BluetoothDevice device;
                while (it.hasNext()) {
                    device = it.next();
                    if (device.getName() != null && device.getName().toLowerCase().contains(Constants.DEVICE_NAME)) {
                        ClassicDevice connectDevice = new ClassicDevice(device);
                        connectDevice(connectDevice);
                        return;
                    }
                }
            }

            // auto search other ready devices
            startSearch(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listens for the platform's discovery, bond, adapter and A2DP broadcasts plus three custom
     * actions; DeviceReceiver dispatches on the action string.
     */
    protected void registerDeviceReceiver() {
        deviceReceiver = new DeviceReceiver();
        IntentFilter deviceFinishFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        deviceFinishFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        deviceFinishFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        deviceFinishFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        deviceFinishFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        deviceFinishFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        deviceFinishFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        deviceFinishFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        deviceFinishFilter.addAction("com.dordafen.bluetooth.CONNECT_FAILED");
        deviceFinishFilter.addAction("com.dordafen.bluetooth.CONNECT_SUCCESS");
        deviceFinishFilter.addAction("com.dordafen.bluetooth.READ_MODEL");
        deviceFinishFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        deviceFinishFilter.addAction(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED);
        registerReceiver(deviceReceiver, deviceFinishFilter);
    }

    private void scheduleDialogDismiss() {
        // Posted with statusDialog as the token so that showStatus type 0 can cancel it. It
        // cancels the dialog 3000 ms after the current uptime.
        searchTimeoutHandler.postAtTime(new Runnable() {
                                             @Override
                                             public void run() {
                                                 if (statusDialog != null) {
                                                     statusDialog.cancel();
                                                 }
                                             }
                                         }
                , statusDialog, SystemClock.uptimeMillis() + 3000L);
    }

    /**
     * Requests, with request code 0, only the permissions not yet granted, and makes no request if
     * both are already granted.
     */
    private void requestStoragePermissions() {
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        List<String> reqs = new ArrayList<>();
        int code = 0;
        for (String s : permissions) {
            code = android.support.v4.content.ContextCompat.checkSelfPermission(this, s);
            if (code != PackageManager.PERMISSION_GRANTED) {
                reqs.add(s);
            }
        }
        if (reqs.size() > 0) {
            ActivityCompat.requestPermissions(
                    this,
                    reqs.toArray(new String[reqs.size()]),
                    0);
        }
    }

    // endregion

    // region: Load - Data

    private synchronized void loadDataOnce() {
        // Synchronized together with the flag check, so two calls cannot both start the threads.
        // Both a connection and an unset loaded_data are required.
        DebugLog.logDebug("loadData", connected + "," + loaded_data);
        if (connected && !loaded_data) {
            loaded_data = true;
            ClassicManager.getInstance().startThreads();
        }
    }

    // endregion

    // region: Receiver and time-out complete

    private void onSearchTimeout() {
        // Stops discovery and resets the drawer's search state. The failure message appears only
        // if the manager reports that no device was found.
        stopDiscovery();
        scanCount = 0;
        bluetoothDrawer.onDiscoveryFinished();
        if (!bluetoothController.isDeviceFound()) {
            // 搜索不到设备时候
            Log.e("test", "searchTimeout");
            showStatus(2, R.string.bluetooth_discover_fail);
        }
    }

    // endregion


    // region: TabGroup

    RadioGroup.OnCheckedChangeListener tabCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // A checked button without a tag falls back to tab 0. A tag that is not a number makes
            // parseInt throw.
            int tabIndex = 0;
            Object tag = group.findViewById(checkedId).getTag();

            if (tag != null) {
                tabIndex = Integer.parseInt(String.valueOf(tag));
            }

            // currentFragment is updated even when the same tab is checked again.
            currentFragment = fragments.get(tabIndex);
            // The Bluetooth drawer is disabled on tab 0 and enabled on every other tab.
            if (tabIndex == 0) {
                bluetoothDrawer.setDrawerEnabled(false, Gravity.END);
            } else {
                bluetoothDrawer.setDrawerEnabled(true, Gravity.END);
            }

            if (currentTab != tabIndex) {
                showTitle(tabTitles[tabIndex]);

                // The slide direction follows the index: going from tab 1 to tab 3 gives
                // animToLeft true, and going from 3 to 1 gives false.
                boolean animToLeft = tabIndex > currentTab;
                switchFragment(currentFragment, animToLeft);

                // Records the new tab both locally and in AppState.mode, then refreshes the save
                // drawer for that mode.
                AppState.mode = currentTab = tabIndex;
                saveDrawer.refresh();
            }
        }
    };

    // endregion


    // region: Runnable

    private Runnable searchTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Posted by startSearch with a 10-second delay, and removed by stopDiscovery,
            // connectDevice, DISCOVERY_FINISHED and the connect results.
            onSearchTimeout();
        }
    };


    // endregion

    // region: Helpers

    // Bluetooth discovery and connection broadcasts
    class DeviceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED)) {
                bluetoothDrawer.onDiscoveryStarted();
            } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                bluetoothDrawer.onDiscoveryFinished();
                // When discovery ends normally, the pending timeout is removed, so onSearchTimeout
                // and its failure message do not follow.
                scanCount = 0;
                searchTimeoutHandler.removeCallbacks(searchTimeoutTask);

            } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing extra defaults to STATE_OFF, so only an explicit STATE_ON starts an
                // auto-connect search.
                int btState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                if (btState == BluetoothAdapter.STATE_ON) {
                    // 打开蓝牙后开始连接
                    startSearch(true);
                }
            } else if (action.equals(BluetoothDevice.ACTION_FOUND)) { // Adding new devices which we found
                // Devices are matched by MAC address, ignoring case, so a device reported more
                // than once appears in the list only once.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                boolean hasDevice = false;
                //检测是否已存在设备
                for (Object item : getDeviceList()) {
                    if (((ClassicDevice) item).getBluetoothDevice().getAddress().equalsIgnoreCase(device.getAddress())) {
                        hasDevice = true;
                        break;
                    }
                }
                if (!hasDevice) {
                    ClassicDevice dev = new ClassicDevice(device);
                    getDeviceList().add(dev);
                }
                bluetoothDrawer.refreshDeviceList();
                Log.d("DeviceBroadcastReceiver", device + "::" + device.getName() + "==?" + Constants.DEVICE_NAME);
                // Auto-connect happens only when nothing is connected, the search was started in
                // auto mode and the name, lowercased, contains Constants.DEVICE_NAME.
                if (!connected && autoConnect && device.getName() != null && device.getName().toLowerCase().contains(Constants.DEVICE_NAME)) {
                    ClassicDevice dev = new ClassicDevice(device);
                    if (dev != null && dev.getBluetoothDevice() != null && !dev.isConnected()) {
                        searchTimeoutHandler.removeCallbacks(searchTimeoutTask);
                        connectDevice(dev);
                    }
                }
            } else if (action.equals("com.dordafen.bluetooth.CONNECT_SUCCESS")) {
                // 连接成功
                bluetoothDrawer.closeDrawer(Gravity.END);

                DebugLog.logDebug("btdsp", "发送了获取数据命令。。。。。");

                // This extra carries a ClassicDevice, not a BluetoothDevice as in ACTION_FOUND.
                ClassicDevice connectedDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                boolean hasDevice = false;
                //检测是否已存在设备
                for (Object item : getDeviceList()) {
                    if (((ClassicDevice) item).getBluetoothDevice().getAddress().equalsIgnoreCase(connectedDevice.getBluetoothDevice().getAddress())) {
                        hasDevice = true;
                        break;
                    }
                }
                if (!hasDevice) {
                    // A newly connected device goes to the top of the list; if it is already
                    // listed, its position stays the same.
                    getDeviceList().add(0, connectedDevice);
                }
                bluetoothDrawer.refreshDeviceList();
                // connected must be set before loadDataOnce, otherwise the threads would not
                // start.
                connected = true;
                loadDataOnce();
                searchTimeoutHandler.removeCallbacks(searchTimeoutTask);
                showStatus(1, R.string.bluetooth_connect_successful);
                bluetoothController.isA2dpConnected(connectedDevice.getBluetoothDevice());
            } else if (action.equals("com.dordafen.bluetooth.CONNECT_FAILED")) {
                searchTimeoutHandler.removeCallbacks(searchTimeoutTask);
                showStatus(2, R.string.bluetooth_connect_fail);
                // Resetting connected lets a later ACTION_FOUND auto-connect again.
                connected = false;
            } else if (action.equals("com.dordafen.bluetooth.READ_MODEL")) {
                // 正在读取模式
                Toast.makeText(BtdspActivity.this, "读取到了模式数据。。。。" + AppState.modelCode, Toast.LENGTH_LONG).show();
            } else if (action.equals(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED)) {
                // playing state changes are ignored
            } else if (action.equals(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)) {
                // The A2DP connection state, defaulting to 0, is only logged.
                int state = intent.getIntExtra(android.bluetooth.BluetoothProfile.EXTRA_STATE, 0);
                DebugLog.logDebug("DeviceBroadcastReceiver", BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED + ":::" + state + "::2");
            }
        }
    }

    // endregion

}
