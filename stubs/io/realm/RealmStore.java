// Part of the stand-in for Realm (the Realm Java database; see Realm.java): one named store.
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The committed objects of one configuration path, shared by every thread. Each Realm instance
 * works on its own copy (its view); a commit publishes a copy of the writer's view as the next
 * version. One write lock per store lets one transaction run at a time.
 */
final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    final ReentrantLock writeLock = new ReentrantLock();
    final RealmConfiguration configuration;
    private final ThreadLocal<Realm> instances = new ThreadLocal<>();
    private volatile long schemaVersion;
    private volatile long version;
    /** Never changed once published; replaced whole by each commit. */
    private volatile Map<Class<?>, List<RealmObject>> committed;

    private RealmStore(RealmConfiguration configuration) {
        this.configuration = configuration;
        schemaVersion = configuration.schemaVersion;
        committed = emptyTables(configuration);
    }

    static synchronized RealmStore open(RealmConfiguration configuration) {
        RealmStore store = STORES.get(configuration.path);
        if (store == null) {
            store = new RealmStore(configuration);
            STORES.put(configuration.path, store);
            return store;
        }
        if (!Arrays.equals(store.configuration.encryptionKey, configuration.encryptionKey)) {
            throw new IllegalArgumentException("The encryption key does not open " + configuration.path);
        }
        if (configuration.schemaVersion < store.schemaVersion) {
            throw new IllegalArgumentException("Schema version " + configuration.schemaVersion
                    + " is older than the stored version " + store.schemaVersion);
        }
        if (configuration.schemaVersion > store.schemaVersion) {
            // The model classes are those of this process, so stored objects need no change; the
            // configuration may ask for them to be dropped instead.
            store.writeLock.lock();
            try {
                if (configuration.deleteRealmIfMigrationNeeded) {
                    store.publish(emptyTables(configuration));
                }
                store.schemaVersion = configuration.schemaVersion;
            } finally {
                store.writeLock.unlock();
            }
        }
        return store;
    }

    private static Map<Class<?>, List<RealmObject>> emptyTables(RealmConfiguration configuration) {
        Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
        for (Class<?> modelClass : configuration.schema) {
            tables.put(modelClass, new ArrayList<>());
        }
        return tables;
    }

    /** This thread's instance, made on first use; each call counts one reference. */
    Realm instance() {
        Realm realm = instances.get();
        if (realm == null) {
            realm = new Realm(this);
            instances.set(realm);
        }
        realm.refCount++;
        return realm;
    }

    void closed(Realm realm) {
        if (instances.get() == realm) {
            instances.remove();
        }
    }

    long version() {
        return version;
    }

    /** A copy of the committed objects for the given instance, and the version it shows. */
    synchronized long copyCommitted(Realm owner, Map<Class<?>, List<RealmObject>> into) {
        into.clear();
        into.putAll(copy(committed, owner));
        return version;
    }

    /** Publishes the writer's view as the next version; the caller holds the write lock. */
    synchronized long publish(Map<Class<?>, List<RealmObject>> view) {
        committed = copy(view, null);
        return ++version;
    }

    private static Map<Class<?>, List<RealmObject>> copy(Map<Class<?>, List<RealmObject>> tables, Realm owner) {
        Map<Object, Object> copies = new IdentityHashMap<>();
        Map<Class<?>, List<RealmObject>> result = new LinkedHashMap<>();
        for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
            List<RealmObject> rows = new ArrayList<>(table.getValue().size());
            for (RealmObject row : table.getValue()) {
                rows.add(copy(row, owner, copies));
            }
            result.put(table.getKey(), rows);
        }
        return result;
    }

    /** Copies an object's fields; objects in its lists are copied once each, so they stay shared. */
    @SuppressWarnings("unchecked")
    private static RealmObject copy(RealmObject source, Realm owner, Map<Object, Object> copies) {
        RealmObject known = (RealmObject) copies.get(source);
        if (known != null) {
            return known;
        }
        RealmObject target = newInstance(source.getClass());
        target.realm = owner;
        copies.put(source, target);
        try {
            for (Field field : fields(source.getClass())) {
                Object value = field.get(source);
                if (value instanceof RealmList) {
                    RealmList<Object> list = new RealmList<>(owner);
                    for (Object element : ((RealmList<Object>) value).items) {
                        list.items.add(element instanceof RealmObject ? copy((RealmObject) element, owner, copies) : element);
                    }
                    value = list;
                }
                field.set(target, value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return target;
    }

    static RealmObject newInstance(Class<?> modelClass) {
        try {
            java.lang.reflect.Constructor<?> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (RealmObject) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(modelClass + " needs a constructor without parameters", e);
        }
    }

    /** The stored fields of a model class and its superclasses below RealmObject. */
    static List<Field> fields(Class<?> modelClass) {
        return FIELDS.computeIfAbsent(modelClass, c -> {
            List<Field> fields = new ArrayList<>();
            for (Class<?> k = c; k != null && k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                for (Field field : k.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            return fields;
        });
    }
}
