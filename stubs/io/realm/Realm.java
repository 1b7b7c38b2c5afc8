/*
 * Stand-in for io.realm.Realm, the Realm Java database. Realm needs Android-native libraries that
 * don't load on the JVM, so this package keeps its stores in memory, with only the members the app
 * calls: one store per configuration path, shared by all threads; one write lock per store;
 * transactions that publish on commit and roll back on cancel; queries over fields by name;
 * managed objects whose setters, inside a write transaction, change what the commit stores.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * One thread's view of a store. getInstance hands the same instance to every call on a thread and
 * counts the references; the instance closes when each has been closed. The view is refreshed to
 * the latest commit by refresh and beginTransaction.
 */
public class Realm implements Closeable {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static volatile Context applicationContext;

    private final RealmStore store;
    private final Thread thread = Thread.currentThread();
    private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
    private long version;
    private boolean inTransaction;
    int refCount;

    Realm(RealmStore store) {
        this.store = store;
        version = store.copyCommitted(this, tables);
    }

    public static void init(Context context) {
        Context application = context.getApplicationContext();
        applicationContext = application != null ? application : context;
    }

    static Context applicationContext() {
        Context context = applicationContext;
        if (context == null) {
            throw new IllegalStateException("Realm.init was not called before the configuration was built");
        }
        return context;
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return RealmStore.open(configuration).instance();
    }

    public boolean isInTransaction() {
        checkOpen();
        return inTransaction;
    }

    public void refresh() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("refresh inside a write transaction");
        }
        catchUp();
    }

    private void catchUp() {
        if (version != store.version()) {
            version = store.copyCommitted(this, tables);
        }
    }

    /** Waits for the store's write lock, then shows the latest commit. */
    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("A write transaction is already open on this thread");
        }
        store.writeLock.lock();
        inTransaction = true;
        catchUp();
    }

    public void commitTransaction() {
        checkInTransaction();
        try {
            version = store.publish(tables);
        } finally {
            inTransaction = false;
            store.writeLock.unlock();
        }
    }

    /** Drops every change made since beginTransaction. */
    public void cancelTransaction() {
        checkInTransaction();
        try {
            version = store.copyCommitted(this, tables);
        } finally {
            inTransaction = false;
            store.writeLock.unlock();
        }
    }

    /** Commits when transaction returns; cancels and rethrows when it throws. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (inTransaction) {
                cancelTransaction();
            }
            throw e;
        }
    }

    /** Releases one reference; the last one cancels an open transaction and closes the instance. */
    @Override
    public void close() {
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("close called from another thread than the one that opened this instance");
        }
        if (refCount == 0) {
            return;
        }
        refCount--;
        if (refCount == 0) {
            if (inTransaction) {
                cancelTransaction();
            }
            store.closed(this);
        }
    }

    /** No change listeners are ever added to this stand-in, so there is none to remove. */
    public void removeAllChangeListeners() {
        checkOpen();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> modelClass) {
        List<RealmObject> rows = table(modelClass);
        return new RealmQuery<>(this, () -> new ArrayList<>(cast(rows)));
    }

    @SuppressWarnings("unchecked")
    private static <E> List<E> cast(List<?> rows) {
        return (List<E>) rows;
    }

    /**
     * Stores a managed copy of object and returns it (an object of this Realm is returned as is).
     * Objects in its lists are copied in the same way.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealm(E object) {
        checkInTransaction();
        if (object.realm == this) {
            return object;
        }
        List<RealmObject> rows = table(object.getClass());
        Field primaryKey = primaryKey(object.getClass());
        if (primaryKey != null && find(rows, primaryKey, fieldValue(object, primaryKey.getName())) != null) {
            throw new IllegalArgumentException("An object with this primary key is stored already: "
                    + fieldValue(object, primaryKey.getName()));
        }
        E copy = (E) RealmStore.newInstance(object.getClass());
        copy.realm = this;
        copyFields(object, copy);
        rows.add(copy);
        return copy;
    }

    /** Overwrites the stored object with the same primary key, or stores a copy when there is none. */
    public <E extends RealmObject> void insertOrUpdate(E object) {
        checkInTransaction();
        Field primaryKey = primaryKey(object.getClass());
        RealmObject existing = primaryKey == null ? null
                : find(table(object.getClass()), primaryKey, fieldValue(object, primaryKey.getName()));
        if (existing == null) {
            copyToRealm(object);
        } else if (existing != object) {
            copyFields(object, existing);
        }
    }

    @SuppressWarnings("unchecked")
    private void copyFields(RealmObject source, RealmObject target) {
        try {
            for (Field field : RealmStore.fields(source.getClass())) {
                Object value = field.get(source);
                if (value instanceof RealmList) {
                    RealmList<Object> list = new RealmList<>(this);
                    list.addAll((RealmList<Object>) value);
                    value = list;
                }
                field.set(target, value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Removes the objects from this view: from their tables and from every list that holds them.
     */
    void delete(Collection<?> objects) {
        checkInTransaction();
        Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Object object : objects) {
            if (object instanceof RealmObject && ((RealmObject) object).realm == this) {
                gone.add(object);
            }
        }
        if (gone.isEmpty()) {
            return;
        }
        try {
            for (List<RealmObject> rows : tables.values()) {
                rows.removeIf(gone::contains);
                for (RealmObject row : rows) {
                    for (Field field : RealmStore.fields(row.getClass())) {
                        Object value = field.get(row);
                        if (value instanceof RealmList) {
                            ((RealmList<?>) value).items.removeIf(gone::contains);
                        }
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        for (Object object : gone) {
            ((RealmObject) object).realm = null;
        }
    }

    private List<RealmObject> table(Class<?> modelClass) {
        checkOpen();
        List<RealmObject> rows = tables.get(modelClass);
        if (rows == null) {
            throw new IllegalArgumentException(modelClass.getName() + " is not one of the configuration's model classes");
        }
        return rows;
    }

    private static Field primaryKey(Class<?> modelClass) {
        for (Field field : RealmStore.fields(modelClass)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    private static RealmObject find(List<RealmObject> rows, Field field, Object value) {
        for (RealmObject row : rows) {
            if (Objects.equals(fieldValue(row, field.getName()), value)) {
                return row;
            }
        }
        return null;
    }

    /** Reads a model's field by its declared name. */
    static Object fieldValue(Object object, String fieldName) {
        for (Field field : RealmStore.fields(object.getClass())) {
            if (field.getName().equals(fieldName)) {
                try {
                    return field.get(object);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("No field " + fieldName + " in " + object.getClass().getName());
    }

    void checkOpen() {
        if (refCount == 0) {
            throw new IllegalStateException("This instance was closed");
        }
    }

    void checkInTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Writes need an open write transaction");
        }
    }
}
