// Stand-in for FastBle's scan rule (the FastBle library is not served): which device names
// blemanager.BluetoothLockManager.scan reports, and how long a scan runs.
package blescan;

public class ScanRuleConfig {
    private String[] deviceNames;
    private boolean fuzzy;
    private long scanTimeOut;

    public boolean matchesName(String name) {
        if (deviceNames == null || deviceNames.length == 0) {
            return true;
        }
        if (name == null) {
            return false;
        }
        for (String wanted : deviceNames) {
            if (fuzzy ? name.contains(wanted) : name.equals(wanted)) {
                return true;
            }
        }
        return false;
    }

    /** Milliseconds; 0 or less scans until stopped. */
    public long getScanTimeOut() {
        return scanTimeOut;
    }

    public static class Builder {
        private String[] deviceNames;
        private boolean fuzzy;
        /**
         * Left unset, the timeout is 0, so a scan runs until stopScan; FastBle's rule builder
         * defaults to a ten-second scan.
         */
        private long scanTimeOut;

        public Builder setDeviceName(boolean fuzzy, String... names) {
            this.fuzzy = fuzzy;
            this.deviceNames = names;
            return this;
        }

        public Builder setScanTimeOut(long timeOut) {
            this.scanTimeOut = timeOut;
            return this;
        }

        public ScanRuleConfig build() {
            ScanRuleConfig config = new ScanRuleConfig();
            config.deviceNames = deviceNames;
            config.fuzzy = fuzzy;
            config.scanTimeOut = scanTimeOut;
            return config;
        }
    }
}
