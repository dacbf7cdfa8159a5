// Stand-in for Play services' com.google.android.gms.maps.model.Polygon: a filled area on a
// GoogleMap.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.internal.OverlayHost;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Play services' Polygon, it has no getters or setters for its points, stroke width, stroke
 * color or fill color.
 */
public final class Polygon {

    private final OverlayHost host;
    private final List<LatLng> points;
    private final float strokeWidth;
    private final int strokeColor;
    private final int strokeJointType;
    private final int fillColor;
    private boolean visible = true;

    public Polygon(PolygonOptions options, OverlayHost host) {
        this.host = host;
        points = new ArrayList<>(options.points);
        strokeWidth = options.strokeWidth;
        strokeColor = options.strokeColor;
        strokeJointType = options.strokeJointType;
        fillColor = options.fillColor;
    }

    public void remove() {
        host.remove(this);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
