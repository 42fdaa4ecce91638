package com.dorlelix.android.util;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

/**
 * There are no schema steps. Every instance is equal, so Realm treats configurations built with
 * separate instances as the same.
 */
public class MyMigration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        return o instanceof MyMigration;
    }

    @Override
    public int hashCode() {
        return MyMigration.class.hashCode();
    }
}
