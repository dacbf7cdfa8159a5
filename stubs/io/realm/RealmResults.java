// Stand-in for Realm's io.realm.RealmResults: the live result of a query. Its rows are read again
// from the in-memory store whenever the store has changed; iterating works on a snapshot. Change
// listeners are called on the thread that added them, after each commit that touched the class.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final Predicate<Object> filter;
    private final Comparator<Object> order;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();
    private Handler handler;
    private List<E> rows;
    private long readAt;
    /** Set by findAllAsync: the first listener added is told when the load completes. */
    boolean loadPending;

    RealmResults(Realm realm, Class<E> clazz, Predicate<Object> filter) {
        this(realm, clazz, filter, null);
    }

    private RealmResults(Realm realm, Class<E> clazz, Predicate<Object> filter, Comparator<Object> order) {
        this.realm = realm;
        this.clazz = clazz;
        this.filter = filter;
        this.order = order;
    }

    Class<E> modelClass() {
        return clazz;
    }

    private List<E> rows() {
        RealmStore store = realm.store();
        synchronized (store) {
            if (rows == null || readAt != store.version()) {
                rows = store.select(clazz, filter, order);
                readAt = store.version();
            }
            return rows;
        }
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(new ArrayList<>(rows())).iterator();
    }

    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        Field field = RealmModels.field(clazz, fieldName);
        Comparator<Object> byField = (a, b) -> RealmModels.compare(RealmModels.get(field, a), RealmModels.get(field, b));
        return new RealmResults<>(realm, clazz, filter, sortOrder == Sort.DESCENDING ? byField.reversed() : byField);
    }

    /** Removes the last row from the store; needs a write transaction. */
    public boolean deleteLastFromRealm() {
        realm.store().writer("delete objects");
        List<E> current = rows();
        if (current.isEmpty()) {
            return false;
        }
        realm.store().removeManaged(current.get(current.size() - 1));
        return true;
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException("Realm cannot be automatically updated on a thread without a looper.");
        }
        // Each call replaces the handler, so every listener runs on the looper of the latest
        // caller. Realm instead throws IllegalStateException when results are used from a thread
        // other than their Realm's.
        handler = new Handler(looper);
        listeners.add(listener);
        realm.store().observe(this);
        if (loadPending) {
            loadPending = false;
            notifyListeners();
        }
    }

    public void removeAllChangeListeners() {
        listeners.clear();
        realm.store().unobserve(this);
    }

    void notifyListeners() {
        Handler target = handler;
        if (target == null) {
            return;
        }
        target.post(() -> {
            for (RealmChangeListener<RealmResults<E>> listener : listeners) {
                listener.onChange(this);
            }
        });
    }
}
