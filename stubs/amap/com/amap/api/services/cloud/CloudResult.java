/*
 * Stand-in for AMap's cloud search (its web service is out of reach here): one page of the rows
 * a query found, with the total and the number of pages.
 */
package com.amap.api.services.cloud;

import java.util.ArrayList;

public class CloudResult {
    private final CloudSearch.Query query;
    private final ArrayList<CloudItem> clouds;
    private final int totalCount;
    private final int pageCount;

    CloudResult(CloudSearch.Query query, ArrayList<CloudItem> clouds, int totalCount, int pageCount) {
        this.query = query;
        this.clouds = clouds;
        this.totalCount = totalCount;
        this.pageCount = pageCount;
    }

    public CloudSearch.Query getQuery() {
        return query;
    }

    public ArrayList<CloudItem> getClouds() {
        return clouds;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getPageCount() {
        return pageCount;
    }
}
