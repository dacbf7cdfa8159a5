/*
 * Static setters that write PurchasePassFragment's two protected dependency fields; they can do
 * this only because the class shares the fragment's package, and they must run before the
 * fragment's onCreate reads modelManager.
 */
package com.selrobex.riderapp.fragments;

import com.selrobex.riderapp.api.ChariotApiRepository;
import com.selrobex.riderapp.models.ModelManager;

public final class PurchasePassFragmentInjector {
    public static void setModelManager(PurchasePassFragment instance, ModelManager modelManager) {
        instance.modelManager = modelManager;
    }

    public static void setPurchaseManager(PurchasePassFragment instance,
            ChariotApiRepository purchaseManager) {
        instance.purchaseManager = purchaseManager;
    }
}
