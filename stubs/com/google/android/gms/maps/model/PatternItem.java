// Stand-in for Play services' com.google.android.gms.maps.model.PatternItem: one element of a
// stroke pattern (see Dash and Gap).
package com.google.android.gms.maps.model;

import java.util.Objects;

public class PatternItem {

    private final String kind;
    private final Float length;

    PatternItem(String kind, Float length) {
        this.kind = kind;
        this.length = length;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PatternItem)) {
            return false;
        }
        PatternItem other = (PatternItem) o;
        return kind.equals(other.kind) && Objects.equals(length, other.length);
    }

    @Override
    public int hashCode() {
        return Objects.hash(kind, length);
    }

    @Override
    public String toString() {
        // Prints the kind as a word such as dash, where Play services prints a numeric type.
        return "[PatternItem: type=" + kind + " length=" + length + "]";
    }
}
