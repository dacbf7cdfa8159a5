/*
 * Dagger factory that builds a Presenter from a Repository obtained through an injected Provider.
 * get, provide and provideInstance each construct a new Presenter and call provider.get() afresh
 * every time; create is the static way to wrap a Provider in this factory.
 */
package com.selrobex.riderapp.prefs;

public final class ProviderFactory implements dagger.internal.Factory {
    private final javax.inject.Provider<Repository> provider;

    public ProviderFactory(javax.inject.Provider<Repository> provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        return provide();
    }

    public Presenter provide() {
        return provideInstance(provider);
    }

    public static Presenter provideInstance(javax.inject.Provider<Repository> provider) {
        return new Presenter(provider.get());
    }

    public static ProviderFactory create(javax.inject.Provider<Repository> provider) {
        return new ProviderFactory(provider);
    }
}
