/*
 * Sets a messaging service's package-visible userRepository field directly, so the service
 * instance must exist before this is called.
 */
package com.selrobex.riderapp.notifications;

import com.selrobex.riderapp.dynamic.profile2.UserRepository;

public final class MessagingServiceInjector {

    public static void injectUserRepository(ChariotFirebaseMessagingService service,
                                            UserRepository userRepository) {
        service.userRepository = userRepository;
    }
}
