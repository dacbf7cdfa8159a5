/*
 * Writes the given UserRepository straight into the ProfileActivity's package-visible field,
 * replacing any earlier value, null included.
 */
package com.selrobex.riderapp.dynamic.profile;

import com.selrobex.riderapp.dynamic.profile2.UserRepository;

public final class ProfileActivityUserRepositoryInjector
{
    public static void setUserRepository(final ProfileActivity profileActivity, final UserRepository userRepository)
    {
        profileActivity.userRepository = userRepository;
    }
}
