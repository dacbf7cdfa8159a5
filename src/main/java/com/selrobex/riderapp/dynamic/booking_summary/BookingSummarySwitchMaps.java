/*
 * Builds int tables indexed by enum ordinal that turn a BookingTarget or ElementType constant into
 * a small case number for switch statements. All three arrays are filled once, in the static
 * block, when the class is first loaded.
 */
package com.selrobex.riderapp.dynamic.booking_summary;

import com.selrobex.riderapp.dynamic.booking.BookingTarget;

// Ordinal lookup tables used by switch statements over booking steps and stop types.
public final class BookingSummarySwitchMaps {
    /**
     * Sized to the BookingTarget count, so every ordinal is in range; only PICKUP maps to 1, and
     * every other target keeps the array default 0.
     */
    public static final int[] $SwitchMap$com$chariot$riderapp$dynamic$booking$BookingStep = new int[BookingTarget.values().length];
    public static final int[] $SwitchMap$com$chariot$riderapp$dynamic$booking_summary$BookingSummaryModel$StopType;
    public static final int[] $SwitchMap$com$chariot$riderapp$dynamic$booking_summary$BookingSummaryModel$StopType$;

    static {
        $SwitchMap$com$chariot$riderapp$dynamic$booking$BookingStep[BookingTarget.PICKUP.ordinal()] = 1;
        // Each ElementType array is created before its entries are written; writing first would
        // throw a NullPointerException during class initialization.
        $SwitchMap$com$chariot$riderapp$dynamic$booking_summary$BookingSummaryModel$StopType = new int[BookingSummaryElementViewModel.ElementType.values().length];
        $SwitchMap$com$chariot$riderapp$dynamic$booking_summary$BookingSummaryModel$StopType[BookingSummaryElementViewModel.ElementType.PICKUP.ordinal()] = 1;
        $SwitchMap$com$chariot$riderapp$dynamic$booking_summary$BookingSummaryModel$StopType[BookingSummaryElementViewModel.ElementType.DROPOFF.ordinal()] = 2;
        // A separate array holding the same mapping as the table above: PICKUP is 1, DROPOFF is 2,
        // and any other element type reads 0.
        $SwitchMap$com$chariot$riderapp$dynamic$booking_summary$BookingSummaryModel$StopType$ = new int[BookingSummaryElementViewModel.ElementType.values().length];
        $SwitchMap$com$chariot$riderapp$dynamic$booking_summary$BookingSummaryModel$StopType$[BookingSummaryElementViewModel.ElementType.PICKUP.ordinal()] = 1;
        $SwitchMap$com$chariot$riderapp$dynamic$booking_summary$BookingSummaryModel$StopType$[BookingSummaryElementViewModel.ElementType.DROPOFF.ordinal()] = 2;
    }
}
