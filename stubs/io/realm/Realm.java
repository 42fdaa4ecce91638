/*
 * Stand-in for Realm Java (io.realm:realm-android-library), which cannot load its native library here:
 * a small in-memory store holding only the members the app calls.
 */
package io.realm;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A store of model objects, one per configuration name, kept in memory for the application context
 * given to {@link #init(Context)}. Queries return the stored objects themselves, so changes made to them
 * are kept. A write transaction holds the store's write lock; a failed transaction is not rolled back.
 */
public class Realm {

    private static final Map<String, Store> stores = new HashMap<>();
    private static Context applicationContext;

    private final RealmConfiguration configuration;
    private final Store store;
    private boolean inTransaction;
    private boolean closed;

    private Realm(RealmConfiguration configuration, Store store) {
        this.configuration = configuration;
        this.store = store;
    }

    /** Starts an empty store for a new application context; the same context keeps its store. */
    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (stores) {
            if (appContext != applicationContext) {
                stores.clear();
                applicationContext = appContext;
            }
        }
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        synchronized (stores) {
            if (applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
            }
            Store store = stores.get(configuration.name);
            if (store == null) {
                store = new Store();
                stores.put(configuration.name, store);
            }
            // A new instance on every call; Realm returns one per thread and configuration,
            // counting references for close.
            return new Realm(configuration, store);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkInTransaction();
        E object = newInstance(clazz);
        add(object);
        return object;
    }

    /** Sets each field whose name is a key of the JSON object; lists are read from arrays of objects. */
    public <E extends RealmObject> E createObjectFromJson(Class<E> clazz, JSONObject json) {
        checkInTransaction();
        if (json == null) {
            return null;
        }
        E object;
        try {
            object = fromJson(clazz, json);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Could not map Json", e);
        }
        // Primary keys are not checked; a duplicate is stored beside the first, where Realm would
        // throw.
        add(object);
        return object;
    }

    /** Copies that are no longer stored objects, lists included. */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkOpen();
        List<E> copies = new ArrayList<>();
        // Unmanaged objects are copied as well; Realm rejects them with IllegalArgumentException.
        for (E object : realmObjects) {
            copies.add(copy(object));
        }
        return copies;
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        store.writeLock.lock();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        endTransaction();
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } finally {
            // Changes made before a failure stay; Realm would cancel the transaction and drop
            // them.
            if (inTransaction) {
                endTransaction();
            }
        }
    }

    /** Runs the transaction at once on the calling thread, on a second instance, then calls back. */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess,
                                        Transaction.OnError onError) {
        checkOpen();
        Realm bgRealm = new Realm(configuration, store);
        try {
            bgRealm.executeTransaction(transaction);
        } catch (Throwable e) {
            if (onError == null) {
                throw e;
            }
            onError.onError(e);
            return;
        } finally {
            bgRealm.close();
        }
        if (onSuccess != null) {
            onSuccess.onSuccess();
        }
    }

    public void close() {
        if (inTransaction) {
            endTransaction();
        }
        closed = true;
    }

    public interface Transaction {

        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    // ---- used by RealmQuery and RealmResults ----

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkInTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    /** The lists of a stored object that a query found are read through this Realm from now on. */
    void manage(RealmObject object) {
        for (Field field : modelFields(object.getClass())) {
            Object value = get(field, object);
            if (value instanceof RealmList) {
                ((RealmList<?>) value).realm = this;
            }
        }
    }

    List<RealmObject> snapshot(Class<?> clazz) {
        synchronized (store) {
            return new ArrayList<>(store.table(clazz));
        }
    }

    void remove(List<? extends RealmObject> objects) {
        synchronized (store) {
            for (RealmObject object : objects) {
                Iterator<RealmObject> it = store.table(object.getClass()).iterator();
                while (it.hasNext()) {
                    if (it.next() == object) {
                        it.remove();
                    }
                }
            }
        }
    }

    static Field modelField(Class<?> clazz, String fieldName) {
        for (Field field : modelFields(clazz)) {
            if (field.getName().equals(fieldName)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '"
                + clazz.getSimpleName() + "'.");
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- private ----

    private static class Store {
        final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
        final ReentrantLock writeLock = new ReentrantLock();

        List<RealmObject> table(Class<?> clazz) {
            List<RealmObject> table = tables.get(clazz);
            if (table == null) {
                table = new ArrayList<>();
                tables.put(clazz, table);
            }
            return table;
        }
    }

    private void endTransaction() {
        inTransaction = false;
        store.writeLock.unlock();
    }

    private void add(RealmObject object) {
        synchronized (store) {
            store.table(object.getClass()).add(object);
        }
    }

    private static List<Field> modelFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Field field : clazz.getDeclaredFields()) {
            // Fields marked @Ignore are still taken here; Realm leaves them out of the model.
            if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not create an object of " + clazz.getName(), e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <E> E fromJson(Class<E> clazz, JSONObject json) throws JSONException {
        E object = newInstance(clazz);
        for (Field field : modelFields(clazz)) {
            String name = field.getName();
            if (!json.has(name)) {
                continue;
            }
            Class<?> type = field.getType();
            Object value;
            if (json.isNull(name)) {
                if (type.isPrimitive()) {
                    throw new IllegalArgumentException("Trying to set non-nullable field '" + name + "' to null.");
                }
                value = type == RealmList.class ? new RealmList<>() : null;
            } else if (type == String.class) {
                value = json.getString(name);
            } else if (type == int.class || type == Integer.class) {
                value = json.getInt(name);
            } else if (type == long.class || type == Long.class) {
                value = json.getLong(name);
            } else if (type == boolean.class || type == Boolean.class) {
                value = json.getBoolean(name);
            } else if (type == RealmList.class) {
                Class<?> elementClass = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                JSONArray array = json.getJSONArray(name);
                RealmList<Object> list = new RealmList<>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(fromJson(elementClass, array.getJSONObject(i)));
                }
                value = list;
            } else {
                // Doubles, dates and links to single objects also end here; Realm would map them.
                throw new IllegalArgumentException("Unsupported type of field '" + name + "': " + type.getName());
            }
            set(field, object, value);
        }
        return object;
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E object) {
        E copy = newInstance((Class<E>) object.getClass());
        for (Field field : modelFields(object.getClass())) {
            // A field holding a single model object is shared, not copied; Realm copies it too.
            Object value = get(field, object);
            if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object element : (RealmList<?>) value) {
                    list.add(element instanceof RealmObject ? copy(element) : element);
                }
                value = list;
            }
            set(field, copy, value);
        }
        return copy;
    }
}
