package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Realm (its native libraries run only on Android devices): an in-memory store per
 * configuration name that lives as long as the process, holding each class's objects in insertion
 * order keyed by their @PrimaryKey field.
 */
public class Realm {
    private static final Map<String, Realm> REALMS = new HashMap<>();

    final Map<Class<?>, LinkedHashMap<Object, Object>> tables = new HashMap<>();

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        Realm realm = REALMS.get(configuration.name);
        if (realm == null) {
            realm = new Realm();
            REALMS.put(configuration.name, realm);
        }
        return realm;
    }

    /** Nothing here asks for the default instance, so there is nothing to keep. */
    public static void setDefaultConfiguration(RealmConfiguration configuration) {
    }

    /**
     * Empty here, so a write outside a transaction goes through, unlike Realm, which throws.
     */
    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    /**
     * Keeps and returns the caller's own object, unlike Realm, which returns a managed copy; later
     * edits to the argument change the store here.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        table(object.getClass()).put(read(object, primaryKey(object.getClass())), object);
        return object;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    synchronized LinkedHashMap<Object, Object> table(Class<?> clazz) {
        LinkedHashMap<Object, Object> table = tables.get(clazz);
        if (table == null) {
            table = new LinkedHashMap<>();
            tables.put(clazz, table);
        }
        return table;
    }

    static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) return field;
            }
        }
        throw new IllegalArgumentException(clazz.getName() + " has no @PrimaryKey field");
    }

    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new IllegalArgumentException(clazz.getName() + " has no field " + name);
    }

    static Object read(Object object, Field field) {
        try {
            field.setAccessible(true);
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
