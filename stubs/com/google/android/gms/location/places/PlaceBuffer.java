// Stand-in for the legacy Places SDK's com.google.android.gms.location.places.PlaceBuffer: places
// found by id, to be released after reading.
package com.google.android.gms.location.places;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public class PlaceBuffer extends AbstractDataBuffer<Place> {

    PlaceBuffer(List<Place> places) {
        super(places);
    }
}
