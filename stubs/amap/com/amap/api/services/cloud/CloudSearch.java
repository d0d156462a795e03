/*
 * Stand-in for AMap's cloud search (its web service is out of reach here). It answers the rows of
 * the named table of stubs/amap's data file inside the bound's city, filtered by the query's
 * keywords, sorted by its rule and cut to its page size, with code 1000; an unknown table gets an
 * error code. Answers come on the main thread.
 */
package com.amap.api.services.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PlaceTable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The whole answer is built on the calling thread from PlaceTable's rows, and only the listener
 * call is posted to the main looper; AMap's asynchronous search does its work off the caller's
 * thread. Only the first page is ever answered, because this Query has no page number, unlike
 * AMap's, which has setPageNum.
 */
public class CloudSearch {
    static final int CODE_SUCCESS = 1000;
    static final int CODE_UNKNOWN_TABLE = 2001;

    public interface OnCloudSearchListener {
        void onCloudSearched(CloudResult result, int code);

        void onCloudItemDetailSearched(CloudItemDetail detail, int code);
    }

    public static class SearchBound {
        final String city;

        public SearchBound(String city) {
            this.city = city;
        }
    }

    public static class Sortingrules {
        final String field;
        final boolean ascending;

        public Sortingrules(String field, boolean ascending) {
            this.field = field;
            this.ascending = ascending;
        }
    }

    public static class Query {
        final String tableId;
        final String keywords;
        final SearchBound bound;
        int pageSize = 20;
        Sortingrules sortingrules;

        public Query(String tableId, String keywords, SearchBound bound) throws AMapException {
            if (TextUtils.isEmpty(tableId) || bound == null) {
                throw new AMapException("a cloud query needs a table id and a bound");
            }
            this.tableId = tableId;
            this.keywords = keywords;
            this.bound = bound;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setSortingrules(Sortingrules sortingrules) {
            this.sortingrules = sortingrules;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnCloudSearchListener listener;

    public CloudSearch(Context context) {
    }

    public void setOnCloudSearchListener(OnCloudSearchListener listener) {
        this.listener = listener;
    }

    public void searchCloudAsyn(final Query query) {
        JSONArray rows = query == null ? null : PlaceTable.cloudTable(query.tableId);
        final CloudResult result;
        final int code;
        if (rows == null) {
            result = null;
            code = CODE_UNKNOWN_TABLE;
        } else {
            List<JSONObject> hits = new ArrayList<>();
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.optJSONObject(i);
                if (sameCity(row.optString("_city"), query.bound.city) && matches(row, query.keywords)) {
                    hits.add(row);
                }
            }
            if (query.sortingrules != null) {
                Comparator<JSONObject> order = byField(query.sortingrules.field);
                hits.sort(query.sortingrules.ascending ? order : order.reversed());
            }
            ArrayList<CloudItem> page = new ArrayList<>();
            for (int i = 0; i < hits.size() && i < query.pageSize; i++) {
                page.add(new CloudItem(hits.get(i)));
            }
            int pageCount = query.pageSize > 0 ? (hits.size() + query.pageSize - 1) / query.pageSize : 0;
            result = new CloudResult(query, page, hits.size(), pageCount);
            code = CODE_SUCCESS;
        }
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onCloudSearched(result, code);
            }
        });
    }

    /** "上海" and "上海市" name the same city. */
    private static boolean sameCity(String a, String b) {
        return a != null && b != null && a.replaceFirst("市$", "").equals(b.replaceFirst("市$", ""));
    }

    private static boolean matches(JSONObject row, String keywords) {
        return TextUtils.isEmpty(keywords)
                || row.optString("_name").contains(keywords) || row.optString("_address").contains(keywords);
    }

    /** Numbers compare as numbers, anything else as text. */
    private static Comparator<JSONObject> byField(String field) {
        return (a, b) -> {
            String x = a.optString(field);
            String y = b.optString(field);
            try {
                return Double.compare(Double.parseDouble(x), Double.parseDouble(y));
            } catch (NumberFormatException e) {
                return x.compareTo(y);
            }
        };
    }
}
