// Stand-in for Realm Java's io.realm.RealmResults: the live result of a query. It follows its
// query after each commit (on the looper of the thread that made it) and tells its listeners
// what changed; results from findAllAsync are empty and not loaded until their first refresh
// or load().
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RealmResults<E extends RealmModel> extends AbstractList<E> implements OrderedRealmCollection<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<InMemoryStore.Condition> conditions;
    private final String sortField;
    private final Sort sortOrder;
    private final boolean async;
    private final InMemoryStore.Follower follower;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();
    private final List<OrderedRealmCollectionChangeListener<RealmResults<E>>> collectionListeners =
            new CopyOnWriteArrayList<>();
    private List<RealmObject> rows = Collections.emptyList();
    private long[] versions = new long[0];
    private boolean loaded;

    RealmResults(Realm realm, Class<E> clazz, List<InMemoryStore.Condition> conditions, String sortField,
                 Sort sortOrder, boolean async) {
        this.realm = realm;
        this.clazz = clazz;
        this.conditions = new ArrayList<>(conditions);
        this.sortField = sortField;
        this.sortOrder = sortOrder;
        this.async = async;
        this.follower = new InMemoryStore.Follower(realm.store) {
            @Override
            void refresh() {
                RealmResults.this.refresh();
            }
        };
        if (async) {
            follower.schedule();
        } else {
            InMemoryStore.Found found = realm.store.find(clazz, this.conditions, sortField, sortOrder);
            rows = found.rows;
            versions = found.versions;
            loaded = true;
        }
    }

    private void refresh() {
        if (realm.isClosed()) {
            return;
        }
        InMemoryStore.Found found = realm.store.find(clazz, conditions, sortField, sortOrder);
        OrderedCollectionChangeSet changes = loaded ? changes(found) : null;
        boolean first = !loaded;
        rows = found.rows;
        versions = found.versions;
        loaded = true;
        if (first || changes != null) {
            for (RealmChangeListener<RealmResults<E>> listener : listeners) {
                listener.onChange(this);
            }
            for (OrderedRealmCollectionChangeListener<RealmResults<E>> listener : collectionListeners) {
                listener.onChange(this, changes);
            }
        }
    }

    /** What changed from the rows held to the rows found, or null when nothing did. */
    private OrderedCollectionChangeSet changes(InMemoryStore.Found found) {
        IdentityHashMap<RealmObject, Integer> before = new IdentityHashMap<>();
        IdentityHashMap<RealmObject, Integer> after = new IdentityHashMap<>();
        for (int i = 0; i < rows.size(); i++) {
            before.put(rows.get(i), i);
        }
        for (int i = 0; i < found.rows.size(); i++) {
            after.put(found.rows.get(i), i);
        }
        List<RealmObject> keptBefore = new ArrayList<>();
        List<RealmObject> keptAfter = new ArrayList<>();
        for (RealmObject row : rows) {
            if (after.containsKey(row)) {
                keptBefore.add(row);
            }
        }
        for (RealmObject row : found.rows) {
            if (before.containsKey(row)) {
                keptAfter.add(row);
            }
        }
        // When kept rows change order, every old index is reported deleted and every new one
        // inserted; Realm's change set gives finer ranges for moved rows.
        boolean sameOrder = identical(keptBefore, keptAfter);
        List<Integer> deletions = new ArrayList<>();
        List<Integer> insertions = new ArrayList<>();
        List<Integer> changes = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            if (!sameOrder || !after.containsKey(rows.get(i))) {
                deletions.add(i);
            }
        }
        for (int i = 0; i < found.rows.size(); i++) {
            Integer old = before.get(found.rows.get(i));
            if (!sameOrder || old == null) {
                insertions.add(i);
            } else if (versions[old] != found.versions[i]) {
                changes.add(i);
            }
        }
        if (deletions.isEmpty() && insertions.isEmpty() && changes.isEmpty()) {
            return null;
        }
        final OrderedCollectionChangeSet.Range[] deleted = ranges(deletions);
        final OrderedCollectionChangeSet.Range[] inserted = ranges(insertions);
        final OrderedCollectionChangeSet.Range[] changed = ranges(changes);
        return new OrderedCollectionChangeSet() {
            @Override
            public Range[] getDeletionRanges() {
                return deleted;
            }

            @Override
            public Range[] getInsertionRanges() {
                return inserted;
            }

            @Override
            public Range[] getChangeRanges() {
                return changed;
            }
        };
    }

    private static boolean identical(List<RealmObject> a, List<RealmObject> b) {
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i) != b.get(i)) {
                return false;
            }
        }
        return true;
    }

    private static OrderedCollectionChangeSet.Range[] ranges(List<Integer> indices) {
        List<OrderedCollectionChangeSet.Range> ranges = new ArrayList<>();
        int i = 0;
        while (i < indices.size()) {
            int start = indices.get(i);
            int length = 1;
            while (i + length < indices.size() && indices.get(i + length) == start + length) {
                length++;
            }
            ranges.add(new OrderedCollectionChangeSet.Range(start, length));
            i += length;
        }
        return ranges.toArray(new OrderedCollectionChangeSet.Range[0]);
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int location) {
        return (E) rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    @Override
    public boolean isValid() {
        return !realm.isClosed();
    }

    @Override
    public boolean isManaged() {
        return true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Runs an async query now if it has not run yet, telling the listeners as its first refresh does. */
    public boolean load() {
        if (!loaded) {
            refresh();
        }
        return loaded;
    }

    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        realm.checkIfValid();
        InMemoryStore.field(clazz, fieldName);
        return new RealmResults<>(realm, clazz, conditions, fieldName, sortOrder, async);
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        // A null listener is accepted here; Realm throws IllegalArgumentException for it.
        listeners.add(listener);
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        collectionListeners.add(listener);
    }

    public void removeChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        collectionListeners.remove(listener);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
        collectionListeners.clear();
    }

    public OrderedRealmCollectionSnapshot<E> createSnapshot() {
        return new OrderedRealmCollectionSnapshot<>(realm.store, new ArrayList<>(rows));
    }
}
