// Stand-in for Realm Java's io.realm.RealmObject, the base class of the models. An object is
// managed when it is a row of an in-memory store (what queries give, and the copies that insert
// and copyToRealm store), or when it comes from findFirstAsync: then it is not valid until a row
// matches its query, and from then on it stands for that row.
package io.realm;

public abstract class RealmObject implements RealmModel {

    transient InMemoryStore realm$store;
    transient boolean realm$deleted;
    transient long realm$version;
    transient InMemoryStore.ObjectFollower realm$follower;

    public final boolean isValid() {
        if (realm$store == null) {
            return true;
        }
        RealmObject row = realm$follower == null ? this : realm$follower.row;
        return row != null && !row.realm$deleted;
    }

    public final void deleteFromRealm() {
        if (realm$store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        RealmObject row = realm$follower == null ? this : realm$follower.row;
        if (row == null) {
            throw new IllegalStateException("Object has not been loaded yet, so it cannot be removed.");
        }
        realm$store.remove(row);
    }

    @SuppressWarnings("unchecked")
    public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        if (realm$store == null) {
            throw new IllegalArgumentException("Only managed objects can be observed.");
        }
        if (realm$follower == null) {
            realm$follower = new InMemoryStore.ObjectFollower(realm$store, this, null);
        }
        // A null listener is kept here; Realm throws IllegalArgumentException for it.
        realm$follower.listeners.add((RealmChangeListener<RealmModel>) (RealmChangeListener<?>) listener);
    }

    public final void removeAllChangeListeners() {
        if (realm$follower != null) {
            realm$follower.listeners.clear();
        }
    }
}
