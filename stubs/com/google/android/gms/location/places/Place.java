// Stand-in for the legacy Places SDK's com.google.android.gms.location.places.Place: a named place
// with an address and a position (see PlaceCatalog).
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {

    String getId();

    CharSequence getName();

    CharSequence getAddress();

    LatLng getLatLng();
}
