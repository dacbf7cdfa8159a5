// Stand-in for Play services' com.google.android.gms.maps.model.PolylineOptions: the points and
// stroke of a line added with GoogleMap.addPolyline.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unlike Play services' PolylineOptions, it has no geodesic, visible, zIndex or clickable setters.
 */
public final class PolylineOptions {

    final List<LatLng> points = new ArrayList<>();
    float width = 10.0f;
    int color = 0xff000000;
    int jointType = JointType.DEFAULT;
    List<PatternItem> pattern;

    public PolylineOptions add(LatLng... points) {
        Collections.addAll(this.points, points);
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions jointType(int jointType) {
        this.jointType = jointType;
        return this;
    }

    /** Null draws a solid line. */
    public PolylineOptions pattern(List<PatternItem> pattern) {
        this.pattern = pattern;
        return this;
    }
}
