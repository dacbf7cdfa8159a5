// Stand-in for the legacy Places SDK's com.google.android.gms.location.places.AutocompletePrediction:
// a place suggested for query text. The texts carry the given style on the parts the query matched.
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

public interface AutocompletePrediction {

    String getPlaceId();

    /** The place's name. */
    CharSequence getPrimaryText(CharacterStyle matchStyle);

    /** The place's address. */
    CharSequence getSecondaryText(CharacterStyle matchStyle);

    /** Name and address, joined by ", ". */
    CharSequence getFullText(CharacterStyle matchStyle);
}
