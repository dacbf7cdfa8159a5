package com.selrobex.riderapp.util;

import android.content.Context;

import com.selrobex.riderapp.base.MainApplication;

public class ResourceUtils {
    /**
     * Reads a string resource through the application, so it needs no Context from the caller.
     * Format arguments, when given, fill the resource's placeholders; without them the text is
     * returned as written.
     */
    public static String getString(int resId, Object... formatArgs) {
        Context context = MainApplication.getInstance();
        return formatArgs.length == 0 ? context.getString(resId) : context.getString(resId, formatArgs);
    }
}
