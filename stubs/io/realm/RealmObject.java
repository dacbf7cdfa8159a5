// Stand-in for Realm's io.realm.RealmObject: base class of stored models. An object is managed
// while the in-memory store (RealmStore) holds it.
package io.realm;

public abstract class RealmObject implements RealmModel {

    /**
     * Removes a managed object from its Realm; a write transaction must be open there.
     */
    public static <E extends RealmModel> void deleteFromRealm(E object) {
        RealmStore store = RealmStore.holding(object);
        if (store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        store.writer("delete objects");
        store.removeManaged(object);
    }
}
