/*
 * Assigns the package-private fields of ChariotApplication from outside the class, one static
 * method per field. This works only because both classes share a package.
 */
package com.selrobex.riderapp.base;

import com.selrobex.riderapp.dynamic.util.TimeSource;

import okhttp3.OkHttpClient;

/**
 *  Injects the fields of {@link ChariotApplication}.
 */
public final class ApplicationInjector {

    public static void injectDynamicHandler(ChariotApplication application, TimeSource dynamicHandler){
        application.dynamicHandler = dynamicHandler;
    }

    public static void injectHttpClient(ChariotApplication application, OkHttpClient httpClient){
        application.client = httpClient;
    }
}
