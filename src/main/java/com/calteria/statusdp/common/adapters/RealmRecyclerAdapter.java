package com.calteria.statusdp.common.adapters;

import android.support.v7.widget.RecyclerView;

import io.realm.OrderedRealmCollection;
import io.realm.au;
import io.realm.aw;
import io.realm.bd;
import io.realm.q;
import io.realm.r;

/**
 * Adapts an OrderedRealmCollection to a RecyclerView. With autoUpdate set, it listens for
 * collection changes only while attached to a RecyclerView.
 */
public abstract class RealmRecyclerAdapter<T extends aw, S extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<S> {

    private OrderedRealmCollection<T> collection;
    private final boolean automaticUpdate;
    private final r listener;

    public RealmRecyclerAdapter(OrderedRealmCollection<T> data, boolean autoUpdate) {
        // A null collection is accepted and behaves as empty. A non-null one must pass b(), or
        // construction throws.
        if (data != null && !data.b()) {
            throw new IllegalStateException("Only use this adapter with managed RealmCollection, " +
                    "for un-managed lists you can just use the BaseRecyclerViewAdapter");
        }
        collection = data;
        automaticUpdate = autoUpdate;
        // The listener is null when autoUpdate is false. add and remove are only reached when
        // automaticUpdate is true, so the null is never passed.
        listener = automaticUpdate ? createListener() : null;
    }

    private void addListener(OrderedRealmCollection<T> data) {
        if (data instanceof bd) {
            ((bd) data).a(listener);
        } else if (data instanceof au) {
            ((au) data).a(listener);
        } else {
            // Only bd and au collections can take a listener. Any other type throws here and on
            // removal.
            throw new IllegalArgumentException("RealmCollection not supported: " + data.getClass());
        }
    }

    private void removeListener(OrderedRealmCollection<T> data) {
        if (data instanceof bd) {
            ((bd) data).b(listener);
        } else if (data instanceof au) {
            ((au) data).b(listener);
        } else {
            throw new IllegalArgumentException("RealmCollection not supported: " + data.getClass());
        }
    }

    private r createListener() {
        return new r() {
            @Override
            public void a(Object results, q changeSet) {
                // A null change set goes to the no-argument c() instead of per-range calls.
                if (changeSet == null) {
                    RealmRecyclerAdapter.this.c();
                    return;
                }
                // Deletions are notified in reverse order.
                q.a_2[] deletions = changeSet.a();
                // Walking the ranges from last to first keeps the start index of each earlier
                // range pointing at the same items while later ones are removed.
                for (int i = deletions.length - 1; i >= 0; i--) {
                    q.a_2 range = deletions[i];
                    RealmRecyclerAdapter.this.c(range.a, range.b);
                    RealmRecyclerAdapter.this.a(range.a, collection.size());
                }

                q.a_2[] insertions = changeSet.b();
                // Insertions are applied only after every deletion, in ascending range order.
                for (q.a_2 range : insertions) {
                    RealmRecyclerAdapter.this.b(range.a, range.b);
                    RealmRecyclerAdapter.this.a(range.a, collection.size());
                }

                q.a_2[] changeRanges = changeSet.c();
                for (q.a_2 range : changeRanges) {
                    RealmRecyclerAdapter.this.a(range.a, range.b);
                }
            }
        };
    }

    private boolean hasCollection() {
        // Without a collection, or when a() is false, the adapter reports 0 items, getItem returns
        // null and no listener is attached.
        return (collection != null) && collection.a();
    }

    @Override
    public int a() {
        if (hasCollection()) {
            return collection.size();
        } else {
            return 0;
        }
    }

    @Override
    public void a(RecyclerView recyclerView) {
        super.a(recyclerView);
        // The listener is added here and removed on detach, each only if hasCollection() holds at
        // that moment.
        if (automaticUpdate && hasCollection()) {
            addListener(collection);
        }
    }

    @Override
    public void b(RecyclerView recyclerView) {
        super.b(recyclerView);
        if (automaticUpdate && hasCollection()) {
            removeListener(collection);
        }
    }

    public T getItem(int index) {
        if (hasCollection()) {
            return collection.get(index);
        } else {
            return null;
        }
    }

    @Override
    public long b(int index) {
        // The position itself serves as the id, so an item's id changes whenever it moves.
        return index;
    }
}
