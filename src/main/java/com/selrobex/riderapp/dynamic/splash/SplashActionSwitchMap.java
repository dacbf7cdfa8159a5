/*
 * Maps SplashDestination ordinals to case numbers: GOTO_BOOKING is 1, PROBLEM is 2 and
 * SHOW_EMAIL_VERIFICATION is 3. Any other SplashDestination constant keeps 0 in the array, which
 * is sized from values().length.
 */
package com.selrobex.riderapp.dynamic.splash;

// Ordinal lookup table used when switching over SplashAction
public final class SplashActionSwitchMap {
    public static final int[] $SwitchMap$com$chariot$riderapp$dynamic$splash$SplashAction = new int[SplashDestination.values().length];

    static {
        $SwitchMap$com$chariot$riderapp$dynamic$splash$SplashAction[SplashDestination.GOTO_BOOKING.ordinal()] = 1;
        $SwitchMap$com$chariot$riderapp$dynamic$splash$SplashAction[SplashDestination.PROBLEM.ordinal()] = 2;
        $SwitchMap$com$chariot$riderapp$dynamic$splash$SplashAction[SplashDestination.SHOW_EMAIL_VERIFICATION.ordinal()] = 3;
    }
}
