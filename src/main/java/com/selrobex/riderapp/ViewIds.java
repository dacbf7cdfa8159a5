package com.selrobex.riderapp;

/**
 * View ids that some classes read from here instead of from R. The values are R's own.
 */
public class ViewIds {

    /** Views of the map marker layouts (mapmarker_puck, mapmarker_pin, mapmarker_title_pin, mapmarker_title_eta_pin). */
    public static class MapIds {
        public static final int viewPuck = R.id.viewPuck;
        public static final int viewPin = R.id.viewPin;
        public static final int simpleTooltipTitle = R.id.simpleTooltipTitle;
        public static final int tooltipTextContainer = R.id.tooltipTextContainer;
        public static final int tooltipTitle = R.id.tooltipTitle;
        public static final int tooltipSnippet = R.id.tooltipSnippet;
    }
}
