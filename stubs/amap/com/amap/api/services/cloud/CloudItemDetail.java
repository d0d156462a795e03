/*
 * Stand-in for AMap's cloud search (its web service is out of reach here): the detail answer of
 * a single-row search. The app only names it in its listener and never asks for one, so the
 * stand-in never sends it.
 */
package com.amap.api.services.cloud;

public class CloudItemDetail {
}
