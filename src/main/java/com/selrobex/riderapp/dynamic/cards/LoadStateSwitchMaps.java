/*
 * Maps BraintreeCardRepository.LoadState ordinals to switch case numbers, filled once when the
 * class loads: NOT_LOADED is 1, LOADED is 2 and LOADING is 3.
 */
package com.selrobex.riderapp.dynamic.cards;

// Ordinal lookup table used by switch statements over card load states.
public final class LoadStateSwitchMaps {
    /**
     * The length equals the LoadState count, so every ordinal indexes in range; a constant not set
     * in the static block reads 0.
     */
    public static final int[] $SwitchMap$com$chariot$riderapp$dynamic$repository$cards$BraintreeCardRepository$LoadState = new int[BraintreeCardRepository.LoadState.values().length];

    static {
        $SwitchMap$com$chariot$riderapp$dynamic$repository$cards$BraintreeCardRepository$LoadState[BraintreeCardRepository.LoadState.NOT_LOADED.ordinal()] = 1;
        $SwitchMap$com$chariot$riderapp$dynamic$repository$cards$BraintreeCardRepository$LoadState[BraintreeCardRepository.LoadState.LOADED.ordinal()] = 2;
        $SwitchMap$com$chariot$riderapp$dynamic$repository$cards$BraintreeCardRepository$LoadState[BraintreeCardRepository.LoadState.LOADING.ordinal()] = 3;
    }
}
