/*
 * Contract for objects that hand out a ready-to-use API object of type T.
 */
package com.selrobex.riderapp.networking.api_provider;

public interface IApiProvider<T> {
    T provide();
}
