// Stand-in for Play services' com.google.android.gms.maps.model.Dash: a drawn stretch of a stroke
// pattern, in pixels.
package com.google.android.gms.maps.model;

public final class Dash extends PatternItem {

    public final float length;

    public Dash(float length) {
        super("dash", Math.max(length, 0.0f));
        this.length = Math.max(length, 0.0f);
    }
}
