/*
 * Dagger factory with no dependencies that builds a new DefaultRealmProvider on each get(), via
 * provideStore() and the static newStore(). getInstance() always returns the one shared factory
 * held in INSTANCE.
 */
package com.selrobex.riderapp.dynamic.repository;

import dagger.internal.Factory;

public final class SingletonStoreFactory implements Factory<DefaultRealmProvider> {

    private static final SingletonStoreFactory INSTANCE = new SingletonStoreFactory();

    @Override
    public DefaultRealmProvider get() {
        return provideStore();
    }

    public DefaultRealmProvider provideStore() {
        return newStore();
    }

    public static DefaultRealmProvider newStore() {
        return new DefaultRealmProvider();
    }

    public static SingletonStoreFactory getInstance() {
        return INSTANCE;
    }
}
