/*
 * Drives PictureActivity under Robolectric against ApiServer: each test opens the screen with
 * intent extras and watches its RecyclerView adapter, alert view and progress views. setUp calls
 * PictureTestSupport.reset() for a freshly seeded store and default settings. Each opened
 * controller is kept in opened, so tearDown destroys every screen before the shared Realm instance
 * is closed. Loading runs in the background and lands on the main thread, so most checks go
 * through PictureTestSupport.waitUntil, which pumps the main looper until the condition holds. The
 * network is switched on through PictureTestSupport.network only after the screen exists, so its
 * broadcast reaches a listening screen.
 */
package com.calteria.statusdp.picture;

import static com.calteria.statusdp.picture.PictureTestSupport.layout;
import static com.calteria.statusdp.picture.PictureTestSupport.network;
import static com.calteria.statusdp.picture.PictureTestSupport.row;
import static com.calteria.statusdp.picture.PictureTestSupport.settle;
import static com.calteria.statusdp.picture.PictureTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calteria.statusdp.AppData;
import com.calteria.statusdp.R;
import com.calteria.statusdp.picture.detail.PictureDetailActivity;
import com.calteria.statusdp.picture.favorite.PictureFavorite;
import com.calteria.statusdp.setting.Setting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import io.realm.Realm;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PictureActivityTest {

    /**
     * Controllers of screens still alive. close removes one, so tearDown never destroys the same
     * screen twice.
     */
    private final List<ActivityController<PictureActivity>> opened = new ArrayList<>();
    private Realm realm;

    @Before
    public void setUp() throws Exception {
        PictureTestSupport.reset();
        // One instance serves the whole test for the favourite queries. tearDown closes it only
        // after the screens are destroyed.
        realm = Realm.getDefaultInstance();
    }

    @After
    public void tearDown() {
        for (ActivityController<PictureActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
        realm.close();
    }

    private PictureActivity open(Intent intent) {
        ActivityController<PictureActivity> controller = Robolectric.buildActivity(PictureActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * extras are read as alternating key and value pairs. "mode" and "colorId" are parsed to int
     * and every other key stays a string, so ("mode", "2", "tagIds", "15") gives int mode 2 and
     * string tagIds "15". An odd count throws on the missing value.
     */
    private PictureActivity openOnline(String... extras) {
        Intent intent = new Intent();
        intent.putExtra("title", "Pictures");
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i].equals("mode") || extras[i].equals("colorId")) {
                intent.putExtra(extras[i], Integer.parseInt(extras[i + 1]));
            } else {
                intent.putExtra(extras[i], extras[i + 1]);
            }
        }
        PictureActivity activity = open(intent);
        network(true);
        return activity;
    }

    /**
     * Returns as soon as it has removed the controller, so the for-each loop never steps on after
     * the list has changed.
     */
    private void close(PictureActivity activity) {
        for (ActivityController<PictureActivity> controller : opened) {
            if (controller.get() == activity) {
                controller.pause().stop().destroy();
                opened.remove(controller);
                return;
            }
        }
    }

    private static RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.rvPosts);
    }

    private static int count(Activity activity) {
        return grid(activity).getAdapter().getItemCount();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static Picture picture(Activity activity, int position) {
        return (Picture) ((PictureAdapter) grid(activity).getAdapter()).getItem(position);
    }

    /**
     * Ids in adapter order. Tests that need order-free checks wrap the result in a HashSet.
     */
    private List<Integer> ids(Activity activity) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < count(activity); i++) {
            ids.add(picture(activity, i).getId());
        }
        return ids;
    }

    /**
     * The list is laid out first, so it has a size and rows to scroll. The large scrollBy reaches
     * the last row, which the tests expect to request the next page.
     */
    private void scrollToEnd(Activity activity) {
        RecyclerView list = grid(activity);
        layout(list);
        list.scrollBy(0, 1000000);
    }

    @Test
    public void loadsTheNewestPageByPageAndStopsAtTheLastPage() {
        final PictureActivity activity = openOnline("mode", "1");
        waitUntil("the first page", () -> count(activity) == 20);
        assertTrue(shown(activity, R.id.rvPosts));
        assertFalse(shown(activity, R.id.pbProgress));
        assertFalse(shown(activity, R.id.avAlert));

        // Pages come 20 at a time: 20, then 40, then the short last page.
        scrollToEnd(activity);
        waitUntil("the second page", () -> count(activity) == 40);
        scrollToEnd(activity);
        // 60 pictures, one of them above the default family filter
        waitUntil("the last page", () -> count(activity) == 59);
        // 59 distinct ids for 59 rows means no picture repeats across the three pages.
        assertEquals(59, new HashSet<>(ids(activity)).size());

        // settle gives any further request time to land, so the unchanged count and hidden bottom
        // progress show that no fourth page is asked for.
        scrollToEnd(activity);
        settle();
        assertEquals("no page after the last", 59, count(activity));
        assertFalse(shown(activity, R.id.bottomProgressView));
    }

    @Test
    public void eachModeShowsThePicturesOfItsExtras() {
        // Each screen is closed before the next opens, so only one is listening to the network at
        // a time.
        PictureActivity tag = openOnline("mode", "2", "tagIds", "15");
        waitUntil("the tag's pictures", () -> count(tag) == 4);
        assertEquals(new HashSet<>(Arrays.asList(1, 2, 3, 40)), new HashSet<>(ids(tag)));
        close(tag);

        // Multi-valued extras are pipe-separated id lists, passed as strings.
        PictureActivity group = openOnline("mode", "4", "filterTagIds", "584|237", "tagIds", "33|833|85");
        waitUntil("the group's pictures", () -> count(group) == 1);
        assertEquals(Arrays.asList(32), ids(group));
        close(group);

        PictureActivity colour = openOnline("mode", "6", "colorId", "6");
        waitUntil("the colour's pictures", () -> count(colour) == 5);
        // Every tile is checked against the requested colour, not just the count.
        for (int i = 0; i < 5; i++) {
            assertEquals(6, picture(colour, i).getColorId());
        }
        close(colour);

        PictureActivity search = openOnline("mode", "3", "query", "kitten");
        waitUntil("the search result", () -> count(search) > 0);
        assertTrue(ids(search).contains(1));
        close(search);

        // the family filter from the settings goes to the server: only picture 60 has these
        // tags, and it is above the default filter
        PictureActivity filtered = openOnline("mode", "5", "tagIds", "40|55");
        // The alert, not an empty grid alone, is the sign that the request came back with nothing.
        waitUntil("no result under the default filter", () -> shown(filtered, R.id.avAlert));
        assertEquals(0, count(filtered));
        close(filtered);

        // The setting is saved before the next screen opens, so that screen sends the wider filter
        // and gets picture 60.
        Setting setting = AppData.getSettings();
        setting.setFamilyFilter(2);
        AppData.saveSettings(setting);
        PictureActivity all = openOnline("mode", "5", "tagIds", "40|55");
        waitUntil("the collection's picture", () -> count(all) == 1);
        assertEquals(Arrays.asList(60), ids(all));
    }

    @Test
    public void aSearchWithoutResultsReturnsToItsCaller() {
        PictureActivity activity = openOnline("mode", "3", "query", "no such picture anywhere");
        waitUntil("the no-result alert", () -> shown(activity, R.id.avAlert));
        assertFalse(shown(activity, R.id.rvPosts));
        assertEquals(0, count(activity));

        // On the no-result alert the action button is expected to return RESULT_OK and finish.
        activity.findViewById(R.id.avButtonAction).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedSearchReloadsFromTheAlertsButton() throws Exception {
        // The server is stopped before the screen opens, so the first request fails. The finally
        // restarts it even if an assertion fails, which the click below and later tests need.
        PictureTestSupport.stopServer();
        final PictureActivity activity;
        try {
            activity = openOnline("mode", "3", "query", "kitten");
            waitUntil("the failure alert", () -> shown(activity, R.id.avAlert));
            assertEquals(0, count(activity));
        } finally {
            PictureTestSupport.restartServer();
        }

        // The same alert button that closes the empty search is expected here to reload, so the
        // screen keeps running.
        activity.findViewById(R.id.avButtonAction).performClick();
        waitUntil("the search result", () -> count(activity) > 0);
        assertTrue(ids(activity).contains(1));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void offlineItSaysSoAndLoadsOnceConnected() {
        // Opened directly rather than through openOnline, so the first network change the screen
        // sees is the disconnect.
        Intent intent = new Intent().putExtra("mode", 1).putExtra("title", "New");
        PictureActivity activity = open(intent);
        network(false);
        waitUntil("the no-internet alert", () -> shown(activity, R.id.avAlert));
        assertEquals(activity.getString(R.string.err_internet_title),
                ((TextView) activity.findViewById(R.id.avTextViewTitle)).getText().toString());
        assertFalse(shown(activity, R.id.rvPosts));

        network(true);
        waitUntil("the first page", () -> count(activity) == 20);
        assertTrue(shown(activity, R.id.rvPosts));
        assertFalse(shown(activity, R.id.avAlert));
    }

    @Test
    public void aFailedNextPageKeepsTheGridAndRetries() throws Exception {
        PictureActivity activity = openOnline("mode", "1");
        waitUntil("the first page", () -> count(activity) == 20);

        // Stopping only after the first page makes the next-page request the one that fails, so
        // the grid must keep its 20 tiles.
        PictureTestSupport.stopServer();
        try {
            scrollToEnd(activity);
            waitUntil("the retry bar", () -> shown(activity, R.id.bottomAlertView));
            assertTrue(shown(activity, R.id.rvPosts));
            assertFalse(shown(activity, R.id.avAlert));
            assertEquals(20, count(activity));
        } finally {
            PictureTestSupport.restartServer();
        }

        activity.findViewById(R.id.bavButtonRetry).performClick();
        waitUntil("the second page", () -> count(activity) == 40);
        assertFalse(shown(activity, R.id.bottomAlertView));
    }

    @Test
    public void theHeartShowsAndTogglesTheFavourite() {
        // The favourite row exists before the screen opens, so the grid must mark picture 40 from
        // the store alone.
        realm.executeTransaction(r -> {
            PictureFavorite favorite = new PictureFavorite();
            favorite.setId(40);
            favorite.setCreatedAt(new Date());
            r.copyToRealm(favorite);
        });
        PictureActivity activity = openOnline("mode", "2", "tagIds", "15");
        waitUntil("the tag's pictures", () -> count(activity) == 4);
        RecyclerView list = grid(activity);
        for (int i = 0; i < 4; i++) {
            assertEquals("heart of picture " + picture(activity, i).getId(), picture(activity, i).getId() == 40,
                    row(list, i).findViewById(R.id.ibFavorite).isSelected());
        }

        // The position of picture 1 is looked up because the tests never rely on the server's
        // order within a tag.
        final int position = ids(activity).indexOf(1);
        row(list, position).findViewById(R.id.ibFavorite).performClick();
        // The store and the heart are waited on separately, since the write and the redraw land at
        // different times.
        waitUntil("picture 1 a favourite", () -> realm.where(PictureFavorite.class).equalTo("id", 1).findFirst() != null);
        waitUntil("its heart on", () -> row(list, position).findViewById(R.id.ibFavorite).isSelected());
        assertTrue(picture(activity, position).isFavorite());

        row(list, position).findViewById(R.id.ibFavorite).performClick();
        waitUntil("picture 1 no favourite", () -> realm.where(PictureFavorite.class).equalTo("id", 1).findFirst() == null);
        waitUntil("its heart off", () -> !row(list, position).findViewById(R.id.ibFavorite).isSelected());
        assertFalse(picture(activity, position).isFavorite());
        // A holder left non-recyclable would mean a tile change was still running.
        assertTrue("each change of the tile is finished", list.getChildViewHolder(row(list, position)).isRecyclable());
    }

    @Test
    public void aTileOpensThePictureDetail() {
        // Mode 6 with colour 6 yields five tiles, so position 2 is a real tile to click.
        PictureActivity activity = openOnline("mode", "6", "colorId", "6");
        waitUntil("the colour's pictures", () -> count(activity) == 5);
        Picture picture = picture(activity, 2);

        row(grid(activity), 2).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PictureDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen is expected to get mode 1 from the grid. isFavorite defaults to true
        // in the check, so a missing extra fails it.
        assertEquals(1, next.getIntExtra("mode", 0));
        assertEquals(picture.getId(), next.getIntExtra("id", 0));
        assertEquals(picture.getThumbnail(), next.getStringExtra("thumbnailUrl"));
        assertEquals(picture.getImage(), next.getStringExtra("pictureUrl"));
        assertFalse(next.getBooleanExtra("isFavorite", true));
        assertEquals(picture.getResolution(), next.getIntExtra("resolution", 0));
        assertEquals(picture.getDownloadCount(), next.getIntExtra("downloads", -1));
        assertEquals(picture.getSizeInKB(), next.getStringExtra("size"));
    }
}
