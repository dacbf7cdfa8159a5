// Stand-in for Realm's io.realm.RealmChangeListener: told when results may have changed.
package io.realm;

public interface RealmChangeListener<T> {

    void onChange(T t);
}
