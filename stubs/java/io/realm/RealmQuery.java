package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Stand-in for Realm's query (Realm's native libraries run only on Android devices): filters one
 * class's stored objects by field values.
 */
public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        fields.add(Realm.field(clazz, fieldName));
        values.add(value);
        return this;
    }

    public long count() {
        return findAll().size();
    }

    /**
     * A snapshot taken at the call, unlike Realm, whose results update live as the store changes.
     */
    public RealmResults<E> findAll() {
        Map<Object, Object> table = realm.table(clazz);
        RealmResults<E> results = new RealmResults<>(table);
        for (Object object : table.values()) {
            boolean matches = true;
            for (int i = 0; i < fields.size(); i++) {
                matches &= Objects.equals(Realm.read(object, fields.get(i)), values.get(i));
            }
            if (matches) results.add(clazz.cast(object));
        }
        return results;
    }
}
