package com.selrobex.riderapp.dynamic.login;

// Maps LoginEvent constants to the case numbers of a switch over them.
public final class LoginEventSwitchMap {
    /**
     * The array is sized by the enum's constant count and indexed by ordinal. Unlisted constants
     * stay 0, which means the default branch.
     */
    public static final int[] $SwitchMap$com$chariot$riderapp$dynamic$login$LoginEvent = new int[LoginStep.values().length];

    static {
        $SwitchMap$com$chariot$riderapp$dynamic$login$LoginEvent[LoginStep.FINISH.ordinal()] = 1;
        $SwitchMap$com$chariot$riderapp$dynamic$login$LoginEvent[LoginStep.VERIFY_EMAIL.ordinal()] = 2;
    }
}
