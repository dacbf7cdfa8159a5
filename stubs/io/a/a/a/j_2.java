// Stand-in for the Fabric SDK's KitGroup (io.fabric.sdk.android.KitGroup), under the name the
// project's own com/crashlytics/android/a_2.java implements: a kit that brings other kits with it.
package io.a.a.a;

import java.util.Collection;

public interface j_2 {

    /**
     * The kits of the group (getKits).
     */
    Collection<? extends i_2> QD();
}
