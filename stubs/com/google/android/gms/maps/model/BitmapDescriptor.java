// Stand-in for Play services' com.google.android.gms.maps.model.BitmapDescriptor: the image of a
// marker, a bitmap or the default marker of a hue.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    /** The bitmap, or null for a default marker of the hue. */
    private final Bitmap bitmap;
    private final float hue;

    BitmapDescriptor(Bitmap bitmap, float hue) {
        this.bitmap = bitmap;
        this.hue = hue;
    }
}
