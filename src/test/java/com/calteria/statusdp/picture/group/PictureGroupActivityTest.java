/*
 * Robolectric tests of the picture group screen, which shows three lists: colours, plain groups
 * and featured groups. Opening the activity shows seeded rows (12 colours, 37 groups, 10
 * featured); once network(true) is called, the groups are synced from the server when its version
 * differs from the "PictureGroupVersion" preference. The tests rename group 1 in Realm beforehand,
 * so a sync shows up as the name changing back, and an unchanged version as the rename surviving.
 * Clicks on a colour or a group must start PictureActivity with mode 6 or 4 and the matching
 * extras.
 */
package com.calteria.statusdp.picture.group;

import static com.calteria.statusdp.picture.PictureTestSupport.network;
import static com.calteria.statusdp.picture.PictureTestSupport.row;
import static com.calteria.statusdp.picture.PictureTestSupport.settle;
import static com.calteria.statusdp.picture.PictureTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calteria.statusdp.Prefs;
import com.calteria.statusdp.R;
import com.calteria.statusdp.picture.PictureActivity;
import com.calteria.statusdp.picture.PictureTestSupport;
import com.calteria.statusdp.picture.group.color.PictureGroupColorAdapter;

import io.realm.Realm;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PictureGroupActivityTest {

    private Realm realm;
    private ActivityController<PictureGroupActivity> controller;

    @Before
    public void setUp() throws Exception {
        PictureTestSupport.reset();
        realm = Realm.getDefaultInstance();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        realm.close();
    }

    /**
     * Launches through the full lifecycle with a "title" extra; the controller is kept for
     * tearDown.
     */
    private PictureGroupActivity open() {
        controller = Robolectric.buildActivity(PictureGroupActivity.class,
                new Intent().putExtra("title", "Explore")).setup();
        return controller.get();
    }

    private static RecyclerView list(PictureGroupActivity activity, int id) {
        return activity.findViewById(id);
    }

    private static PictureGroup group(PictureGroupActivity activity, int list, int position) {
        // The adapter's item has to be cast to PictureGroup to read its id and flags.
        return (PictureGroup) ((PictureGroupAdapter) list(activity, list).getAdapter()).getItem(position);
    }

    /**
     * Positions depend on the list's order, so the group is found by id; an AssertionError names
     * the id when no row has it.
     */
    private static int positionOf(PictureGroupActivity activity, int list, int groupId) {
        for (int i = 0; i < list(activity, list).getAdapter().getItemCount(); i++) {
            if (group(activity, list, i).getId() == groupId) {
                return i;
            }
        }
        throw new AssertionError("no group " + groupId);
    }

    private void renameGroup(final int id, final String name) {
        // Edits the stored row in a transaction so that whether a sync overwrote it can be seen
        // afterwards.
        realm.executeTransaction(r -> r.where(PictureGroup.class).equalTo("id", id).findFirst().setName(name));
    }

    private String groupName(int id) {
        return realm.where(PictureGroup.class).equalTo("id", id).findFirst().getName();
    }

    @Test
    public void showsTheSeededRowsAndSyncsThemWhenTheVersionDiffers() {
        // Renamed before the activity opens; the sync must bring back "Animals", proving the
        // stored rows were replaced.
        renameGroup(1, "Renamed here");
        final PictureGroupActivity activity = open();

        // These counts are taken before any network call, so they come from the seeded rows.
        assertEquals(12, list(activity, R.id.rvColor).getAdapter().getItemCount());
        assertEquals(37, list(activity, R.id.rvNormal).getAdapter().getItemCount());
        assertEquals(10, list(activity, R.id.rvFeatured).getAdapter().getItemCount());
        for (int i = 0; i < 10; i++) {
            assertEquals(1, group(activity, R.id.rvFeatured, i).getIsFeatured());
        }
        PictureGroupColorAdapter colors = (PictureGroupColorAdapter) list(activity, R.id.rvColor).getAdapter();
        assertEquals("Black", colors.getItem(0).getColorName());
        assertEquals("Black", ((TextView) row(list(activity, R.id.rvColor), 0).findViewById(R.id.tvColorName)).getText().toString());

        network(true);
        // The version preference is awaited first, then the name, since the two may not land
        // together.
        waitUntil("the server's version", () -> "1".equals(Prefs.getPreferences().getString("PictureGroupVersion", null)));
        waitUntil("the server's groups", () -> "Animals".equals(groupName(1)));
        // The sync replaces the rows without changing any list's count.
        assertEquals(37, list(activity, R.id.rvNormal).getAdapter().getItemCount());
        assertEquals(12, list(activity, R.id.rvColor).getAdapter().getItemCount());
        assertEquals(10, list(activity, R.id.rvFeatured).getAdapter().getItemCount());
    }

    @Test
    public void anUnchangedVersionKeepsTheStoredRows() {
        // The version already matches the server's "1", so the sync must leave the rename in
        // place.
        Prefs.getPreferences().edit().putString("PictureGroupVersion", "1").commit();
        renameGroup(1, "Renamed here");
        final PictureGroupActivity activity = open();
        // ViewModelProviders returns the activity-scoped instance, the same one the activity uses.
        final PictureGroupViewModel viewModel = ViewModelProviders.of(activity).get(PictureGroupViewModel.class);

        network(true);
        // isInSync only says the answer arrived; settle lets any write finish before the rename is
        // checked.
        waitUntil("the server's answer", viewModel::isInSync);
        settle();
        assertEquals("Renamed here", groupName(1));
        assertEquals(37, list(activity, R.id.rvNormal).getAdapter().getItemCount());
    }

    @Test
    public void aColourOrAGroupOpensItsPictures() {
        final PictureGroupActivity activity = open();

        // The first colour, "Black", must open the pictures in mode 6 with colorId 1 and its name
        // as the title.
        row(list(activity, R.id.rvColor), 0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PictureActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(6, next.getIntExtra("mode", 0));
        assertEquals(1, next.getIntExtra("colorId", 0));
        assertEquals("Black", next.getStringExtra("title"));

        // Group 14 sends mode 4 with its title and two pipe-separated id strings: "584|237" as
        // filterTagIds and "33|833|85" as tagIds.
        int position = positionOf(activity, R.id.rvNormal, 14);
        row(list(activity, R.id.rvNormal), position).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("mode", 0));
        assertEquals("Breakup \u2642", next.getStringExtra("title"));
        assertEquals("584|237", next.getStringExtra("filterTagIds"));
        assertEquals("33|833|85", next.getStringExtra("tagIds"));

        // Featured group 1 also uses mode 4; its single tag id is sent as "15", with no separator.
        position = positionOf(activity, R.id.rvFeatured, 1);
        row(list(activity, R.id.rvFeatured), position).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(4, next.getIntExtra("mode", 0));
        assertEquals("Animals", next.getStringExtra("title"));
        assertEquals("15", next.getStringExtra("tagIds"));
    }
}
