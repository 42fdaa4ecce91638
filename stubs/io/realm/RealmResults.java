/*
 * Stand-in for Realm Java (io.realm:realm-android-library), which cannot load its native library here:
 * a small in-memory store holding only the members the app calls.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;

/** The stored objects a query found, in the order they were stored. */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    /**
     * A fixed snapshot; Realm's results update as the store changes.
     */
    private final List<E> objects;

    RealmResults(Realm realm, List<E> objects) {
        this.realm = realm;
        this.objects = objects;
    }

    @Override
    public E get(int location) {
        return objects.get(location);
    }

    @Override
    public int size() {
        return objects.size();
    }

    /** Queries here run at once, so results are always loaded. */
    public boolean isLoaded() {
        return true;
    }

    /** Removes these objects from the store; must be called inside a write transaction. */
    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        if (objects.isEmpty()) {
            return false;
        }
        realm.remove(objects);
        objects.clear();
        return true;
    }
}
