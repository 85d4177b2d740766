// Replacement for the MVPArt framework's cache (not served): a map-backed store.
package cache;

import java.util.HashMap;
import java.util.Map;

public class Cache<K, V> {
    /**
     * Nothing is ever evicted, unlike MVPArt's size-limited LRU cache.
     */
    private final Map<K, V> map = new HashMap<>();

    public synchronized V get(K key) {
        return map.get(key);
    }

    public synchronized V put(K key, V value) {
        return map.put(key, value);
    }

    public synchronized V remove(K key) {
        return map.remove(key);
    }

    public synchronized void clear() {
        map.clear();
    }
}
