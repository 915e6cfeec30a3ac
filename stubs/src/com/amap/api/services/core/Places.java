// Stand-in only (AMap's search and geocoding need its servers): the places the stand-in searches,
// read from the class-path resource /amap-places.txt, one place a line:
// name|address|district|city|latitude|longitude ('#' starts a comment line). A line without
// coordinates is a suggestion that is no place (a bus line): only input tips offer it.
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Places {
    private static List<PoiItem> places;
    private static List<PoiItem> tips;

    /** The places with coordinates. */
    public static synchronized List<PoiItem> all() {
        tips();
        return places;
    }

    /** Every line, the suggestions without coordinates too. */
    public static synchronized List<PoiItem> tips() {
        if (tips == null) {
            List<PoiItem> list = new ArrayList<>();
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(
                        Places.class.getResourceAsStream("/amap-places.txt"), "UTF-8"));
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.trim().isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    String[] f = line.split("\\|");
                    list.add(new PoiItem(f[0], f[1], f[2], f[3], f.length < 6 ? null : new LatLonPoint(
                            Double.parseDouble(f[4]), Double.parseDouble(f[5]))));
                }
                in.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            tips = list;
            places = new ArrayList<>();
            for (PoiItem p : list) {
                if (p.getLatLonPoint() != null) {
                    places.add(p);
                }
            }
        }
        return tips;
    }

    /** The places sorted by distance from the point, nearest first. */
    public static List<PoiItem> byDistance(final LatLonPoint from) {
        List<PoiItem> list = new ArrayList<>(all());
        Collections.sort(list, new Comparator<PoiItem>() {
            @Override
            public int compare(PoiItem a, PoiItem b) {
                return Double.compare(distance(from, a.getLatLonPoint()), distance(from, b.getLatLonPoint()));
            }
        });
        return list;
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Runs the answer later on the main thread, as the real searches answer. */
    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
