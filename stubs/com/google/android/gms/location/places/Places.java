// Stand-in for the legacy Places SDK's com.google.android.gms.location.places.Places: the APIs a
// GoogleApiClient names, and the GeoDataClient.
package com.google.android.gms.location.places;

import android.content.Context;

import com.google.android.gms.common.api.Api;

public class Places {

    public static final Api<PlacesOptions> GEO_DATA_API = new Api<>("Places.GEO_DATA_API");
    public static final Api<PlacesOptions> PLACE_DETECTION_API = new Api<>("Places.PLACE_DETECTION_API");

    private Places() {
    }

    public static GeoDataClient getGeoDataClient(Context context, PlacesOptions options) {
        if (context == null) {
            throw new NullPointerException("Context must not be null");
        }
        return new GeoDataClient();
    }
}
