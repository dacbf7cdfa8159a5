/*
 * Holds a lookup table indexed by AuthFailureReason ordinal, filled once at class initialization
 * with case numbers 1 to 3 for three constants.
 */
package com.selrobex.riderapp.dynamic.login;

import com.selrobex.riderapp.dynamic.repository.auth.AuthFailureReason;

// Maps AuthError constants to the case numbers of a switch over them.
public final class LoginErrorSwitchMap {
    /**
     * Sized from values().length so every ordinal of the enum is a valid index, and any reason not
     * assigned below keeps the default 0.
     */
    public static final int[] $SwitchMap$com$chariot$riderapp$dynamic$domain$auth$AuthError = new int[AuthFailureReason.values().length];

    static {
        $SwitchMap$com$chariot$riderapp$dynamic$domain$auth$AuthError[AuthFailureReason.INVALID_EMAIL.ordinal()] = 1;
        $SwitchMap$com$chariot$riderapp$dynamic$domain$auth$AuthError[AuthFailureReason.INVALID_PASSWORD.ordinal()] = 2;
        $SwitchMap$com$chariot$riderapp$dynamic$domain$auth$AuthError[AuthFailureReason.EMAIL_UNVERIFIED.ordinal()] = 3;
    }
}
