// Stand-in for the legacy Places SDK's com.google.android.gms.location.places.PlacesOptions: the
// options of the Places APIs. The app passes none, so it carries no settings here.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

public final class PlacesOptions implements Api.ApiOptions.NotRequiredOptions {

    private PlacesOptions() {
    }
}
