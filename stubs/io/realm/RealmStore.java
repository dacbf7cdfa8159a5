// Part of the Realm stand-in: the in-memory database behind one Realm file path. It keeps a table
// of model objects per class, lets one write transaction in at a time (undoing it on cancel) and
// tells observed results when a commit has touched their class.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Predicate;

final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();

    private final Map<Class<?>, List<Object>> tables = new HashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    private final List<RealmResults<?>> observed = new CopyOnWriteArrayList<>();
    /** Counts changes, so live results know when to read their rows again. */
    private long version;
    private Realm writer;
    private Deque<Runnable> undo;
    private Set<Class<?>> touched;

    private RealmStore() {
    }

    /** The data of a Realm file lives as long as the process, as the file would on a device. */
    static synchronized RealmStore forPath(String path) {
        RealmStore store = STORES.get(path);
        if (store == null) {
            store = new RealmStore();
            STORES.put(path, store);
        }
        return store;
    }

    /** The store that manages this object, or null when it is not managed. */
    static RealmStore holding(Object object) {
        List<RealmStore> stores;
        synchronized (RealmStore.class) {
            stores = new ArrayList<>(STORES.values());
        }
        for (RealmStore store : stores) {
            if (store.isManaged(object)) {
                return store;
            }
        }
        return null;
    }

    // -- reading --

    synchronized long version() {
        return version;
    }

    synchronized boolean isManaged(Object object) {
        return object != null && indexOf(table(object.getClass()), object) >= 0;
    }

    @SuppressWarnings("unchecked")
    synchronized <E> List<E> select(Class<E> clazz, Predicate<Object> filter, Comparator<Object> order) {
        List<E> rows = new ArrayList<>();
        for (Object row : table(clazz)) {
            if (filter.test(row)) {
                rows.add((E) row);
            }
        }
        if (order != null) {
            rows.sort(order);
        }
        return rows;
    }

    synchronized Object findByKey(Class<?> clazz, Field primaryKey, Object key) {
        for (Object row : table(clazz)) {
            if (RealmModels.same(RealmModels.get(primaryKey, row), key)) {
                return row;
            }
        }
        return null;
    }

    // -- transactions --

    void begin(Realm realm) {
        writeLock.lock();
        synchronized (this) {
            writer = realm;
            undo = new ArrayDeque<>();
            touched = new HashSet<>();
        }
    }

    void commit() {
        Set<Class<?>> changed;
        synchronized (this) {
            changed = touched;
            writer = null;
            undo = null;
            touched = null;
        }
        writeLock.unlock();
        for (RealmResults<?> results : observed) {
            if (changed.contains(results.modelClass())) {
                results.notifyListeners();
            }
        }
    }

    void cancel() {
        synchronized (this) {
            while (!undo.isEmpty()) {
                undo.pop().run();
            }
            version++;
            writer = null;
            undo = null;
            touched = null;
        }
        writeLock.unlock();
    }

    /** The Realm whose write transaction is open on this thread; writes need one. */
    synchronized Realm writer(String action) {
        if (writer == null || !writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot " + action + " outside a write transaction.");
        }
        return writer;
    }

    /** Results are kept by identity: equal lists of rows are still different results. */
    synchronized void observe(RealmResults<?> results) {
        for (RealmResults<?> known : observed) {
            if (known == results) {
                return;
            }
        }
        observed.add(results);
    }

    synchronized void unobserve(RealmResults<?> results) {
        for (int i = 0; i < observed.size(); i++) {
            if (observed.get(i) == results) {
                observed.remove(i);
                return;
            }
        }
    }

    // -- writing (inside a transaction) --

    synchronized void insert(Object object) {
        List<Object> table = table(object.getClass());
        table.add(object);
        changed(object.getClass(), () -> table.remove(table.size() - 1));
    }

    /** Writes the stored fields of source onto the managed row, as an update keeps the row. */
    synchronized void update(Object row, Object source) {
        Object[] old = RealmModels.overwrite(row, source);
        changed(row.getClass(), () -> RealmModels.restore(row, old));
    }

    synchronized void removeManaged(Object object) {
        List<Object> table = table(object.getClass());
        int index = indexOf(table, object);
        if (index < 0) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        }
        table.remove(index);
        changed(object.getClass(), () -> table.add(index, object));
    }

    synchronized void clear(Class<?> clazz) {
        List<Object> table = table(clazz);
        List<Object> rows = new ArrayList<>(table);
        table.clear();
        changed(clazz, () -> table.addAll(rows));
    }

    private void changed(Class<?> clazz, Runnable undoStep) {
        version++;
        undo.push(undoStep);
        touched.add(clazz);
    }

    private List<Object> table(Class<?> clazz) {
        List<Object> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    /** Rows are found by identity: models may define equals on a few fields only. */
    private static int indexOf(List<Object> table, Object object) {
        for (int i = 0; i < table.size(); i++) {
            if (table.get(i) == object) {
                return i;
            }
        }
        return -1;
    }
}
