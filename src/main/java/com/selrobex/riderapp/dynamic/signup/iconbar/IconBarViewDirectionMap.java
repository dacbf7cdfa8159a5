/*
 * Maps each IconBarView.AnimationDirection ordinal to a fixed case number so that a switch can
 * pick its case by array lookup. The array is sized from values().length: LEFT_TO_RIGHT gets 1,
 * NONE gets 2, RIGHT_TO_LEFT gets 3, and any constant not set here stays 0.
 */
package com.selrobex.riderapp.dynamic.signup.iconbar;

// Ordinal lookup table used when switching over IconBarView.Direction
public final class IconBarViewDirectionMap {
    public static final int[] $SwitchMap$com$chariot$riderapp$dynamic$signup$iconbar$IconBarView$Direction = new int[IconBarView.AnimationDirection.values().length];

    static {
        $SwitchMap$com$chariot$riderapp$dynamic$signup$iconbar$IconBarView$Direction[IconBarView.AnimationDirection.LEFT_TO_RIGHT.ordinal()] = 1;
        $SwitchMap$com$chariot$riderapp$dynamic$signup$iconbar$IconBarView$Direction[IconBarView.AnimationDirection.NONE.ordinal()] = 2;
        $SwitchMap$com$chariot$riderapp$dynamic$signup$iconbar$IconBarView$Direction[IconBarView.AnimationDirection.RIGHT_TO_LEFT.ordinal()] = 3;
    }
}
