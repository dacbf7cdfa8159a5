// Stand-in for Realm's io.realm.annotations.Ignore: a field the store does not keep.
// Kept at run time, since the in-memory store (io.realm.Realm) skips it by reflection.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Ignore {
}
