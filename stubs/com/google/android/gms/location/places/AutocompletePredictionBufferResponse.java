// Stand-in for the legacy Places SDK's
// com.google.android.gms.location.places.AutocompletePredictionBufferResponse: the result of
// GeoDataClient.getAutocompletePredictions, to be released after reading.
package com.google.android.gms.location.places;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public class AutocompletePredictionBufferResponse extends AbstractDataBuffer<AutocompletePrediction> {

    AutocompletePredictionBufferResponse(List<AutocompletePrediction> predictions) {
        super(predictions);
    }
}
