// Stand-in for the Fabric SDK's Kit base class (io.fabric.sdk.android.Kit), under the name the
// project's own com/crashlytics/android/a_2.java extends. Fabric is served by no registry.
package io.a.a.a;

public abstract class i_2 {

    /**
     * The kit's start-up work (doInBackground); c_2.a runs it once the kit is registered.
     */
    protected abstract Object QH();

    /**
     * The kit's identifier (getIdentifier).
     */
    public abstract String fk();

    public abstract String getVersion();
}
