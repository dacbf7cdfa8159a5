// Part of the Realm stand-in: what Realm's generated proxies know about a model class, found here
// by reflection (stored fields, @PrimaryKey field, no-argument constructor), and the copying and
// comparing of stored values.
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class RealmModels {

    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    private RealmModels() {
    }

    /** The stored fields of a class and its superclasses: not static, transient or @Ignore. */
    static List<Field> fields(Class<?> clazz) {
        List<Field> known = FIELDS.get(clazz);
        if (known != null) {
            return known;
        }
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                        || field.isAnnotationPresent(Ignore.class)) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        fields = Collections.unmodifiableList(fields);
        FIELDS.put(clazz, fields);
        return fields;
    }

    /** The field a query names; Realm rejects names the class does not store. */
    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in class " + clazz.getSimpleName());
    }

    /** The @PrimaryKey field, or null when the class has none. */
    static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(clazz.getName() + " must have a public constructor with no arguments", e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create " + clazz.getName(), e);
        }
    }

    /** A deep copy of a model object: nested models and RealmLists are copied too. */
    static <E> E copy(E source) {
        return copy(source, new IdentityHashMap<>());
    }

    /** Copies every stored field of source onto target (both of one class); returns the old values. */
    static Object[] overwrite(Object target, Object source) {
        List<Field> fields = fields(target.getClass());
        Object[] old = new Object[fields.size()];
        for (int i = 0; i < fields.size(); i++) {
            old[i] = get(fields.get(i), target);
            set(fields.get(i), target, get(fields.get(i), source));
        }
        return old;
    }

    static void restore(Object target, Object[] values) {
        List<Field> fields = fields(target.getClass());
        for (int i = 0; i < fields.size(); i++) {
            set(fields.get(i), target, values[i]);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E source, Map<Object, Object> copies) {
        Object done = copies.get(source);
        if (done != null) {
            return (E) done;
        }
        E target = (E) newInstance(source.getClass());
        copies.put(source, target);
        for (Field field : fields(source.getClass())) {
            set(field, target, copyValue(get(field, source), copies));
        }
        return target;
    }

    private static Object copyValue(Object value, Map<Object, Object> copies) {
        if (value instanceof RealmModel) {
            return copy(value, copies);
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<?>) value) {
                list.add(element == null ? null : copyValue(element, copies));
            }
            return list;
        }
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        if (value instanceof byte[]) {
            return ((byte[]) value).clone();
        }
        return value;
    }

    /** Equality as a query sees it: numbers by value, whatever their boxed type. */
    static boolean same(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number && b instanceof Number) {
            return compare(a, b) == 0;
        }
        return a.equals(b);
    }

    /** The order of a sort: null first, numbers by value, other values by their natural order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        if (a instanceof Number && b instanceof Number) {
            if (isIntegral(a) && isIntegral(b)) {
                return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
            }
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable) a).compareTo(b);
    }

    private static boolean isIntegral(Object number) {
        return number instanceof Long || number instanceof Integer || number instanceof Short || number instanceof Byte;
    }
}
