/*
 * Stand-in for Realm Java (io.realm:realm-android-library), which cannot load its native library here:
 * a small in-memory store holding only the members the app calls.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Matches stored objects of one model class by the values of their fields (by field name). */
public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value, String.class);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, value, Boolean.class, boolean.class);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, value, Integer.class, int.class);
    }

    public RealmResults<E> findAll() {
        realm.checkOpen();
        List<E> matches = new ArrayList<>();
        for (RealmObject object : realm.snapshot(clazz)) {
            if (matches(object)) {
                realm.manage(object);
                matches.add(clazz.cast(object));
            }
        }
        return new RealmResults<>(realm, matches);
    }

    public E findFirst() {
        RealmResults<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }

    private RealmQuery<E> condition(String fieldName, Object value, Class<?>... types) {
        Field field = Realm.modelField(clazz, fieldName);
        boolean typeMatches = false;
        for (Class<?> type : types) {
            // Exact Java type: an Integer against a long field fails here, though Realm accepts
            // any integer field.
            typeMatches |= field.getType() == type;
        }
        if (!typeMatches) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was "
                    + types[0].getSimpleName() + ", expected " + field.getType().getSimpleName() + ".");
        }
        fields.add(field);
        values.add(value);
        return this;
    }

    private boolean matches(RealmObject object) {
        for (int i = 0; i < fields.size(); i++) {
            Object fieldValue = Realm.get(fields.get(i), object);
            Object value = values.get(i);
            if (fieldValue == null ? value != null : !fieldValue.equals(value)) {
                return false;
            }
        }
        return true;
    }
}
