/*
 * Thin wrapper that forwards scan and connection requests to the shared BleManager client; results
 * come back through the caller's response callbacks.
 */
package com.dordafen.btdsp.ble;

import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.response.SearchResponse;

public class BleScanner {


    public void stopSearch() {
        BleManager.getClient().stopSearch();
    }

    /**
     * Two BLE-only scan rounds of 20000 ms each.
     */
    public void search(SearchResponse bleResponse) {
        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(20000, 2)
                .build();

        BleManager.getClient().search(request, bleResponse);
    }

    public void disconnect(String address) {
        BleManager.getClient().disconnect(address);
    }

    /**
     * Up to two connect retries with a 20000 ms timeout, then up to two service-discovery retries
     * with a 10000 ms timeout; the outcome goes to bleResponse.
     */
    public void connect(String address, String name, BleConnectResponse bleResponse) {
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(2)
                .setConnectTimeout(20000)
                .setServiceDiscoverRetry(2)
                .setServiceDiscoverTimeout(10000)
                .build();
        BleManager.getClient().connect(address, options, bleResponse);
    }

}
