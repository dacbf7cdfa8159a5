// Stand-in for the Fabric SDK's entry point (io.fabric.sdk.android.Fabric), under the name the
// project's code calls: it keeps the kits it was given, in memory, and starts each of them.
package io.a.a.a;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class c_2 {

    private static c_2 singleton;

    private final Map<Class<? extends i_2>, i_2> kits = new LinkedHashMap<>();

    /**
     * Fabric.with: registers the kits, and the kits of each kit group, then runs each kit's start-up
     * work. A later call starts over with the kits it is given. Nothing here needs the context.
     */
    public static c_2 a(Context context, i_2... kits) {
        c_2 fabric = new c_2();
        for (i_2 kit : kits) {
            fabric.register(kit);
        }
        singleton = fabric;
        for (i_2 kit : fabric.kits.values()) {
            kit.QH();
        }
        return fabric;
    }

    /**
     * Fabric.getKit: the registered kit of that class, or null before Fabric.with has run or when
     * no such kit was given.
     */
    public static <T extends i_2> T ai(Class<T> kitClass) {
        if (singleton == null) {
            return null;
        }
        return kitClass.cast(singleton.kits.get(kitClass));
    }

    private void register(i_2 kit) {
        kits.put(kit.getClass(), kit);
        if (kit instanceof j_2) {
            for (i_2 member : ((j_2) kit).QD()) {
                register(member);
            }
        }
    }
}
