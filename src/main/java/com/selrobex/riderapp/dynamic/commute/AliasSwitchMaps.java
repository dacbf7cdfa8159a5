/*
 * Maps location Alias ordinals to switch case numbers with WORK as 1 and HOME as 2, the reverse of
 * the order in LocationAliasSwitchMaps, so the two tables are not interchangeable; unset aliases
 * read 0.
 */
package com.selrobex.riderapp.dynamic.commute;

import com.selrobex.riderapp.models.serialized.ChariotLocation;

// Ordinal lookup table used by switch statements over location aliases.
public final class AliasSwitchMaps {
    public static final int[] $SwitchMap$com$chariot$riderapp$models$serialized$ChariotLocation$Alias = new int[ChariotLocation.Alias.values().length];

    static {
        $SwitchMap$com$chariot$riderapp$models$serialized$ChariotLocation$Alias[ChariotLocation.Alias.WORK.ordinal()] = 1;
        $SwitchMap$com$chariot$riderapp$models$serialized$ChariotLocation$Alias[ChariotLocation.Alias.HOME.ordinal()] = 2;
    }
}
