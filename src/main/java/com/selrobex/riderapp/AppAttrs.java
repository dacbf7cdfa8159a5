package com.selrobex.riderapp;

/**
 * Styleable arrays and view ids that some views and fragments read from here instead of from R.
 * The values are R's own.
 */
public class AppAttrs {

    public static class StyleableAttrs {
        public static final int[] NavDrawerFragment = R.styleable.NavDrawerFragment;
        public static final int[] TooltipView = R.styleable.TooltipView;
        public static final int[] ProgressButton = R.styleable.ProgressButton;
        public static final int[] SocialButton = R.styleable.SocialButton;
    }

    /** Views of the address prompt (addressprompt_fragment, addressprompt_first_time_fragment). */
    public static class MapIds {
        public static final int textViewAddressOne = R.id.textViewAddressOne;
        public static final int textViewAddressTwo = R.id.textViewAddressTwo;
        public static final int constraintLayoutBubble = R.id.constraintLayoutBubble;
        public static final int buttonCancel = R.id.buttonCancel;
        public static final int buttonSave = R.id.buttonSave;
        public static final int imageViewReverse = R.id.imageViewReverse;
        public static final int imageViewHomeLabel = R.id.imageViewHomeLabel;
        public static final int imageViewHomeIcon = R.id.imageViewHomeIcon;
        public static final int textViewWorkLabel = R.id.textViewWorkLabel;
        public static final int imageViewWorkIcon = R.id.imageViewWorkIcon;
        public static final int progressBar = R.id.progressBar;
    }
}
