/*
 * Stand-in for the data behind AMap's web services (whose hosts no machine here reaches): the
 * place table and the cloud store tables, read once from the class path resource
 * /amap/amap-places.json of stubs/amap. Shared by the location client and the search classes.
 */
package com.amap.api.services.core;

import android.location.Location;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class PlaceTable {
    private static JSONObject data;

    private PlaceTable() {
    }

    private static synchronized JSONObject data() {
        if (data == null) {
            try (InputStream in = PlaceTable.class.getResourceAsStream("/amap/amap-places.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                data = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("amap-places.json unreadable", e);
            }
        }
        return data;
    }

    /** The place of the table nearest to the point, or null when the table has none. */
    public static JSONObject nearestPlace(double latitude, double longitude) {
        JSONArray places = data().optJSONArray("places");
        JSONObject nearest = null;
        float best = Float.MAX_VALUE;
        float[] distance = new float[1];
        for (int i = 0; places != null && i < places.length(); i++) {
            JSONObject place = places.optJSONObject(i);
            Location.distanceBetween(latitude, longitude, place.optDouble("lat"), place.optDouble("lng"), distance);
            if (distance[0] < best) {
                best = distance[0];
                nearest = place;
            }
        }
        return nearest;
    }

    /** The rows of a cloud table, or null when there is no table with that id. */
    public static JSONArray cloudTable(String tableId) {
        JSONObject tables = data().optJSONObject("tables");
        return tables == null || tableId == null ? null : tables.optJSONArray(tableId);
    }
}
