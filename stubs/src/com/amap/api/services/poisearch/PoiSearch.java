// Stand-in for AMap's PoiSearch, which needs AMap's servers: answers on the main thread from the
// places file, those within the bound (and naming the keyword, if any), nearest first, one page.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        final String keyword;
        int pageSize = 20;
        int pageNum = 1;

        /**
         * Ignores type and city, which AMap's search uses to narrow the results.
         */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;

        public SearchBound(LatLonPoint center, int radiusMeters) {
            this.center = center;
            this.radius = radiusMeters;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        Places.post(new Runnable() {
            @Override
            public void run() {
                List<PoiItem> found = new ArrayList<>();
                List<PoiItem> places = bound != null ? Places.byDistance(bound.center) : Places.all();
                for (PoiItem p : places) {
                    if ((bound == null || Places.distance(bound.center, p.getLatLonPoint()) <= bound.radius)
                            && (query.keyword == null || p.getTitle().contains(query.keyword))) {
                        found.add(p);
                    }
                }
                int from = Math.min((query.pageNum - 1) * query.pageSize, found.size());
                int to = Math.min(from + query.pageSize, found.size());
                listener.onPoiSearched(new PoiResult(new ArrayList<>(found.subList(from, to))), 1000);
            }
        });
    }
}
