// Stand-in for Play services' com.google.android.gms.maps.model.Polyline: a line on a GoogleMap.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.internal.OverlayHost;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Play services' Polyline, its width, color, joint type and pattern have no setters, so
 * they cannot change after it is made.
 */
public final class Polyline {

    private final OverlayHost host;
    private List<LatLng> points;
    private final float width;
    private final int color;
    private final int jointType;
    private final List<PatternItem> pattern;
    private boolean visible = true;

    public Polyline(PolylineOptions options, OverlayHost host) {
        this.host = host;
        points = new ArrayList<>(options.points);
        width = options.width;
        color = options.color;
        jointType = options.jointType;
        pattern = options.pattern == null ? null : new ArrayList<>(options.pattern);
    }

    public void remove() {
        host.remove(this);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
