/*
 * Drives the favourites screen under Robolectric against the Realm store, which cleanState deletes
 * and seeds again before each test. A test first writes favourite rows, plus matching Status or
 * StatusFeatured rows, in one transaction, then builds the activity and drains the main looper so
 * the list binds. It then reads the RecyclerView rows, the alert view and the progress bar, and
 * checks both the screen and the Realm rows after a heart tap or a menu action. The activity
 * controller is kept so tearDown can take the screen down before the test's own Realm is closed.
 */
package com.calteria.statusdp.status.favorite;

import static com.calteria.statusdp.status.StatusTestSupport.cleanState;
import static com.calteria.statusdp.status.StatusTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calteria.statusdp.R;
import com.calteria.statusdp.status.Status;
import com.calteria.statusdp.status.featured.StatusFeatured;

import io.realm.Realm;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StatusFavoriteActivityTest {

    /**
     * The test's own Realm handle, opened after cleanState, used both to write rows before launch
     * and to check what the screen changed.
     */
    private Realm realm;
    /**
     * Stays null until launch runs, which is why tearDown checks it before driving the lifecycle
     * down.
     */
    private ActivityController<StatusFavoriteActivity> controller;
    private StatusFavoriteActivity activity;

    @Before
    public void setUp() throws Exception {
        // cleanState deletes the default Realm, so the test's instance is opened only after it.
        cleanState();
        realm = Realm.getDefaultInstance();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Pause, stop and destroy run in lifecycle order, so the activity is gone before the
            // Realm is closed on the next line.
            controller.pause().stop().destroy();
        }
        realm.close();
    }

    /** Favourites 1, 2, 3 made one after the other; status 2 is also in the status list. */
    private void storeFavorites() {
        // One transaction writes favourites 1 to 3 with createdAt 1000, 2000 and 3000 ms, so
        // newest first gives 3, 2, 1, the order the first test asserts.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (int id = 1; id <= 3; id++) {
                    StatusFavorite favorite = new StatusFavorite();
                    favorite.setId(id);
                    favorite.setContent("status " + id);
                    favorite.setCreatedAt(new Date(1000L * id));
                    realm.insert(favorite);
                }
                // A Status row with id 2 carrying the favourite flag lets the heart and reset
                // tests check that the flag on the status list goes as well.
                Status status = new Status();
                status.setId(2);
                status.setContent("status 2");
                status.setFavorite(true);
                realm.insert(status);
            }
        });
    }

    private void launch() {
        // setup() runs create, start, postCreate, resume and visible, so the list is laid out;
        // idle then drains the work those steps queued.
        controller = Robolectric.buildActivity(StatusFavoriteActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private RecyclerView list() {
        return (RecyclerView) activity.findViewById(R.id.rvPosts);
    }

    private String rowText(int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this only
        // reads positions already on screen.
        RecyclerView.ViewHolder holder = list().findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(R.id.tvStatus)).getText().toString();
    }

    private boolean visible(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * The empty state: the list hidden, the alert shown, and its title set to the favourites-empty
     * string.
     */
    private void assertEmptyState() {
        assertFalse(visible(R.id.rvPosts));
        assertTrue(visible(R.id.avAlert));
        assertEquals(activity.getString(R.string.err_favorite_title),
                ((TextView) activity.findViewById(R.id.avTextViewTitle)).getText().toString());
    }

    @Test
    public void listsFavoritesNewestFirstWithoutTheAlert() {
        storeFavorites();
        launch();

        assertEquals(3, list().getAdapter().getItemCount());
        assertEquals("status 3", rowText(0));
        assertEquals("status 2", rowText(1));
        assertEquals("status 1", rowText(2));
        // The first row's heart is selected, marking it as a favourite.
        assertTrue(list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ibFavorite).isSelected());
        assertTrue(visible(R.id.rvPosts));
        assertFalse("no alert over the list", visible(R.id.avAlert));
        assertFalse(visible(R.id.pbProgress));
    }

    @Test
    public void withoutFavoritesTheEmptyStateShows() {
        launch();

        assertEquals(0, list().getAdapter().getItemCount());
        assertEmptyState();
    }

    @Test
    public void theHeartRemovesAFavoriteAndItsFlag() {
        storeFavorites();
        launch();

        // Position 1 is status 2 in newest-first order, the one that also has a Status row, so
        // both stores can be checked after the tap.
        list().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ibFavorite).performClick();
        idle();

        // Three rows less one leaves two; the list stays visible because it is not empty.
        assertEquals(2, list().getAdapter().getItemCount());
        assertEquals(0, realm.where(StatusFavorite.class).equalTo("id", 2).findAll().size());
        assertFalse(realm.where(Status.class).equalTo("id", 2).findFirst().isFavorite());
        assertTrue(visible(R.id.rvPosts));
    }

    @Test
    public void theMenuResetsAllFavoritesOnlyAfterConfirming() {
        storeFavorites();
        // A featured row for id 2 flagged as favourite, so a reset has to clear the heart in the
        // favourites, Status and StatusFeatured stores.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                StatusFeatured featured = new StatusFeatured();
                featured.setId(2);
                featured.setFavorite(true);
                realm.insert(featured);
            }
        });
        launch();

        // The handler is called with a fake menu item, no inflated menu needed; the confirmation
        // is then the latest dialog Robolectric recorded.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_reset_favorites));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // Cancelling first: all three favourites must still be there afterwards.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(3, realm.where(StatusFavorite.class).findAll().size());

        // A second selection builds a new dialog, so the latest dialog is read again.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_reset_favorites));
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // After confirming, the dialog is closed, the favourites are all gone and the screen falls
        // back to its empty state.
        assertFalse(dialog.isShowing());
        assertEquals(0, realm.where(StatusFavorite.class).findAll().size());
        assertEmptyState();
        // the hearts on the other lists go too
        assertFalse(realm.where(Status.class).equalTo("id", 2).findFirst().isFavorite());
        assertFalse(realm.where(StatusFeatured.class).equalTo("id", 2).findFirst().isFavorite());
    }
}
