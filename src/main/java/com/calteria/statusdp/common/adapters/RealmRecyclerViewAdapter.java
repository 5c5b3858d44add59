/*
 * Binds a managed Realm ordered collection to a RecyclerView, treating a null or invalid
 * collection as empty in getItemCount and getItem. When auto-update is on, the constructor creates
 * one change listener. That listener is attached to the collection only while a RecyclerView holds
 * the adapter, and updateData moves it to a new collection. Each change set the listener receives
 * becomes removal, insertion and change notifications. Subclasses supply the view holders and
 * binding.
 */
package com.calteria.statusdp.common.adapters;

import android.support.v7.widget.RecyclerView;

import io.realm.OrderedRealmCollection;
import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollectionChangeListener;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.RealmResults;

public abstract class RealmRecyclerViewAdapter<T extends RealmModel, S extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<S> {

    private OrderedRealmCollection<T> collection;
    private final boolean automaticUpdate;
    /**
     * Null when automaticUpdate is false. Otherwise the same instance is both added and removed,
     * so removal always matches what was added.
     */
    private final OrderedRealmCollectionChangeListener listener;

    public RealmRecyclerViewAdapter(OrderedRealmCollection<T> data, boolean autoUpdate) {
        // A null collection is accepted and behaves as empty. A non-null one must pass isManaged(),
        // or construction throws.
        if (data != null && !data.isManaged()) {
            throw new IllegalStateException("Only use this adapter with managed RealmCollection, " +
                    "for un-managed lists you can just use the BaseRecyclerViewAdapter");
        }
        collection = data;
        automaticUpdate = autoUpdate;
        // Built once here rather than per attach, so that removeListener can find the exact object
        // that addListener registered.
        listener = automaticUpdate ? createListener() : null;
    }

    private void addListener(OrderedRealmCollection<T> data) {
        if (data instanceof RealmResults) {
            ((RealmResults) data).addChangeListener(listener);
        } else if (data instanceof RealmList) {
            ((RealmList) data).addChangeListener(listener);
        } else {
            // Only RealmResults and RealmList collections can take a listener. Any other type
            // throws here and on removal.
            throw new IllegalArgumentException("RealmCollection not supported: " + data.getClass());
        }
    }

    private void removeListener(OrderedRealmCollection<T> data) {
        if (data instanceof RealmResults) {
            ((RealmResults) data).removeChangeListener(listener);
        } else if (data instanceof RealmList) {
            ((RealmList) data).removeChangeListener(listener);
        } else {
            throw new IllegalArgumentException("RealmCollection not supported: " + data.getClass());
        }
    }

    private OrderedRealmCollectionChangeListener createListener() {
        return new OrderedRealmCollectionChangeListener() {
            @Override
            public void onChange(Object results, OrderedCollectionChangeSet changeSet) {
                // A null change set goes to the no-argument notifyDataSetChanged() instead of
                // per-range calls.
                if (changeSet == null) {
                    RealmRecyclerViewAdapter.this.notifyDataSetChanged();
                    return;
                }
                // Deletions are notified in reverse order.
                OrderedCollectionChangeSet.Range[] deletions = changeSet.getDeletionRanges();
                // Deletion ranges use the old indices. Notifying from the last range backwards
                // keeps each earlier startIndex correct. With ranges (1, length 2) and (5, length
                // 1), removing 5 first leaves 1 to 2 untouched, while removing 1 to 2 first would
                // shift old index 5 to 3.
                for (int i = deletions.length - 1; i >= 0; i--) {
                    OrderedCollectionChangeSet.Range range = deletions[i];
                    RealmRecyclerViewAdapter.this.notifyItemRangeRemoved(range.startIndex, range.length);
                    // collection.size() is the size after the change, so every item from
                    // startIndex to the end is marked changed and rebound. For example, a size of
                    // 10 and startIndex 3 give 7 changed items.
                    RealmRecyclerViewAdapter.this.notifyItemRangeChanged(range.startIndex, collection.size() - range.startIndex);
                }

                OrderedCollectionChangeSet.Range[] insertions = changeSet.getInsertionRanges();
                for (OrderedCollectionChangeSet.Range range : insertions) {
                    RealmRecyclerViewAdapter.this.notifyItemRangeInserted(range.startIndex, range.length);
                    // The same rebinding of the tail as for deletions. With a size of 12 after the
                    // insert and startIndex 4, items 4 to 11 are marked changed.
                    RealmRecyclerViewAdapter.this.notifyItemRangeChanged(range.startIndex, collection.size() - range.startIndex);
                }

                OrderedCollectionChangeSet.Range[] changeRanges = changeSet.getChangeRanges();
                for (OrderedCollectionChangeSet.Range range : changeRanges) {
                    // Modified rows only need their own range refreshed, since their positions did
                    // not move.
                    RealmRecyclerViewAdapter.this.notifyItemRangeChanged(range.startIndex, range.length);
                }
            }
        };
    }

    private boolean hasCollection() {
        // Without a collection, or when isValid() is false, the adapter reports 0 items, getItem
        // returns null and no listener is attached.
        return (collection != null) && collection.isValid();
    }

    @Override
    public int getItemCount() {
        if (hasCollection()) {
            return collection.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // A null or invalid collection gets no listener. The same condition guards removal in
        // onDetachedFromRecyclerView.
        if (automaticUpdate && hasCollection()) {
            addListener(collection);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // If the collection became invalid after attaching, this check is false and removeListener
        // is not called.
        if (automaticUpdate && hasCollection()) {
            removeListener(collection);
        }
    }

    /**
     * Shows another collection (or none). While a RecyclerView shows the adapter, the listener
     * moves from the old collection to the new one.
     */
    public void updateData(OrderedRealmCollection<T> data) {
        // hasObservers() is true while a RecyclerView observes the adapter. Without one, no
        // listener is moved here, and onAttachedToRecyclerView later attaches it to whatever
        // collection is current.
        if (automaticUpdate && hasObservers()) {
            if (hasCollection()) {
                removeListener(collection);
            }
            // A null or invalid new collection gets no listener. An unsupported collection type
            // makes addListener throw IllegalArgumentException before the field is replaced.
            if (data != null && data.isValid()) {
                addListener(data);
            }
        }
        // The collection is replaced and fully refreshed even when auto-update is off.
        collection = data;
        notifyDataSetChanged();
    }

    public T getItem(int index) {
        if (hasCollection()) {
            // The index is not checked here, so an out-of-range value is handled by
            // collection.get.
            return collection.get(index);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int index) {
        // The id is the position itself: item 4 has id 4, and an item gets a new id when its
        // position changes.
        return index;
    }
}
