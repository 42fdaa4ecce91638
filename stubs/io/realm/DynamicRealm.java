/*
 * Stand-in for Realm Java (io.realm:realm-android-library), which cannot load its native library here:
 * a small in-memory store holding only the members the app calls.
 */
package io.realm;

/** Only the parameter type of RealmMigration.migrate; never created, as no store here needs migrating. */
public final class DynamicRealm {

    private DynamicRealm() {
    }
}
