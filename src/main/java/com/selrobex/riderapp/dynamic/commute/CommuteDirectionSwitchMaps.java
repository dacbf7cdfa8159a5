/*
 * Maps CommuteDirection ordinals to switch case numbers, HOME_TO_WORK to 1 and WORK_TO_HOME to 2,
 * in an array sized to the enum so every ordinal is in range; any other direction reads 0.
 */
package com.selrobex.riderapp.dynamic.commute;

import com.selrobex.riderapp.dynamic.booking.CommuteDirection;

// Ordinal lookup table used by switch statements over commute directions.
public final class CommuteDirectionSwitchMaps {
    public static final int[] $SwitchMap$com$chariot$riderapp$dynamic$booking$CommuteDirection = new int[CommuteDirection.values().length];

    static {
        $SwitchMap$com$chariot$riderapp$dynamic$booking$CommuteDirection[CommuteDirection.HOME_TO_WORK.ordinal()] = 1;
        $SwitchMap$com$chariot$riderapp$dynamic$booking$CommuteDirection[CommuteDirection.WORK_TO_HOME.ordinal()] = 2;
    }
}
