// Replacement for the MVPArt framework's response-cache options (not served). The app's requests
// are not cached, so the options are only kept.
package cache;

public class ResponseCache {
    private final boolean useExpiredData;

    private ResponseCache(boolean useExpiredData) {
        this.useExpiredData = useExpiredData;
    }

    public static class Builder {
        private boolean useExpiredData;

        public Builder useExpiredData(boolean useExpiredData) {
            this.useExpiredData = useExpiredData;
            return this;
        }

        public ResponseCache build() {
            return new ResponseCache(useExpiredData);
        }
    }
}
