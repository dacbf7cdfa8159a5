package com.selrobex.riderapp.fragments;

import com.selrobex.riderapp.dynamic.profile2.UserRepository;
import com.selrobex.riderapp.models.ModelManager;

/**
 * Writes the package-private fields of FreeRidesFragment directly. They must stay non-private and
 * in this package.
 */
public final class FreeRidesFragmentInjector {
  /**
   * Sets modelManager field of target.
   * @param instance target class instance to be injected.
   * @param value value to be injected.
   */
  public static void setModelManager(FreeRidesFragment instance, ModelManager value) {
    instance.modelManager = value;
  }

  /**
   * Sets userRepository field of target.
   * @param instance target class instance to be injected.
   * @param value value to be injected.
   */
  public static void setUserRepository(FreeRidesFragment instance, UserRepository value) {
    instance.userRepository = value;
  }
}
