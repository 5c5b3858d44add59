// Stand-in for Realm Java's io.realm.RealmQuery: conditions on the model's field names, run on
// the in-memory store.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmModel> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<InMemoryStore.Condition> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        InMemoryStore.field(clazz, fieldName);
        conditions.add(new InMemoryStore.Condition(fieldName, new Object[]{value}));
        return this;
    }

    public RealmQuery<E> in(String fieldName, Integer[] values) {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        }
        InMemoryStore.field(clazz, fieldName);
        conditions.add(new InMemoryStore.Condition(fieldName, values.clone()));
        return this;
    }

    public RealmResults<E> findAll() {
        realm.checkIfValid();
        return new RealmResults<>(realm, clazz, conditions, null, null, false);
    }

    public RealmResults<E> findAllAsync() {
        // No looper check here; Realm throws IllegalStateException when an async query is made on
        // a thread without a looper.
        realm.checkIfValid();
        return new RealmResults<>(realm, clazz, conditions, null, null, true);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        realm.checkIfValid();
        return new RealmResults<>(realm, clazz, conditions, fieldName, sortOrder, false);
    }

    @SuppressWarnings("unchecked")
    public E findFirst() {
        realm.checkIfValid();
        List<RealmObject> rows = realm.store.find(clazz, conditions, null, null).rows;
        return rows.isEmpty() ? null : (E) rows.get(0);
    }

    /** An object that is not valid until a row matches; then it tells its listeners. */
    public E findFirstAsync() {
        realm.checkIfValid();
        E object = InMemoryStore.newInstance(clazz);
        // Models that only implement RealmModel are refused here; Realm's findFirstAsync also
        // serves them.
        if (!(object instanceof RealmObject)) {
            throw new IllegalArgumentException("Not a RealmObject: " + clazz);
        }
        RealmObject placeholder = (RealmObject) object;
        placeholder.realm$store = realm.store;
        placeholder.realm$follower = new InMemoryStore.ObjectFollower(realm.store, placeholder,
                new ArrayList<>(conditions));
        placeholder.realm$follower.schedule();
        return object;
    }
}
