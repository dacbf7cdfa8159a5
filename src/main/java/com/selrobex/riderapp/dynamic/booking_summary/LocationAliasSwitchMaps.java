/*
 * Maps location Alias ordinals to switch case numbers, filled once when the class loads: HOME
 * gives 1, WORK gives 2, and any other alias reads 0 from the zero-filled array.
 */
package com.selrobex.riderapp.dynamic.booking_summary;

import com.selrobex.riderapp.models.serialized.ChariotLocation;

// Ordinal lookup table used by switch statements over location aliases.
public final class LocationAliasSwitchMaps {
    public static final int[] $SwitchMap$com$chariot$riderapp$models$serialized$ChariotLocation$Alias = new int[ChariotLocation.Alias.values().length];

    static {
        $SwitchMap$com$chariot$riderapp$models$serialized$ChariotLocation$Alias[ChariotLocation.Alias.HOME.ordinal()] = 1;
        $SwitchMap$com$chariot$riderapp$models$serialized$ChariotLocation$Alias[ChariotLocation.Alias.WORK.ordinal()] = 2;
    }
}
