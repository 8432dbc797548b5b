package io.realm;

import java.util.ArrayList;
import java.util.Map;

/**
 * Stand-in for Realm's results (Realm's native libraries run only on Android devices): the
 * matching objects in store order; deleting removes them from the store too.
 */
public class RealmResults<E extends RealmObject> extends ArrayList<E> {
    private final Map<Object, Object> table;

    RealmResults(Map<Object, Object> table) {
        this.table = table;
    }

    public boolean deleteFirstFromRealm() {
        if (isEmpty()) return false;
        E first = remove(0);
        table.remove(Realm.read(first, Realm.primaryKey(first.getClass())));
        return true;
    }
}
