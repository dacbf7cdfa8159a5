/*
 * Writes CharterFragment's protected modelManager field from within the same package.
 */
package com.selrobex.riderapp.fragments.charter;

import com.selrobex.riderapp.models.ModelManager;

public final class CharterFragmentInjector {
    public static void setModelManager(CharterFragment instance, ModelManager modelManager) {
        instance.modelManager = modelManager;
    }
}
