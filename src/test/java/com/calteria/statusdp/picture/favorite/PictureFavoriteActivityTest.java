/*
 * Robolectric tests of the favourites screen. Each test seeds the default Realm through
 * favourite(), which writes a Picture row and a matching PictureFavorite row carrying a creation
 * time, then launches the activity with open(). Because loading is asynchronous, the tests poll
 * the adapter and the views with waitUntil before asserting. They check the newest-first order,
 * the extras sent to the detail screen, removal by the heart, the reset menu with its confirm
 * dialog, and the empty state. The realm and controller fields are shared by the helpers and
 * released in tearDown.
 */
package com.calteria.statusdp.picture.favorite;

import static com.calteria.statusdp.picture.PictureTestSupport.row;
import static com.calteria.statusdp.picture.PictureTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calteria.statusdp.R;
import com.calteria.statusdp.picture.Picture;
import com.calteria.statusdp.picture.featured.PictureFeatured;
import com.calteria.statusdp.picture.PictureTestSupport;
import com.calteria.statusdp.picture.detail.PictureDetailActivity;

import java.util.Date;

import io.realm.Realm;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PictureFavoriteActivityTest {

    /**
     * The test's own handle on the default Realm, used both to seed rows and to read them back
     * after the activity has acted; closed in tearDown.
     */
    private Realm realm;
    /**
     * Stays null until open() runs, so tearDown only drives the lifecycle for tests that launched
     * the activity.
     */
    private ActivityController<PictureFavoriteActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The support reset runs before the default instance is opened, so the instance is taken
        // after it.
        PictureTestSupport.reset();
        realm = Realm.getDefaultInstance();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // The activity is paused, stopped and destroyed before the test's Realm is closed, so
            // it winds down its own work first.
            controller.pause().stop().destroy();
        }
        realm.close();
    }

    /** A favourite made at the given time, with the picture row it was taken from. */
    private void favourite(final int id, final long time) {
        // Both rows are written in one transaction, so the activity never sees a favourite without
        // its picture; the Picture row's favourite flag is set so clearing it can be checked
        // later.
        realm.executeTransaction(r -> {
            Picture picture = new Picture();
            picture.setId(id);
            picture.setThumbnail("http://assets.picturehub.example/profiles/dp/posts/thumbnail/" + id + ".jpg");
            picture.setImage("http://assets.picturehub.example/profiles/dp/posts/source/" + id + ".jpg");
            picture.setResolution(600);
            picture.setSize(2048);
            picture.setFavorite(true);
            r.copyToRealm(picture);
            PictureFavorite favorite = new PictureFavorite();
            favorite.setId(id);
            favorite.setThumbnail(picture.getThumbnail());
            favorite.setImage(picture.getImage());
            favorite.setResolution(600);
            favorite.setSize(2048);
            // The time is in milliseconds, and it alone decides the order on screen; the tests use
            // 1000, 2000 and 3000.
            favorite.setCreatedAt(new Date(time));
            r.copyToRealm(favorite);
        });
    }

    private PictureFavoriteActivity open() {
        // setup() takes the activity through creation up to resumed and visible; the intent
        // carries a "title" extra.
        controller = Robolectric.buildActivity(PictureFavoriteActivity.class,
                new Intent().putExtra("title", "Favourites")).setup();
        return controller.get();
    }

    private static RecyclerView grid(PictureFavoriteActivity activity) {
        return activity.findViewById(R.id.rvPosts);
    }

    private static int count(PictureFavoriteActivity activity) {
        return grid(activity).getAdapter().getItemCount();
    }

    private static int idAt(PictureFavoriteActivity activity, int position) {
        // Cast to PictureFavoriteAdapter to read the stored row at a position, not just the count.
        return ((PictureFavoriteAdapter) grid(activity).getAdapter()).getItem(position).getId();
    }

    private static boolean shown(PictureFavoriteActivity activity, int id) {
        // Both INVISIBLE and GONE count as not shown.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * The empty state means the alert is visible, the list is not, and the alert title equals
     * err_favorite_title.
     */
    private static void assertEmptyState(PictureFavoriteActivity activity) {
        assertTrue(shown(activity, R.id.avAlert));
        assertFalse(shown(activity, R.id.rvPosts));
        assertEquals(activity.getString(R.string.err_favorite_title),
                ((TextView) activity.findViewById(R.id.avTextViewTitle)).getText().toString());
    }

    @Test
    public void listsTheFavouritesNewestFirstAndOpensTheDetail() {
        // Inserted as 5 at 1000, 9 at 3000, then 7 at 2000, so the expected 9, 7, 5 can only come
        // from sorting by time, newest first, and not from insertion order or id.
        favourite(5, 1000);
        favourite(9, 3000);
        favourite(7, 2000);
        final PictureFavoriteActivity activity = open();
        waitUntil("the favourites", () -> count(activity) == 3);
        assertEquals(9, idAt(activity, 0));
        assertEquals(7, idAt(activity, 1));
        assertEquals(5, idAt(activity, 2));
        assertTrue(shown(activity, R.id.rvPosts));
        assertFalse("no alert over the list", shown(activity, R.id.avAlert));
        // Every listed row is a favourite, so its heart is drawn selected.
        assertTrue(row(grid(activity), 0).findViewById(R.id.ibFavorite).isSelected());

        // Row 1 is id 7; the detail intent must carry mode 3, the id, the full image URL rather
        // than the thumbnail, and isFavorite true.
        row(grid(activity), 1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PictureDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("mode", 0));
        assertEquals(7, next.getIntExtra("id", 0));
        assertEquals("http://assets.picturehub.example/profiles/dp/posts/source/7.jpg", next.getStringExtra("pictureUrl"));
        assertTrue(next.getBooleanExtra("isFavorite", false));
    }

    @Test
    public void theHeartRemovesAFavouriteAndTheMenuResetsThemAll() {
        favourite(5, 1000);
        favourite(9, 3000);
        favourite(7, 2000);
        // A featured row for id 7 with its heart set lets the reset be checked against the
        // featured list too.
        realm.executeTransaction(r -> {
            PictureFeatured featured = new PictureFeatured();
            featured.setId(7);
            featured.setFavorite(true);
            r.insert(featured);
        });
        final PictureFavoriteActivity activity = open();
        waitUntil("the favourites", () -> count(activity) == 3);

        // Row 0 is id 9, the newest; its heart removes it, so id 7 moves up and Picture 9 loses
        // its favourite flag.
        row(grid(activity), 0).findViewById(R.id.ibFavorite).performClick();
        waitUntil("one favourite less", () -> count(activity) == 2);
        assertEquals(7, idAt(activity, 0));
        assertFalse(realm.where(Picture.class).equalTo("id", 9).findFirst().isFavorite());

        shadowOf(activity).clickMenuItem(R.id.action_reset_favorites);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Nothing is expected to change here, so settle gives pending work a chance to run instead
        // of polling for a condition.
        PictureTestSupport.settle();
        assertEquals("cancel keeps them", 2, count(activity));

        shadowOf(activity).clickMenuItem(R.id.action_reset_favorites);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming clears the list and also the whole PictureFavorite table in Realm.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("no favourites", () -> count(activity) == 0);
        assertEquals(0, realm.where(PictureFavorite.class).findAll().size());
        waitUntil("the empty state", () -> shown(activity, R.id.avAlert));
        assertEmptyState(activity);
        // the hearts on the other lists go too
        waitUntil("no hearts", () -> !realm.where(Picture.class).equalTo("id", 7).findFirst().isFavorite()
                && !realm.where(PictureFeatured.class).equalTo("id", 7).findFirst().isFavorite());
        // Picture 5 was still a favourite before the reset; it is checked without waiting, once
        // the wait on id 7 has passed.
        assertFalse(realm.where(Picture.class).equalTo("id", 5).findFirst().isFavorite());
    }

    @Test
    public void withoutFavouritesItShowsTheEmptyState() {
        final PictureFavoriteActivity activity = open();
        waitUntil("the empty state", () -> shown(activity, R.id.avAlert));
        assertEmptyState(activity);
    }
}
