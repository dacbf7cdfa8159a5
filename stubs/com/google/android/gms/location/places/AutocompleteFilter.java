// Stand-in for the legacy Places SDK's com.google.android.gms.location.places.AutocompleteFilter:
// narrows autocomplete results. The app passes none, so it carries no settings here.
package com.google.android.gms.location.places;

public class AutocompleteFilter {

    private AutocompleteFilter() {
    }
}
