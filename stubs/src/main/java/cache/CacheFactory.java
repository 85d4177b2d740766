// Replacement for the MVPArt framework's cache factory (not served).
package cache;

public class CacheFactory {
    public <K, V> Cache<K, V> createCache(CacheStrategy strategy) {
        // The strategy is ignored, so every kind gets the same unbounded cache.
        return new Cache<>();
    }
}
