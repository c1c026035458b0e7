// Stands in for the BluetoothKit library API: how long and how often to scan.
package com.inuker.bluetooth.library.search;

/**
 * A BLE scan of a given duration, run a given number of times back to back.
 */
public class SearchRequest {
    private int duration;
    private int times;

    public int getDuration() {
        return duration;
    }

    public int getTimes() {
        return times;
    }

    public static class Builder {
        private final SearchRequest request = new SearchRequest();

        public Builder searchBluetoothLeDevice(int duration, int times) {
            request.duration = duration;
            request.times = times;
            return this;
        }

        public SearchRequest build() {
            return request;
        }
    }
}
