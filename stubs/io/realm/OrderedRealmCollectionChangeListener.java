// Stand-in for Realm Java's io.realm.OrderedRealmCollectionChangeListener: told which ranges of
// a live collection were deleted, inserted and changed (a null change set on the first load of
// an async query).
package io.realm;

public interface OrderedRealmCollectionChangeListener<T> {
    void onChange(T t, OrderedCollectionChangeSet changeSet);
}
