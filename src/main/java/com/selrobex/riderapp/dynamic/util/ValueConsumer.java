/*
 * A single-method callback that takes one value and returns nothing, so a lambda can implement it.
 */
package com.selrobex.riderapp.dynamic.util;

@FunctionalInterface
public interface ValueConsumer<T> {
    void accept(T value);
}
