package com.selrobex.riderapp.dynamic.rideoption.map;

import com.selrobex.riderapp.dynamic.core.viewmodel.MultiViewModelFactory;

/**
 * Only sets viewModelFactory on a RideOptionsMapFragment; other fields are left unchanged.
 */
public final class MapViewInjector {
  public static void injectViewModelFactory(RideOptionsMapFragment instance,
      MultiViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
