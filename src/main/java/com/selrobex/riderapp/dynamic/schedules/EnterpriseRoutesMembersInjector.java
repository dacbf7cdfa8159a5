/*
 * Static helpers that copy a UserRepository and a ChariotApiRepository into the userRepository and
 * chariotApiRepository fields of an EnterpriseRoutesActivity, one field per call.
 */
package com.selrobex.riderapp.dynamic.schedules;

import com.selrobex.riderapp.api.ChariotApiRepository;
import com.selrobex.riderapp.dynamic.profile2.UserRepository;

public final class EnterpriseRoutesMembersInjector {
  public static void injectUserRepository(EnterpriseRoutesActivity instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectSessionStore(EnterpriseRoutesActivity instance,
      ChariotApiRepository sessionStore) {
    instance.chariotApiRepository = sessionStore;
  }
}
