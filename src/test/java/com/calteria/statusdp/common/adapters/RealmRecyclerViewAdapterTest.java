/*
 * Checks that RealmRecyclerViewAdapter keeps a RecyclerView in step with a live Realm query. Each
 * test starts from an emptied StatusGroup table and a RecyclerView with a linear layout manager.
 * Realm posts change notices to the main looper, so the tests idle it before reading the rows
 * shown or the notices an observer got. shownNames lays the view out at 480x2000 so every row
 * fits, then reads the TextView children in order. NameAdapter is a minimal subclass that shows
 * each group's name in one TextView.
 */
package com.calteria.statusdp.common.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calteria.statusdp.status.group.StatusGroup;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RealmRecyclerViewAdapterTest {

    private Realm realm;
    private RecyclerView recyclerView;

    @Before
    public void setUp() {
        realm = Realm.getDefaultInstance();
        // Emptying the table first keeps rows from earlier tests out of the results; idling runs
        // the notices from this delete before any adapter is attached.
        realm.executeTransaction(r -> r.delete(StatusGroup.class));
        ShadowLooper.idleMainLooper();
        recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        recyclerView.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        // Without animations the children are just the rows the list settles on.
        recyclerView.setItemAnimator(null);
    }

    @After
    public void tearDown() {
        realm.close();
    }

    @Test
    public void listFollowsInsertsAndDeletesOfItsLiveResults() {
        // findAll on the open Realm gives a managed live result, empty after setUp, so the list
        // starts with no rows.
        recyclerView.setAdapter(new NameAdapter(realm.where(StatusGroup.class).findAll()));
        assertEquals(List.of(), shownNames());

        realm.executeTransaction(r -> {
            r.insert(group(1, "Love"));
            r.insert(group(2, "Life"));
            r.insert(group(3, "Fun"));
        });
        assertEquals(List.of("Love", "Life", "Fun"), shownNames());

        // Deleting the middle group (id 2) must remove only its row, leaving Love then Fun.
        realm.executeTransaction(r -> r.where(StatusGroup.class).equalTo("id", 2).findFirst().deleteFromRealm());
        assertEquals(List.of("Love", "Fun"), shownNames());
    }

    @Test
    public void detachedAdapterIsNoLongerTold() {
        NameAdapter adapter = new NameAdapter(realm.where(StatusGroup.class).findAll());
        recyclerView.setAdapter(adapter);
        List<String> notices = new ArrayList<>();
        // Records only insert notices, as "start+count".
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notices.add("inserted " + positionStart + "+" + itemCount);
            }
        });

        realm.executeTransaction(r -> r.insert(group(1, "Love")));
        ShadowLooper.idleMainLooper();
        // Detaching the adapter must stop its notices, so the second insert adds nothing and only
        // the first, one row at position 0, is recorded.
        recyclerView.setAdapter(null);
        realm.executeTransaction(r -> r.insert(group(2, "Life")));
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("inserted 0+1"), notices);
    }

    @Test
    public void unmanagedCollectionIsRefused() {
        // A RealmList created with new is unmanaged, and the constructor refuses it with
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> new NameAdapter(new RealmList<StatusGroup>()));
    }

    private static StatusGroup group(int id, String name) {
        // Only id and name vary between groups; the picture URL is built from the id and the other
        // arguments are fixed.
        return new StatusGroup(id, name, "http://assets.picturehub.example/group/source/" + id + ".png", 0, "", "");
    }

    /** Runs the posted change notices, lays the list out and reads the rows it shows. */
    private List<String> shownNames() {
        ShadowLooper.idleMainLooper();
        // Exact specs give a fixed 480x2000 area, tall enough for all three rows to be laid out as
        // children.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            names.add(((TextView) recyclerView.getChildAt(i)).getText().toString());
        }
        return names;
    }

    private static class NameAdapter extends RealmRecyclerViewAdapter<StatusGroup, RecyclerView.ViewHolder> {

        NameAdapter(OrderedRealmCollection<StatusGroup> data) {
            super(data, true);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(getItem(position).getName());
        }
    }
}
