// Stands in for the BluetoothKit library API: connect and service-discovery retries and timeouts.
package com.inuker.bluetooth.library.connect.options;

/**
 * Retry counts (extra attempts after the first) and per-attempt timeouts in ms.
 */
public class BleConnectOptions {
    private int connectRetry;
    private int connectTimeout;
    private int serviceDiscoverRetry;
    private int serviceDiscoverTimeout;

    public int getConnectRetry() {
        return connectRetry;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getServiceDiscoverRetry() {
        return serviceDiscoverRetry;
    }

    public int getServiceDiscoverTimeout() {
        return serviceDiscoverTimeout;
    }

    public static class Builder {
        private final BleConnectOptions options = new BleConnectOptions();

        public Builder setConnectRetry(int retry) {
            options.connectRetry = retry;
            return this;
        }

        public Builder setConnectTimeout(int timeout) {
            options.connectTimeout = timeout;
            return this;
        }

        public Builder setServiceDiscoverRetry(int retry) {
            options.serviceDiscoverRetry = retry;
            return this;
        }

        public Builder setServiceDiscoverTimeout(int timeout) {
            options.serviceDiscoverTimeout = timeout;
            return this;
        }

        public BleConnectOptions build() {
            return options;
        }
    }
}
