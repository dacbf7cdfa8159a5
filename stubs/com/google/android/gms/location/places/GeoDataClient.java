// Stand-in for the legacy Places SDK's com.google.android.gms.location.places.GeoDataClient:
// autocomplete and place lookup, answered from the place list in stubs/places.json (PlaceCatalog).
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class GeoDataClient {

    GeoDataClient() {
    }

    /** Places whose name or address has a word starting with each word of the query. */
    public Task<AutocompletePredictionBufferResponse> getAutocompletePredictions(
            String query, LatLngBounds bounds, AutocompleteFilter filter) {
        try {
            return Tasks.forResult(new AutocompletePredictionBufferResponse(PlaceCatalog.predict(query, bounds)));
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
    }

    /** The places with the given ids, in that order; unknown ids are left out. */
    public Task<PlaceBufferResponse> getPlaceById(String... placeIds) {
        try {
            List<Place> places = new ArrayList<>();
            for (String placeId : placeIds) {
                Place place = PlaceCatalog.find(placeId);
                if (place != null) {
                    places.add(place);
                }
            }
            return Tasks.forResult(new PlaceBufferResponse(places));
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
    }
}
