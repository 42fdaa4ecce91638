/*
 * Stand-in for Realm Java (io.realm:realm-android-library), which cannot load its native library here:
 * a small in-memory store holding only the members the app calls.
 */
package io.realm;

/**
 * Base class of the app's Realm models. The store keeps the model objects themselves, so a model needs
 * no members from here.
 */
public abstract class RealmObject {
}
