// Stands in for the BluetoothKit library API: BLE search, connect and write over Android's own BLE classes.
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.inuker.bluetooth.library.utils.BluetoothLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One BLE search at a time, one GATT link per device address. Every callback runs on the main
 * thread. Response codes: 0 success, -1 failure. Link status: 16 connected, 32 disconnected.
 */
public class BluetoothClient {
    private static final int SUCCESS = 0;
    private static final int FAILED = -1;
    private static final int CONNECTED = 16;
    private static final int DISCONNECTED = 32;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Link> links = new ConcurrentHashMap<>();
    private final Map<String, List<BleConnectStatusListener>> listeners = new HashMap<>();

    private SearchResponse searchResponse;
    private ScanCallback scanCallback;
    private Runnable passEnd;

    public BluetoothClient(Context context) {
        BluetoothContext.set(context);
    }

    private static BluetoothLeScanner scanner() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
    }

    /**
     * Cancels a running search, then scans request.getTimes() passes of request.getDuration() ms
     * each. Every device is reported once per search.
     */
    public void search(SearchRequest request, final SearchResponse response) {
        stopSearch();
        searchResponse = response;
        response.onSearchStarted();
        startPass(response, request.getDuration(), request.getTimes(), new HashSet<String>());
    }

    private void startPass(final SearchResponse response, final int duration, final int passes, final Set<String> seen) {
        final BluetoothLeScanner scanner = scanner();
        if (scanner == null || passes <= 0) {
            searchResponse = null;
            response.onSearchStopped();
            return;
        }
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, final ScanResult result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        BluetoothDevice device = result.getDevice();
                        if (searchResponse != response || !seen.add(device.getAddress())) return;
                        String name = result.getScanRecord() != null ? result.getScanRecord().getDeviceName() : null;
                        response.onDeviceFounded(new SearchResult(device, name != null ? name : device.getName()));
                    }
                });
            }
        };
        final ScanCallback callback = scanCallback;
        scanner.startScan(callback);
        passEnd = new Runnable() {
            @Override
            public void run() {
                stopScan(callback);
                startPass(response, duration, passes - 1, seen);
            }
        };
        handler.postDelayed(passEnd, duration);
    }

    private static void stopScan(ScanCallback callback) {
        BluetoothLeScanner scanner = scanner();
        if (scanner != null) scanner.stopScan(callback);
    }

    /**
     * Stops the running search, whose response gets onSearchCanceled.
     */
    public void stopSearch() {
        SearchResponse response = searchResponse;
        if (response == null) return;
        searchResponse = null;
        handler.removeCallbacks(passEnd);
        stopScan(scanCallback);
        response.onSearchCanceled();
    }

    /**
     * Opens a GATT link and discovers its services, retrying each step on timeout or error as the
     * options say. The response gets 0 and a BleGattProfile, or -1 and null.
     */
    public void connect(String mac, BleConnectOptions options, BleConnectResponse response) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            post(response, FAILED);
            return;
        }
        disconnect(mac);
        Link link = new Link(adapter.getRemoteDevice(mac), options, response);
        links.put(mac, link);
        link.connect();
    }

    /**
     * Closes the link; listeners get 32.
     */
    public void disconnect(String mac) {
        Link link = links.remove(mac);
        if (link != null) link.close();
    }

    public void writeNoRsp(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        Link link = links.get(mac);
        boolean ok = link != null && link.write(service, character, value);
        final int code = ok ? SUCCESS : FAILED;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (response != null) response.onResponse(code);
            }
        });
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        synchronized (listeners) {
            List<BleConnectStatusListener> list = listeners.get(mac);
            if (list == null) listeners.put(mac, list = new ArrayList<>());
            if (!list.contains(listener)) list.add(listener);
        }
    }

    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        synchronized (listeners) {
            List<BleConnectStatusListener> list = listeners.get(mac);
            if (list != null) list.remove(listener);
        }
    }

    /**
     * Nothing is cached here, so there is nothing to refresh.
     */
    public void refreshCache(String mac) {
    }

    /**
     * Requests are not queued here, so there is nothing to clear.
     */
    public void clearRequest(String mac, int type) {
    }

    private void notifyStatus(String mac, int status) {
        List<BleConnectStatusListener> list;
        synchronized (listeners) {
            list = listeners.get(mac) == null ? null : new ArrayList<>(listeners.get(mac));
        }
        if (list == null) return;
        for (BleConnectStatusListener l : list) {
            l.onConnectStatusChanged(mac, status);
        }
    }

    private void post(final BleConnectResponse response, final int code) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                response.onResponse(code, null);
            }
        });
    }

    /**
     * One GATT link: connecting, then discovering, then ready; closed for good after a drop,
     * a disconnect or the last failed retry.
     */
    private class Link extends BluetoothGattCallback {
        private final BluetoothDevice device;
        private final BleConnectOptions options;
        private final BleConnectResponse response;
        private BluetoothGatt gatt;
        private int connectTries, discoverTries;
        private boolean linked;
        private volatile boolean ready, closed;
        private final Runnable connectTimeout = new Runnable() {
            @Override
            public void run() {
                retryConnect();
            }
        };
        private final Runnable discoverTimeout = new Runnable() {
            @Override
            public void run() {
                retryDiscover();
            }
        };

        Link(BluetoothDevice device, BleConnectOptions options, BleConnectResponse response) {
            this.device = device;
            this.options = options;
            this.response = response;
        }

        void connect() {
            connectTries++;
            linked = false;
            gatt = device.connectGatt(BluetoothContext.get(), false, this);
            handler.postDelayed(connectTimeout, options.getConnectTimeout());
        }

        private void retryConnect() {
            handler.removeCallbacks(connectTimeout);
            if (gatt != null) gatt.close();
            if (connectTries <= options.getConnectRetry()) connect();
            else fail();
        }

        private void discover() {
            discoverTries++;
            handler.postDelayed(discoverTimeout, options.getServiceDiscoverTimeout());
            if (!gatt.discoverServices()) retryDiscover();
        }

        private void retryDiscover() {
            handler.removeCallbacks(discoverTimeout);
            if (discoverTries <= options.getServiceDiscoverRetry()) discover();
            else fail();
        }

        private void fail() {
            BluetoothLog.w("connect " + device.getAddress() + " failed");
            closed = true;
            links.remove(device.getAddress(), this);
            if (gatt != null) gatt.close();
            response.onResponse(FAILED, null);
        }

        /**
         * Listeners are told only when the link had been reported as connected.
         */
        void close() {
            if (closed) return;
            closed = true;
            handler.removeCallbacks(connectTimeout);
            handler.removeCallbacks(discoverTimeout);
            synchronized (this) {
                if (gatt != null) {
                    gatt.disconnect();
                    gatt.close();
                }
            }
            if (ready) notifyStatus(device.getAddress(), DISCONNECTED);
        }

        synchronized boolean write(UUID service, UUID character, byte[] value) {
            BluetoothGattService s = ready && !closed ? gatt.getService(service) : null;
            BluetoothGattCharacteristic c = s != null ? s.getCharacteristic(character) : null;
            if (c == null) return false;
            c.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            c.setValue(value);
            return gatt.writeCharacteristic(c);
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (closed || g != gatt) return;
                    if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                        if (linked) return;
                        linked = true;
                        handler.removeCallbacks(connectTimeout);
                        discover();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                        if (ready) {
                            links.remove(device.getAddress(), Link.this);
                            close();
                        } else {
                            handler.removeCallbacks(discoverTimeout);
                            retryConnect();
                        }
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (closed || g != gatt || ready || !linked) return;
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        retryDiscover();
                        return;
                    }
                    handler.removeCallbacks(discoverTimeout);
                    ready = true;
                    notifyStatus(device.getAddress(), CONNECTED);
                    response.onResponse(SUCCESS, new BleGattProfile(g.getServices()));
                }
            });
        }
    }
}
