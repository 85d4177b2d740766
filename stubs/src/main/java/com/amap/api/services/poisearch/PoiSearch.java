// Stand-in for AMap's POI search (the AMap search SDK is not served and cannot reach its service
// here). searchPOIAsyn answers, on the main looper, from the places a test or run set with the
// static setPois: those whose title contains the keyword, one page (page numbers from 0) of the
// query's page size, with code 1000; an empty keyword answers 1901 (invalid parameter).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_INVALID_PARAMETER = 1901;

    private static final List<PoiItem> knownPois = new ArrayList<>();

    private final Context context;
    private final Query query;
    private OnPoiSearchListener listener;

    public static void setPois(List<PoiItem> pois) {
        knownPois.clear();
        if (pois != null) {
            knownPois.addAll(pois);
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int size) {
            pageSize = size;
        }

        public void setPageNum(int num) {
            pageNum = num;
        }
    }

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        OnPoiSearchListener target = listener;
        if (target == null) {
            return;
        }
        if (query.keyword == null || query.keyword.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(() -> target.onPoiSearched(null, CODE_INVALID_PARAMETER));
            return;
        }
        // Matches only by keyword within the title and ignores the query's category and city,
        // unlike AMap's service, which searches by them.
        List<PoiItem> matches = new ArrayList<>();
        for (PoiItem item : knownPois) {
            if (item.getTitle() != null && item.getTitle().contains(query.keyword)) {
                matches.add(item);
            }
        }
        int from = Math.min(matches.size(), query.pageNum * query.pageSize);
        int to = Math.min(matches.size(), from + query.pageSize);
        PoiResult result = new PoiResult(new ArrayList<>(matches.subList(from, to)));
        new Handler(Looper.getMainLooper()).post(() -> target.onPoiSearched(result, CODE_SUCCESS));
    }
}
