/*
 * Bundles three component objects into one composite, exposes them as a fixed read-only
 * collection, and offers a static entry point that forwards a Throwable to the third component. QF
 * looks up the registered instance of this class through io.a.a.a.c_2.ai. W refuses to run when
 * that lookup yields null, so registration must happen before W is called.
 */
package com.crashlytics.android;

import com.crashlytics.android.b.c_2;
import com.crashlytics.android.c.l;

import io.a.a.a.i_2;
import io.a.a.a.j_2;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public class a_2 extends i_2 implements j_2 {

    public final com.crashlytics.android.a.b_2 bFE;
    public final c_2 bFF;
    public final l bFG;

    /**
     * Built once in the constructor as an unmodifiable view, so callers of QD cannot add or remove
     * components.
     */
    public final Collection<? extends i_2> bFH;

    // Delegates to the typed background result
    @Override
    protected Object QH() {
        return QE();
    }

    public a_2() {
        this(new com.crashlytics.android.a.b_2(), new c_2(), new l());
    }

    /**
     * Package-private, so a caller in this package can supply its own three components; their
     * order in bFH follows the parameter order.
     */
    a_2(com.crashlytics.android.a.b_2 bFE, c_2 bFF, l bFG) {
        this.bFE = bFE;
        this.bFF = bFF;
        this.bFG = bFG;

        bFH = Collections.unmodifiableCollection(Arrays.asList(new i_2[]{
            bFE,
            bFF,
            bFG})
        );
    }

    @Override
    public Collection<? extends i_2> QD() {
        return bFH;
    }

    public static a_2 QF() {
        return io.a.a.a.c_2.ai(a_2.class);
    }

    /**
     * QF is looked up twice, once by the null check and once to reach bFG.
     */
    public static void W(Throwable throwable) {
        QG();

        QF().bFG.W(throwable);
    }

    private static void QG() {
        if (QF() == null) {
            throw new IllegalStateException("Crashlytics must be initialized by calling Fabric.with(Context) prior to calling Crashlytics.getInstance()");
        }
    }

    /**
     * No background work is done; QH hands this null back as its result.
     */
    protected Void QE() {
        return null;
    }

    @Override
    public String fk() {
        return "com.crashlytics.sdk.android:crashlytics";
    }

    @Override
    public String getVersion() {
        return "2.9.2.24";
    }
}
