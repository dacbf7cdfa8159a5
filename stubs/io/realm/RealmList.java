// Stand-in for Realm's io.realm.RealmList: the list type of model fields. Here it is always a
// plain list; the store copies it with the object that holds it.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
        super();
    }
}
