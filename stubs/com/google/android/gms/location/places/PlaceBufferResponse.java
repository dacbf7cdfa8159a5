// Stand-in for the legacy Places SDK's com.google.android.gms.location.places.PlaceBufferResponse:
// the result of GeoDataClient.getPlaceById.
package com.google.android.gms.location.places;

import java.util.List;

public class PlaceBufferResponse extends PlaceBuffer {

    PlaceBufferResponse(List<Place> places) {
        super(places);
    }
}
