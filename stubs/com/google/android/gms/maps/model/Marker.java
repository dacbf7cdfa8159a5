// Stand-in for Play services' com.google.android.gms.maps.model.Marker: a marker on a GoogleMap,
// keeping its position, look, tag and visibility. remove() and the info window go through the map
// that holds it.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.internal.OverlayHost;

public final class Marker {

    private final String id;
    private final OverlayHost host;
    private LatLng position;
    /**
     * The icon, anchors and flat flag are only stored: nothing in this stub reads them, so setIcon
     * changes nothing shown, unlike the library, which redraws the marker.
     */
    private BitmapDescriptor icon;
    private float anchorU;
    private float anchorV;
    private float infoWindowAnchorU = 0.5f;
    private float infoWindowAnchorV = 0.0f;
    private float rotation;
    private float alpha;
    private boolean flat;
    private boolean visible = true;
    private boolean draggable;
    private Object tag;
    /**
     * The title is fixed when the marker is made, with no setter here, unlike the library's
     * Marker, which has setTitle.
     */
    private final String title;

    public Marker(String id, MarkerOptions options, OverlayHost host) {
        if (options.position == null) {
            throw new IllegalArgumentException("no position in marker options");
        }
        this.id = id;
        this.host = host;
        position = options.position;
        icon = options.icon;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        rotation = options.rotation;
        alpha = options.alpha;
        flat = options.flat;
        title = options.title;
    }

    public String getId() {
        return id;
    }

    public void remove() {
        host.remove(this);
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            host.hideInfoWindow(this);
        }
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setInfoWindowAnchor(float u, float v) {
        infoWindowAnchorU = u;
        infoWindowAnchorV = v;
    }

    public void showInfoWindow() {
        host.showInfoWindow(this);
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "Marker{id=" + id + ", position=" + position + "}";
    }
}
