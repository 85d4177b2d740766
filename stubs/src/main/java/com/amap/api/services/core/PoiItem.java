// Stand-in for AMap's point of interest (the AMap search SDK is not served): one place a
// PoiSearch answers with. A test or run makes them for PoiSearch.setPois.
package com.amap.api.services.core;

public class PoiItem {
    private final String title;

    /**
     * Takes only a title, unlike AMap's PoiItem, whose constructor also takes an id, a point and a
     * snippet.
     */
    public PoiItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
