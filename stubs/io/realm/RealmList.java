/*
 * Stand-in for Realm Java (io.realm:realm-android-library), which cannot load its native library here:
 * a small in-memory store holding only the members the app calls.
 */
package io.realm;

import java.util.ArrayList;

/**
 * A to-many field of a model: a plain list, stored with the object that holds it. Once a query has found
 * that object, the list is read only while the Realm of that query is open, as a managed list is.
 */
public class RealmList<E> extends ArrayList<E> {

    Realm realm;

    /**
     * Iteration and add skip this check, unlike Realm.
     */
    @Override
    public E get(int index) {
        if (realm != null) {
            realm.checkOpen();
        }
        return super.get(index);
    }

    @Override
    public int size() {
        if (realm != null) {
            realm.checkOpen();
        }
        return super.size();
    }
}
