/*
 * Stand-in for Realm Java (io.realm:realm-android-library), which cannot load its native library here:
 * a small in-memory store holding only the members the app calls.
 */
package io.realm;

import java.util.ArrayList;

/** A to-many field of a model: a plain list, stored with the object that holds it. */
public class RealmList<E> extends ArrayList<E> {
}
