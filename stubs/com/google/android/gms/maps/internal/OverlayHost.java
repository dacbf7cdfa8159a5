// Part of the Play services maps stand-in: what a marker, line or polygon asks of the GoogleMap
// that holds it (Play services keeps this behind its own internal delegate classes).
package com.google.android.gms.maps.internal;

import com.google.android.gms.maps.model.Marker;

public interface OverlayHost {

    void remove(Object overlay);

    void showInfoWindow(Marker marker);

    void hideInfoWindow(Marker marker);
}
