/*
 * Serves view model creation from an injected map of class-to-Provider entries, returning whatever
 * the matching Provider yields.
 */
package com.selrobex.riderapp.dynamic.core.viewmodel

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import javax.inject.Provider

/**
 * A view model factory that dispatches to different view models.
 */
class MultiViewModelFactory(
        private val viewModels: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>)
    : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // The lookup needs the exact requested class as its key. An unregistered class, or a
        // Provider result that fails the cast, both reach the throw.
        return viewModels[modelClass]?.get() as? T
                ?: throw IllegalArgumentException(
                        "View model class $modelClass is unknown. " +
                                "Did you forget to register it in a @Module?")
    }
}
