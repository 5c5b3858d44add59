// Part of the Realm stand-in (realm-android's native library runs on Android only; this is not
// one of its classes): the in-memory tables of one configuration name, their write transactions
// (rolled back when they fail), the query engine, and the telling of live results and objects,
// on the looper of the thread that made them, after each commit.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Keeps rows as live RealmObject instances grouped by class, and reads and writes their
 * non-static, non-transient fields by reflection through a per-class field cache. begin takes the
 * lock and holds it until commit or cancel, saving a copy of each table list and of each row's
 * values; only the thread that began can then insert, remove, commit or cancel. commit raises
 * realm$version on every row that is new, changed or deleted, then schedules each follower still
 * reachable and drops the collected ones. cancel puts the saved state back and marks rows added
 * since begin as deleted. find filters under the lock: a row must pass every condition, a
 * condition matches any one of its values, and numbers are compared as doubles. Results can be
 * sorted, with nulls first in ascending order.
 */
final class InMemoryStore {

    private static final Map<Class<?>, Field[]> FIELDS = new HashMap<>();

    final ReentrantLock lock = new ReentrantLock();
    private final Map<Class<?>, ArrayList<RealmObject>> tables = new HashMap<>();
    private final List<WeakReference<Follower>> followers = new ArrayList<>();
    private Thread writer;
    private Map<Class<?>, ArrayList<RealmObject>> savedTables;
    private IdentityHashMap<RealmObject, Object[]> savedValues;

    /** One condition of a query: the field holds one of the values. */
    static final class Condition {
        final String fieldName;
        final Object[] values;

        Condition(String fieldName, Object[] values) {
            this.fieldName = fieldName;
            this.values = values;
        }

        boolean matches(Object value) {
            for (Object wanted : values) {
                if (value instanceof Number && wanted instanceof Number
                        ? ((Number) value).doubleValue() == ((Number) wanted).doubleValue()
                        : value == null ? wanted == null : value.equals(wanted)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** Rows found by a query, with the version each row had then. */
    static final class Found {
        final List<RealmObject> rows;
        final long[] versions;

        Found(List<RealmObject> rows) {
            this.rows = rows;
            this.versions = new long[rows.size()];
            for (int i = 0; i < versions.length; i++) {
                versions[i] = rows.get(i).realm$version;
            }
        }
    }

    /** Something that follows the store; refreshed on its thread's looper after each commit. */
    abstract static class Follower {
        final InMemoryStore store;
        private final Handler handler;
        private boolean posted;

        Follower(InMemoryStore store) {
            this.store = store;
            Looper looper = Looper.myLooper();
            this.handler = looper == null ? null : new Handler(looper);
            synchronized (store.followers) {
                store.followers.add(new WeakReference<>(this));
            }
        }

        final void schedule() {
            if (handler == null) {
                return;
            }
            synchronized (this) {
                if (posted) {
                    return;
                }
                posted = true;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (Follower.this) {
                        posted = false;
                    }
                    refresh();
                }
            });
        }

        abstract void refresh();
    }

    /**
     * Follows one object for its change listeners; for an object from findFirstAsync it also
     * looks for the first matching row after each commit and, once found, stands for that row.
     */
    static final class ObjectFollower extends Follower {
        final RealmObject object;
        final Class<?> rowClass;
        final List<Condition> query;
        final List<RealmChangeListener<RealmModel>> listeners = new CopyOnWriteArrayList<>();
        RealmObject row;
        private long seen;
        private boolean deletionTold;

        ObjectFollower(InMemoryStore store, RealmObject object, List<Condition> query) {
            super(store);
            this.object = object;
            this.rowClass = object.getClass();
            this.query = query;
            this.row = query == null ? object : null;
            this.seen = object.realm$version;
        }

        @Override
        void refresh() {
            if (row == null) {
                Found found = store.find(rowClass, query, null, null);
                if (found.rows.isEmpty()) {
                    return;
                }
                row = found.rows.get(0);
                seen = found.versions[0] - 1; // so that the object takes the row's values and tells
            }
            if (row.realm$deleted) {
                if (!deletionTold) {
                    deletionTold = true;
                    tell();
                }
                return;
            }
            if (row.realm$version != seen) {
                store.lock.lock();
                try {
                    seen = row.realm$version;
                    if (row != object) {
                        setValues(object, values(row));
                    }
                } finally {
                    store.lock.unlock();
                }
                tell();
            }
        }

        private void tell() {
            for (RealmChangeListener<RealmModel> listener : listeners) {
                listener.onChange(object);
            }
        }
    }

    // ---- fields, read and written by reflection

    static Field[] fields(Class<?> cls) {
        synchronized (FIELDS) {
            Field[] result = FIELDS.get(cls);
            if (result == null) {
                List<Field> list = new ArrayList<>();
                for (Class<?> c = cls; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                            field.setAccessible(true);
                            list.add(field);
                        }
                    }
                }
                result = list.toArray(new Field[0]);
                FIELDS.put(cls, result);
            }
            return result;
        }
    }

    static Field field(Class<?> cls, String name) {
        for (Field field : fields(cls)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + cls.getSimpleName());
    }

    private static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object[] values(RealmObject object) {
        Field[] fields = fields(object.getClass());
        Object[] values = new Object[fields.length];
        for (int i = 0; i < fields.length; i++) {
            values[i] = read(fields[i], object);
        }
        return values;
    }

    static void setValues(RealmObject object, Object[] values) {
        Field[] fields = fields(object.getClass());
        try {
            for (int i = 0; i < fields.length; i++) {
                fields[i].set(object, values[i]);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static <E> E newInstance(Class<E> cls) {
        try {
            Constructor<E> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(cls.getName() + " needs a constructor without arguments", e);
        }
    }

    // ---- write transactions

    void begin() {
        lock.lock();
        if (writer != null) {
            lock.unlock();
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        writer = Thread.currentThread();
        savedTables = new HashMap<>();
        savedValues = new IdentityHashMap<>();
        for (Map.Entry<Class<?>, ArrayList<RealmObject>> table : tables.entrySet()) {
            savedTables.put(table.getKey(), new ArrayList<>(table.getValue()));
            for (RealmObject row : table.getValue()) {
                savedValues.put(row, values(row));
            }
        }
    }

    void commit() {
        checkInTransaction();
        for (ArrayList<RealmObject> rows : tables.values()) {
            for (RealmObject row : rows) {
                Object[] before = savedValues.get(row);
                if (before == null || !Arrays.equals(before, values(row))) {
                    row.realm$version++;
                }
            }
        }
        for (RealmObject row : savedValues.keySet()) {
            if (row.realm$deleted) {
                row.realm$version++;
            }
        }
        end();
        List<Follower> alive = new ArrayList<>();
        synchronized (followers) {
            for (Iterator<WeakReference<Follower>> it = followers.iterator(); it.hasNext(); ) {
                Follower follower = it.next().get();
                if (follower == null) {
                    it.remove();
                } else {
                    alive.add(follower);
                }
            }
        }
        for (Follower follower : alive) {
            follower.schedule();
        }
    }

    void cancel() {
        checkInTransaction();
        for (ArrayList<RealmObject> rows : tables.values()) {
            for (RealmObject row : rows) {
                if (!savedValues.containsKey(row)) {
                    row.realm$deleted = true;
                }
            }
        }
        tables.clear();
        tables.putAll(savedTables);
        for (Map.Entry<RealmObject, Object[]> saved : savedValues.entrySet()) {
            setValues(saved.getKey(), saved.getValue());
            saved.getKey().realm$deleted = false;
        }
        end();
    }

    private void end() {
        writer = null;
        savedTables = null;
        savedValues = null;
        lock.unlock();
    }

    void checkInTransaction() {
        if (writer != Thread.currentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    // ---- rows

    private ArrayList<RealmObject> table(Class<?> cls) {
        ArrayList<RealmObject> rows = tables.get(cls);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(cls, rows);
        }
        return rows;
    }

    /** Stores a copy of the object (or, by primary key, updates the row it names). */
    RealmObject insert(RealmModel object, boolean update) {
        checkInTransaction();
        if (!(object instanceof RealmObject)) {
            throw new IllegalArgumentException("Not a RealmObject: " + object);
        }
        RealmObject source = (RealmObject) object;
        if (source.realm$store == this && (source.realm$follower == null || source.realm$follower.query == null)) {
            return source;
        }
        Object[] values = values(source);
        ArrayList<RealmObject> rows = table(source.getClass());
        for (Field key : fields(source.getClass())) {
            if (key.isAnnotationPresent(PrimaryKey.class)) {
                Object id = read(key, source);
                for (RealmObject row : rows) {
                    if (id == null ? read(key, row) == null : id.equals(read(key, row))) {
                        if (!update) {
                            throw new IllegalArgumentException("Primary key value already exists: " + id);
                        }
                        setValues(row, values);
                        return row;
                    }
                }
            }
        }
        RealmObject row = newInstance(source.getClass());
        setValues(row, values);
        row.realm$store = this;
        rows.add(row);
        return row;
    }

    void remove(RealmObject row) {
        checkInTransaction();
        if (row.realm$deleted) {
            return;
        }
        ArrayList<RealmObject> rows = table(row.getClass());
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) == row) {
                rows.remove(i);
                break;
            }
        }
        row.realm$deleted = true;
    }

    void removeAll(Class<?> cls) {
        checkInTransaction();
        ArrayList<RealmObject> rows = table(cls);
        for (RealmObject row : rows) {
            row.realm$deleted = true;
        }
        rows.clear();
    }

    Found find(Class<?> cls, List<Condition> conditions, String sortField, Sort sortOrder) {
        lock.lock();
        try {
            List<Field> fields = new ArrayList<>();
            for (Condition condition : conditions) {
                fields.add(field(cls, condition.fieldName));
            }
            List<RealmObject> found = new ArrayList<>();
            ArrayList<RealmObject> rows = tables.get(cls);
            if (rows != null) {
                next:
                for (RealmObject row : rows) {
                    for (int i = 0; i < fields.size(); i++) {
                        if (!conditions.get(i).matches(read(fields.get(i), row))) {
                            continue next;
                        }
                    }
                    found.add(row);
                }
            }
            if (sortField != null) {
                final Field sortBy = field(cls, sortField);
                final int sign = sortOrder == Sort.DESCENDING ? -1 : 1;
                found.sort((a, b) -> {
                    @SuppressWarnings("unchecked")
                    Comparable<Object> x = (Comparable<Object>) read(sortBy, a);
                    Object y = read(sortBy, b);
                    return sign * (x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y));
                });
            }
            return new Found(found);
        } finally {
            lock.unlock();
        }
    }
}
