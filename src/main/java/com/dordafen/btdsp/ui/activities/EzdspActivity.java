/*
 * Hosts four tab fragments under a toolbar with two side drawers, and drives a Bluetooth LE link
 * to the DSP device. onCreate builds the fragments, loads stored data and registers the upload
 * receiver. If no session is open it also starts a scan, and every found device whose upper-cased
 * name contains the session prefix is connected at once. The connect response accepts a device
 * only when its profile has the session service with the write characteristic; it then opens a
 * BleManager session and listens for disconnects. One progress dialog reports each step, and
 * onDestroy releases the receiver, the dialog, pending callbacks and the session.
 */
package com.dordafen.btdsp.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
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

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.inuker.bluetooth.library.utils.BluetoothLog;
import com.dordafen.btdsp.AppState;
import com.dordafen.btdsp.BtDspApplication;
import com.dordafen.btdsp.R;
import com.dordafen.btdsp.ble.BleDeviceInfo;
import com.dordafen.btdsp.ble.BleManager;
import com.dordafen.btdsp.ble.BleScanner;
import com.dordafen.btdsp.ble.BleSession;
import com.dordafen.btdsp.ui.dialog.BluetoothProgressDialog;
import com.dordafen.btdsp.ui.fragment.AdvanceFragment;
import com.dordafen.btdsp.ui.fragment.BLEDrawerFragment;
import com.dordafen.btdsp.ui.fragment.EqFragment;
import com.dordafen.btdsp.ui.fragment.SaveDrawerFragment;
import com.dordafen.btdsp.ui.fragment.Summing2Fragment;
import com.dordafen.btdsp.ui.fragment.XoverFragment;
import com.dordafen.btdsp.ui.upload.UploadReceiver;
import com.dordafen.library.ui.activity.BaseActivity;
import com.dordafen.library.ui.base.BaseFragment;
import com.dordafen.library.ui.fragment.drawer.OnDrawerItemListener;

import java.util.List;

public class EzdspActivity extends BaseActivity implements OnDrawerItemListener {


    /**
     * Titles shown per tab, indexed by the same tab index that selects a fragment from fragments.
     */
    private String[] tabTitles;

    private RadioGroup tabGroup;

    private SaveDrawerFragment saveDrawer;
    private BLEDrawerFragment bleDrawer;
    private UploadReceiver uploadReceiver;
    private BluetoothProgressDialog statusDialog;
    private Handler handler;
    /**
     * Set when a connect starts, so a scan that stops afterwards does not report discovery
     * failure; cleared when a scan starts and on a disconnect status.
     */
    private boolean connectRequested = false;
    private boolean busy = false;
    Toolbar toolbar;
    private TextView titleView;
    private ImageButton saveButton;
    private ImageButton homeButton;
    /**
     * Index of the shown tab; a tab change compares the new index against it to choose the switch
     * direction, then copies the new index into AppState.mode.
     */
    private int selectedTab = 0;
    /**
     * Tab index j maps to fragmentClasses[j]; initFragments creates each class through
     * newInstance, so every class listed needs an accessible no-argument constructor.
     */
    private Class<? extends BaseFragment>[] fragmentClasses = new Class[]{
            Summing2Fragment.class, EqFragment.class, XoverFragment.class, AdvanceFragment.class
    };

    private BleScanner bleScanner;
    /**
     * Set only after the write characteristic is found; cleared by a scan start or a disconnect
     * status, and used by onPause to clear queued requests.
     */
    private BleDeviceInfo connectedDevice;
    /**
     * Device being connected; handleProfile copies it into connectedDevice on success, so
     * connectDevice sets it before the connect response can arrive.
     */
    private BleDeviceInfo pendingDevice;


    public EzdspActivity() {
        super();
        bleScanner = new BleScanner();
        connectedDevice = null;
        pendingDevice = null;
    }

    /**
     * A null token means there is no window to hide the keyboard from, so it returns early.
     */
    private void hideKeyboard(IBinder token) {
        if (token == null) return;
        InputMethodManager imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Returns true only for an EditText whose on-screen bounds do not contain the raw touch point;
     * null or any other view gives false. Edges count as outside: for a field at (100,200) sized
     * 300x50, a touch at (250,220) is inside and one at (100,220) is outside.
     */
    private boolean isTouchOutsideEdit(View view, MotionEvent event) {
        boolean outside = false;
        if (view != null && (view instanceof EditText)) {
            int[] leftTop = {0, 0};
            int left, top, bottom, right;
            //获取输入框当前的location位置
            view.getLocationOnScreen(leftTop);
            left = leftTop[0];
            top = leftTop[1];
            bottom = top + view.getHeight();
            right = left + view.getWidth();
            if (event.getRawX() > left && event.getRawX() < right
                    && event.getRawY() > top && event.getRawY() < bottom) {
                // 点击位置如果是编辑框的区域，忽略它，不收起键盘。
                outside = false;
            } else {
                outside = true;
            }
        }
        return outside;
    }


    private void showTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Cancels the dialog after 3000 ms on the activity's handler; the runnable re-reads
     * statusDialog, so it does nothing once onDestroy has set it to null.
     */
    private void dismissDialogLater() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (statusDialog != null) {
                    statusDialog.cancel();
                }
            }
        }, 3000);
    }

    /**
     * Hides the default home, title and up icons so the layout's own title and buttons stand
     * alone; the settings item opens the Bluetooth drawer at the end side, and returning false
     * leaves the click unconsumed.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_settings:
                        openDrawer();
                        break;
                }
                return false;
            }
        });

    }

    /**
     * Status 0 shows progress and stays open, dropping a pending close. Status 1 (success) and 2
     * (failure) close themselves after three seconds. Any other value changes no content but still
     * shows the dialog. Does nothing before onCreate or after onDestroy.
     */
    public void showStatus(int status, int resId) {
        if (statusDialog != null) {
            if (status == 0) {
                handler.removeCallbacksAndMessages(null);
                statusDialog.showProgress(resId);
            } else if (status == 1) {
                statusDialog.showSuccess(resId);
                dismissDialogLater();
            } else if (status == 2) {
                statusDialog.showFailure(resId);
                dismissDialogLater();
            }
            if (!statusDialog.isShowing()) {
                statusDialog.show();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabGroup = (RadioGroup) findViewById(R.id.rg_tabs);
        final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        titleView = (TextView) findViewById(R.id.txt_title);
        saveButton = (ImageButton) findViewById(R.id.btn_save);
        homeButton = (ImageButton) findViewById(R.id.btn_home);
        setupToolbar();

        // Both drawers come from the layout; setUp ties each one to its container id and the
        // shared DrawerLayout.
        saveDrawer = (SaveDrawerFragment) fragmentManager.findFragmentById(R.id.drawer_save);
        bleDrawer = (BLEDrawerFragment) fragmentManager.findFragmentById(R.id.drawer_bluetooth);
        bleDrawer.setUp(R.id.drawer_bluetooth, drawerLayout, null);
        saveDrawer.setUp(R.id.drawer_save, drawerLayout, null);

        // Locked closed so user swipes cannot open either drawer; the code still opens them
        // through the save button and the settings action.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this,
                drawerLayout, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                // an opened drawer closes the one on the other side
                DrawerLayout.LayoutParams lp = (DrawerLayout.LayoutParams) drawerView.getLayoutParams();
                if (lp.gravity == Gravity.LEFT || lp.gravity == Gravity.START) {
                    drawerLayout.closeDrawer(Gravity.END);
                } else {
                    drawerLayout.closeDrawer(Gravity.START);
                }
                super.onDrawerOpened(drawerView);
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the save drawer on the start side.
                if (!drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.openDrawer(Gravity.START);
                } else {
                    drawerLayout.closeDrawer(Gravity.START);
                }
            }
        });
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Home only finishes the activity; teardown runs in onDestroy.
                finish();
            }
        });

        saveDrawer.setOnItemListener(this);

        // Titles, handler and dialog must exist before initFragments, which shows the first title,
        // and before a search, whose callbacks call showStatus.
        tabTitles = getResources().getStringArray(R.array.btdsp_tabs);
        handler = new Handler();
        statusDialog = new BluetoothProgressDialog(EzdspActivity.this, R.string.bluetooth_search_device);
        initFragments();
        tabGroup.setOnCheckedChangeListener(tabCheckListener);
        // Marks the application initialized before data is loaded; onDestroy resets the flag.
        BtDspApplication.getInstance().initialized = true;
        BtDspApplication.loadData();
        uploadReceiver = new UploadReceiver(EzdspActivity.this);
        uploadReceiver.register();
        busy = false;
        // With no session a scan starts; with an existing session only that address is
        // disconnected and no scan is started.
        if (BleManager.getSession() == null) {
            bleScanner.search(searchResponse);
        } else {
            BleManager.getClient().disconnect(BleManager.getSession().getAddress());
        }

    }

    /**
     * Selecting a saved entry reloads data, passes action 1 to the shown fragment and starts an
     * upload when a session is open; an exception at any step is printed and the rest is skipped.
     */
    @Override
    public void onItemClick(int position, View view, int gravity, long id) {
        saveDrawer.selectItem(position);

        try {
            BtDspApplication.loadData();
            currentFragment.performAction(1);
            busy = false;
            if (BleManager.getSession() != null) {
                BleManager.getSession().startUpload();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onItemAddClick(int position, View view, int gravity, long id) {
        // Adding maps to action 2 of the shown fragment, resetting to action 3, while selecting
        // uses action 1.
        currentFragment.performAction(2);
    }

    @Override
    public void onItemResetClick(int position, View view, int gravity, long id) {
        currentFragment.performAction(3);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On each touch-down, drops focus and hides the keyboard when the focused EditText was
        // touched outside its bounds; any exception here is swallowed so the event still reaches
        // super.
        try {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    View v = getCurrentFocus();
                    if (isTouchOutsideEdit(v, event)) {
                        v.clearFocus();
                        hideKeyboard(v.getWindowToken());
                    }
                }
            }
        } catch (Exception e) {
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ezdsp;
    }

    public BleDeviceInfo getConnectedDevice() {
        return this.connectedDevice;
    }

    /**
     * Creates one instance per class, keyed by its index, then shows tab 0 with its title. If an
     * instantiation throws, the error is printed, no fragment is shown, and fragments keeps only
     * the instances made before the failure.
     */
    protected void initFragments() {
        fragments = new SparseArray<>();
        try {
            for (int j = 0; j < fragmentClasses.length; j++) {
                BaseFragment instance = fragmentClasses[j].newInstance();
                fragments.put(j, instance);
            }
            selectedTab = 0;
            currentFragment = fragments.get(selectedTab);
            showTitle(tabTitles[selectedTab]);
            showFragment(currentFragment);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the tab index from the checked button's tag, which must parse as an int; a button
     * without a tag means tab 0. Example: checking a button tagged "2" while on tab 0 switches
     * with direction flag true (2 > 0) and sets AppState.mode and selectedTab to 2.
     */
    RadioGroup.OnCheckedChangeListener tabCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            Object tag = radioGroup.findViewById(checkedId).getTag();
            int tabIndex = 0;
            if (tag != null) {
                tabIndex = Integer.parseInt(String.valueOf(tag));
            }
            currentFragment = fragments.get(tabIndex);
            // The end drawer is disabled on tab 0 and enabled on every other tab; this runs even
            // when the same tab is checked again.
            if (tabIndex == 0) {
                bleDrawer.setDrawerEnabled(false, Gravity.END);
            } else {
                bleDrawer.setDrawerEnabled(true, Gravity.END);
            }
            // Checking the current tab again skips the title, the switch and the drawer refresh.
            if (selectedTab != tabIndex) {
                showTitle(tabTitles[tabIndex]);
                switchFragment(currentFragment, tabIndex > selectedTab);
                // selectedTab changes only after switchFragment, so the direction test above
                // compares against the old tab.
                AppState.mode = selectedTab = tabIndex;
                saveDrawer.refresh();
            }
        }
    };

    public void openDrawer() {
        bleDrawer.openDrawer(Gravity.END);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Teardown runs in this order: receiver, dialog, then every pending handler callback,
        // including delayed dialog closes.
        uploadReceiver.unregister();
        if (statusDialog != null) {
            statusDialog.cancel();
            statusDialog = null;
        }
        handler.removeCallbacksAndMessages(null);
        BtDspApplication.getInstance().initialized = false;

        // Listener, cache and session are released for the session's device, also after its link
        // dropped.
        BleSession session = BleManager.getSession();
        if (session != null) {
            BleManager.getClient().unregisterConnectStatusListener(session.getAddress(), connectStatusListener);
            BleManager.getClient().refreshCache(session.getAddress());
            BleManager.closeSession(session.getAddress());
        }
        AppState.userProfile = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to onBackPressed and the key is reported unhandled by returning false;
        // other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground stops any scan and clears queued requests for the connected
        // device; onResume does not restart the scan.
        BleManager.getClient().stopSearch();
        if (connectedDevice != null) {
            BleManager.getClient().clearRequest(connectedDevice.getAddress(), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        // The upload dialog is only hidden here; the receiver is unregistered in onDestroy.
        uploadReceiver.hide();
        super.onStop();
    }


    /**
     * Registered only for a device that passed the profile check. A disconnect shows a failure and
     * resets both device fields and connectRequested, while the session stays until onDestroy
     * closes it.
     */
    private BleConnectStatusListener connectStatusListener = new BleConnectStatusListener() {

        @Override
        public void onConnectStatusChanged(String mac, int status) {
            Log.d("ezdsp", "onConnectStatusChanged :" + status);
            // 32: disconnected
            if (status == 32) {
                showStatus(2, R.string.bluetooth_disconnect);
                connectedDevice = null;
                pendingDevice = null;
                connectRequested = false;
            }
        }
    };

    public void disconnectDevice(String address) {
        bleScanner.disconnect(address);
    }


    /**
     * Marks a connect as requested before stopping the scan, so the scan-stopped callback does not
     * report discovery failure. The client's cache for the address is refreshed before connecting,
     * and the outcome arrives in connectResponse.
     */
    public void connectDevice(String address, String name) {
        connectRequested = true;
        pendingDevice = new BleDeviceInfo(address, name);
        showStatus(0, R.string.bluetooth_to_connect);
        bleScanner.stopSearch();

        BleManager.getClient().refreshCache(address);
        bleScanner.connect(address, name, connectResponse);
    }

    private BleConnectResponse connectResponse = new BleConnectResponse() {

        @Override
        public void onResponse(int code, Object data) {
            handleProfile(code, (BleGattProfile) data);
        }

        // Only code 0 takes the profile path. Success needs the session service and, among its
        // characteristics, one whose UUID matches the write UUID ignoring case. The first match
        // creates the session, shows success, registers the disconnect listener and closes the
        // Bluetooth drawer. A missing service, an empty character list or no matching UUID shows a
        // failure; a nonzero code only shows a failure and leaves pendingDevice set.
        public void handleProfile(int code, BleGattProfile data) {
            BluetoothLog.v(String.format("profile:\n%s", data));

            if (code == 0) {
                BleGattService service = data.getService(BleSession.serviceUuid);

                if (service == null) {
                    BluetoothLog.d("EzdspActivity no found the service");
                    showStatus(2, R.string.bluetooth_connect_fail);
                    disconnectDevice(pendingDevice.getName());
                    return;
                }
                List<BleGattCharacter> chars = service.getCharacters();

                if (chars == null || chars.size() <= 0) {
                    BluetoothLog.d("EzdspActivity no characters");
                    showStatus(2, R.string.bluetooth_connect_fail);
                    disconnectDevice(pendingDevice.getName());
                    return;
                }
                for (BleGattCharacter character : chars) {
                    BluetoothLog.v(String.format("character:\n%s", character.getUuid().toString()));
                    if (character.getUuid().toString().equalsIgnoreCase(BleSession.writeUuid.toString())) {
                        // Copies pendingDevice so connectedDevice holds the address before the
                        // session and the listener use it.
                        connectedDevice = new BleDeviceInfo(pendingDevice.getAddress(), pendingDevice.getName());
                        BleManager.createSession(connectedDevice.getAddress(), connectedDevice.getName());
                        showStatus(1, R.string.bluetooth_connect_successful);
                        BleManager.getClient().registerConnectStatusListener(connectedDevice.getAddress(), connectStatusListener);
                        bleDrawer.closeDrawer(Gravity.END);
                        return;
                    }
                }
                BluetoothLog.d("EzdspActivity no characters");
                showStatus(2, R.string.bluetooth_connect_fail);
                disconnectDevice(pendingDevice.getName());
            } else {
                showStatus(2, R.string.bluetooth_connect_fail);
            }
        }
    };

    /**
     * Connects to every found device whose upper-cased name contains the session's name prefix;
     * each match calls connectDevice again.
     */
    private final SearchResponse searchResponse = new SearchResponse() {

        @Override
        public void onSearchStarted() {
            BluetoothLog.w("EzdspActivity.onSearchStarted");
            // A new scan clears all connection state so no earlier device is reused.
            pendingDevice = null;
            connectedDevice = null;
            connectRequested = false;
        }

        @Override
        public void onDeviceFounded(SearchResult device) {
            BluetoothLog.d("EzdspActivity.onDeviceFounded :" + device.device.getAddress() + "," + device.getName());
            if (device.getName().toUpperCase().contains(BleSession.deviceNamePrefix)) {
                BluetoothLog.d("EzdspActivity.connectLeDevice:" + device.getName());
                connectDevice(device.getAddress(), device.getName());
            }
        }

        @Override
        public void onSearchStopped() {
            BluetoothLog.d("EzdspActivity.onSearchStopped");
            // Only a scan that ends with no connect attempt reports discovery failure.
            if (!connectRequested) {
                showStatus(2, R.string.bluetooth_discover_fail);
            }
        }

        @Override
        public void onSearchCanceled() {
            BluetoothLog.d("EzdspActivity.onSearchCanceled");
        }
    };
}
