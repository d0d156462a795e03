/*
 * Stand-in for AMap's geocoding (its web service is out of reach here): the answer of a forward
 * geocode. The app only names it in its listener and never asks for one, so the stand-in never
 * sends it.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
