/*
 * Dagger factory for ModelManager that holds a Provider of CityManager and asks it for an instance
 * on each get, wrapping the result in a new ModelManager. create builds the factory from a
 * Provider, while newModelManager skips the Provider and takes a CityManager directly. Nothing is
 * cached here, so whether ModelManagers share one CityManager depends on the Provider.
 */
package com.selrobex.riderapp.models;

import dagger.internal.Factory;

import com.selrobex.riderapp.dynamic.repository.preferences.CityManager;

import javax.inject.Provider;

public final class ModelManager_Factory implements Factory<ModelManager> {
    private final Provider<CityManager> cityManagerProvider;

    public ModelManager_Factory(Provider<CityManager> cityManagerProvider) {
        this.cityManagerProvider = cityManagerProvider;
    }

    @Override
    public ModelManager get() {
        return provideInstance(cityManagerProvider);
    }

    public static ModelManager provideInstance(Provider<CityManager> cityManagerProvider) {
        return new ModelManager(cityManagerProvider.get());
    }

    public static ModelManager_Factory create(Provider<CityManager> cityManagerProvider) {
        return new ModelManager_Factory(cityManagerProvider);
    }

    public static ModelManager newModelManager(CityManager cityManager) {
        return new ModelManager(cityManager);
    }
}
