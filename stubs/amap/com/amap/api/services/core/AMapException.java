/*
 * Stand-in for AMap's search SDK (its web service is out of reach here): the error a search
 * query refuses with.
 */
package com.amap.api.services.core;

public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }
}
