/*
 * Dagger factory for LocationProvider kept as one shared INSTANCE; get, createInstance and
 * provideInstance all end in provideInstance, which constructs a new LocationProvider on each
 * call.
 */
package com.selrobex.riderapp.location;

public final class SingletonFactory implements dagger.internal.Factory {

    private static final SingletonFactory INSTANCE = new SingletonFactory();

    @Override
    public Object get() {
        return createInstance();
    }

    public LocationProvider createInstance() {
        return provideInstance();
    }

    public static LocationProvider provideInstance() {
        return new LocationProvider();
    }

    public static SingletonFactory getInstance(){
        return INSTANCE;
    }
}
