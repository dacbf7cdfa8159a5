// Stand-in for Play services' com.google.android.gms.common.data.AbstractDataBuffer: a result list
// that its reader must release; reading a released buffer fails.
package com.google.android.gms.common.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractDataBuffer<T> implements Iterable<T> {

    private final List<T> items;
    private boolean released;

    protected AbstractDataBuffer(List<T> items) {
        this.items = new ArrayList<>(items);
    }

    public int getCount() {
        checkOpen();
        return items.size();
    }

    public T get(int position) {
        checkOpen();
        return items.get(position);
    }

    @Override
    public Iterator<T> iterator() {
        checkOpen();
        return new ArrayList<>(items).iterator();
    }

    public void release() {
        released = true;
    }

    private void checkOpen() {
        if (released) {
            throw new IllegalStateException("Cannot read a released data buffer");
        }
    }
}
