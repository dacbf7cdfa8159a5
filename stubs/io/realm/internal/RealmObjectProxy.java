// Stand-in for Realm's io.realm.internal.RealmObjectProxy, the interface of the generated proxy
// classes. The in-memory store keeps plain model objects, so no object implements it here.
package io.realm.internal;

public interface RealmObjectProxy {

    void realm$injectObjectContext();
}
