// Replacement for the MVPArt framework's cache kinds (not served).
package cache;

public enum CacheStrategy {
    DEFAULT
}
