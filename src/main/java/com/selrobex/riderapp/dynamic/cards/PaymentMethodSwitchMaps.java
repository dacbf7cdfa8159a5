package com.selrobex.riderapp.dynamic.cards;

// Ordinal lookup table used by switch statements over payment method types.
public final class PaymentMethodSwitchMaps {
    /**
     * Only CREDIT_CARD has a case (1); every other Type reads 0 and takes the default branch.
     */
    public static final int[] $SwitchMap$com$chariot$riderapp$dynamic$repository$cards$PaymentMethod$Type = new int[PaymentMethod.PaymentMethodType.values().length];

    static {
        $SwitchMap$com$chariot$riderapp$dynamic$repository$cards$PaymentMethod$Type[PaymentMethod.PaymentMethodType.CREDIT_CARD.ordinal()] = 1;
    }
}
