// Stand-in for Play services' com.google.android.gms.maps.CameraUpdateFactory. Positions are worked
// out in Web Mercator, as Google Maps draws them: at zoom z the world is 256 * 2^z dp wide, so
// newLatLngBounds picks the largest zoom at which the bounds fit the map's view (less the map's
// padding and the given padding) and centres the camera on them.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    /**
     * Zoom is held to this fixed range of 2 to 21 whatever the place or map type, unlike the
     * library, where the maximum zoom a camera can reach depends on the map type and the location.
     */
    static final float MIN_ZOOM = 2.0f;
    static final float MAX_ZOOM = 21.0f;
    private static final double TILE_DP = 256.0;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate((current, map) ->
                new CameraPosition(requireTarget(latLng), current.zoom, current.tilt, current.bearing));
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate((current, map) ->
                new CameraPosition(requireTarget(latLng), clampZoom(zoom), current.tilt, current.bearing));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((current, map) -> {
            if (bounds == null) {
                throw new NullPointerException("bounds must not be null");
            }
            if (map.viewWidth() == 0 || map.viewHeight() == 0) {
                throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0. "
                        + "Most likely, layout has not yet occured for the map view.");
            }
            double width = (map.viewWidth() - map.paddingLeft - map.paddingRight - 2.0 * padding) / map.density();
            double height = (map.viewHeight() - map.paddingTop - map.paddingBottom - 2.0 * padding) / map.density();
            if (width <= 0 || height <= 0) {
                throw new IllegalStateException("View size is too small after padding is applied.");
            }
            double west = x(bounds.southwest.longitude);
            double spanX = x(bounds.northeast.longitude) - west;
            if (spanX < 0) {
                spanX += 1.0;
            }
            double north = y(bounds.northeast.latitude);
            double south = y(bounds.southwest.latitude);
            double zoom = MAX_ZOOM;
            if (spanX > 0) {
                zoom = Math.min(zoom, log2(width / (TILE_DP * spanX)));
            }
            if (south - north > 0) {
                zoom = Math.min(zoom, log2(height / (TILE_DP * (south - north))));
            }
            double centreX = west + spanX / 2.0;
            LatLng target = new LatLng(latitude((north + south) / 2.0), longitude(centreX >= 1.0 ? centreX - 1.0 : centreX));
            return new CameraPosition(target, clampZoom((float) zoom), 0.0f, 0.0f);
        });
    }

    private static LatLng requireTarget(LatLng latLng) {
        if (latLng == null) {
            throw new NullPointerException("latLng must not be null");
        }
        return latLng;
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    /** Mercator x in [0, 1) from west to east. */
    private static double x(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** Mercator y in [0, 1] from north to south. */
    private static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1.0 + sin) / (1.0 - sin)) / (4.0 * Math.PI);
    }

    private static double longitude(double x) {
        return x * 360.0 - 180.0;
    }

    private static double latitude(double y) {
        return 90.0 - Math.toDegrees(2.0 * Math.atan(Math.exp((y - 0.5) * 2.0 * Math.PI)));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2.0);
    }
}
