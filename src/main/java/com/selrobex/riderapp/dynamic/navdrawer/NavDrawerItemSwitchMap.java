/*
 * Holds a table from NavDrawerViewModel.NavSection ordinals to case numbers 1 through 8, filled
 * once in the static initializer when the class is first used.
 */
package com.selrobex.riderapp.dynamic.navdrawer;

// Maps NavDrawerViewModel.NavSection constants to the case numbers of a switch over them.
public final class NavDrawerItemSwitchMap {
    /**
     * Length comes from values(), so every NavSection ordinal is in range; a section not assigned
     * below keeps 0.
     */
    public static final int[] $SwitchMap$com$chariot$riderapp$dynamic$navdrawer$NavDrawerViewModel$Destination = new int[NavDrawerViewModel.NavSection.values().length];

    static {
        // Case numbers follow the order of these assignments, not the enum's declaration order;
        // for example SUPPORT gets 6 whatever its ordinal is.
        $SwitchMap$com$chariot$riderapp$dynamic$navdrawer$NavDrawerViewModel$Destination[NavDrawerViewModel.NavSection.PROFILE.ordinal()] = 1;
        $SwitchMap$com$chariot$riderapp$dynamic$navdrawer$NavDrawerViewModel$Destination[NavDrawerViewModel.NavSection.RIDES.ordinal()] = 2;
        $SwitchMap$com$chariot$riderapp$dynamic$navdrawer$NavDrawerViewModel$Destination[NavDrawerViewModel.NavSection.PAYMENTS.ordinal()] = 3;
        $SwitchMap$com$chariot$riderapp$dynamic$navdrawer$NavDrawerViewModel$Destination[NavDrawerViewModel.NavSection.CHARTERS.ordinal()] = 4;
        $SwitchMap$com$chariot$riderapp$dynamic$navdrawer$NavDrawerViewModel$Destination[NavDrawerViewModel.NavSection.CHARIOT_FOR_WORK.ordinal()] = 5;
        $SwitchMap$com$chariot$riderapp$dynamic$navdrawer$NavDrawerViewModel$Destination[NavDrawerViewModel.NavSection.SUPPORT.ordinal()] = 6;
        $SwitchMap$com$chariot$riderapp$dynamic$navdrawer$NavDrawerViewModel$Destination[NavDrawerViewModel.NavSection.FEEDBACK.ordinal()] = 7;
        $SwitchMap$com$chariot$riderapp$dynamic$navdrawer$NavDrawerViewModel$Destination[NavDrawerViewModel.NavSection.FREE_RIDES.ordinal()] = 8;
    }
}
