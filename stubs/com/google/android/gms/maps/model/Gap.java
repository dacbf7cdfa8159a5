// Stand-in for Play services' com.google.android.gms.maps.model.Gap: an empty stretch of a stroke
// pattern, in pixels.
package com.google.android.gms.maps.model;

public final class Gap extends PatternItem {

    public final float length;

    public Gap(float length) {
        super("gap", Math.max(length, 0.0f));
        this.length = Math.max(length, 0.0f);
    }
}
