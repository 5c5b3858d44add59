// Stand-in for Realm Java's io.realm.OrderedRealmCollectionSnapshot: the rows of a RealmResults
// at one moment; it does not follow later commits.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class OrderedRealmCollectionSnapshot<E extends RealmModel> extends AbstractList<E>
        implements OrderedRealmCollection<E> {

    private final InMemoryStore store;
    private final List<RealmObject> rows;

    OrderedRealmCollectionSnapshot(InMemoryStore store, List<RealmObject> rows) {
        this.store = store;
        this.rows = rows;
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
        // Always true in this stub; Realm's snapshot gives false once its Realm is closed.
        return true;
    }

    @Override
    public boolean isManaged() {
        return true;
    }

    public boolean deleteAllFromRealm() {
        store.checkInTransaction();
        for (RealmObject row : rows) {
            store.remove(row);
        }
        return !rows.isEmpty();
    }
}
