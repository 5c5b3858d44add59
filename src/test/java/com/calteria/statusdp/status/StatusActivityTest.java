/*
 * Runs the status list screen in Robolectric against the server's data and Realm, launching it
 * with the extras its callers pass and checking rows, stored Status records and what the screen
 * shows. launch() builds the activity, observes the view model's state and only then sets
 * connectivity; each state delivered is recorded in shown by describe(), which notes the state and
 * which progress, list and alert views were visible at that moment. waitForRows waits until the
 * adapter holds the expected count and the last recorded state is not progress. Expected ids come
 * from StatusTestSupport.statusIds and searchHits, which read the same data the server serves, and
 * firstPage cuts them to one page of 20.
 */
package com.calteria.statusdp.status;

import static com.calteria.statusdp.status.StatusTestSupport.cleanState;
import static com.calteria.statusdp.status.StatusTestSupport.data;
import static com.calteria.statusdp.status.StatusTestSupport.idle;
import static com.calteria.statusdp.status.StatusTestSupport.network;
import static com.calteria.statusdp.status.StatusTestSupport.statusIds;
import static com.calteria.statusdp.status.StatusTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calteria.statusdp.AppData;
import com.calteria.statusdp.R;
import com.calteria.statusdp.api.ApiClient;
import com.calteria.statusdp.common.models.ViewResponseModel;
import com.calteria.statusdp.setting.Setting;
import com.calteria.statusdp.status.favorite.StatusFavorite;
import com.calteria.statusdp.status.share.StatusShareBottomSheet;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import apiserver.ApiServer;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StatusActivityTest {

    /** The family filter of the default settings, which the server applies. */
    private static final int FILTER = Setting.getDefaultSettings().getFamilyFilter();

    private Realm realm;
    /**
     * Kept so tearDown can destroy the activity; it stays null if a test never launched one.
     */
    private ActivityController<StatusActivity> controller;
    private StatusActivity activity;
    /** The list's states, each with whether progress, list and alerts showed once it was handled. */
    private final List<String> shown = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // cleanState runs before the Realm instance is opened, so the instance the checks use sees
        // the state it leaves.
        cleanState();
        realm = Realm.getDefaultInstance();
    }

    @After
    public void tearDown() {
        // A test that fails before launching leaves controller null; a test that relaunched leaves
        // only its latest activity here.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        realm.close();
    }

    private Intent intent(int mode, String title) {
        // Only "mode" and "title" are set here; tests add tagIds, filterTagIds or query as a
        // launch needs.
        return new Intent(RuntimeEnvironment.getApplication(), StatusActivity.class)
                .putExtra("mode", mode).putExtra("title", title);
    }

    /** Starts the screen as its callers do; connected unless told otherwise. */
    private void launch(Intent intent, boolean connected) {
        controller = Robolectric.buildActivity(StatusActivity.class, intent).setup();
        activity = controller.get();
        // The observer is added after setup(); LiveData hands it the current state at once, and
        // network() follows so the screen's reaction to connectivity is recorded too.
        ViewModelProviders.of(activity).get(StatusViewModel.class).getViewState().observe(activity,
                new Observer<ViewResponseModel>() {
                    @Override
                    public void onChanged(ViewResponseModel state) {
                        shown.add(describe(state));
                    }
                });
        network(connected);
    }

    private String describe(ViewResponseModel state) {
        // Letters follow the fixed order P, p, L, A, a, so strings compare exactly: "progress:pL"
        // is an in-progress state with the bottom progress and the list showing, "NO_INTERNET:A"
        // an error with only the full alert.
        String name = state.isInProgress() ? "progress" : state.hasError() ? state.getErrorCode().name() : "idle";
        return name + ":" + (visible(R.id.pbProgress) ? "P" : "") + (visible(R.id.bottomProgressView) ? "p" : "")
                + (visible(R.id.rvPosts) ? "L" : "") + (visible(R.id.avAlert) ? "A" : "")
                + (visible(R.id.bottomAlertView) ? "a" : "");
    }

    private boolean visible(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private RecyclerView list() {
        return (RecyclerView) activity.findViewById(R.id.rvPosts);
    }

    private void waitForRows(final int count) throws Exception {
        waitFor(count + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Requiring a non-progress last state stops a count that matches early, such as 0
                // rows before the first load, from ending the wait.
                return list().getAdapter().getItemCount() == count && shown.size() > 0
                        && !shown.get(shown.size() - 1).startsWith("progress");
            }
        });
    }

    private void scrollToEnd() {
        // Jumps to the last row and then scrolls 10 more pixels, idling after each, so a scroll
        // event follows the jump; the tests rely on it to ask for the next page.
        RecyclerView list = list();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        list.scrollBy(0, 10);
        idle();
    }

    private RecyclerView.ViewHolder row(int position) {
        RecyclerView list = list();
        // Scrolling first lets the row be laid out and bound, since
        // findViewHolderForAdapterPosition returns null for rows that are not.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    private static List<Integer> firstPage(List<Integer> ids) {
        // E.g. 35 ids give the first 20; 7 ids give all 7.
        return ids.subList(0, Math.min(20, ids.size()));
    }

    private HashSet<Integer> storedIds() {
        HashSet<Integer> ids = new HashSet<>();
        // Ids of every Status row in Realm, so comparisons are against what the screen stored
        // rather than what the adapter shows.
        for (Status status : realm.where(Status.class).findAll()) {
            ids.add(status.getId());
        }
        return ids;
    }

    private String alertTitle() {
        return ((TextView) activity.findViewById(R.id.avTextViewTitle)).getText().toString();
    }

    @Test
    public void newestListLoadsPageByPageAndStopsAtTheLastPage() throws Exception {
        launch(intent(1, "New"), true);
        waitForRows(20);

        assertEquals("New", activity.getSupportActionBar().getTitle());
        // The first page yields exactly two states: full-screen progress, then the idle list.
        assertEquals("[progress:P, idle:L]", shown.toString());
        RecyclerView.ViewHolder first = row(0);
        assertEquals("1.", ((TextView) first.itemView.findViewById(R.id.tvIndex)).getText().toString());

        scrollToEnd();
        waitForRows(40);
        // Entries 2 and 3 belong to the second page: bottom progress under the list, then idle.
        assertEquals("progress:pL", shown.get(2));
        assertEquals("idle:L", shown.get(3));
        scrollToEnd();
        final int total = statusIds(null, null, FILTER).size();
        // Between 41 and 60 statuses make exactly three pages of 20, the last possibly partial.
        assertTrue(total > 40 && total <= 60);
        waitForRows(total);
        assertEquals(new HashSet<>(statusIds(null, null, FILTER)), storedIds());

        // Page 3 of 3 was the last: scrolling on asks for nothing more.
        scrollToEnd();
        scrollToEnd();
        // Six states are two per page for three pages; the two extra scrolls added none.
        assertEquals(6, shown.size());
        assertEquals(total, list().getAdapter().getItemCount());
        assertFalse(visible(R.id.bottomProgressView));
        assertFalse(visible(R.id.bottomAlertView));
    }

    @Test
    public void tagAndCollectionModesAskForTheirTags() throws Exception {
        launch(intent(2, "Love").putExtra("tagIds", "5"), true);
        waitForRows(firstPage(statusIds("5", null, FILTER)).size());
        assertEquals(new HashSet<>(firstPage(statusIds("5", null, FILTER))), storedIds());
        controller.pause().stop().destroy();

        // shown is cleared so the second launch's states are read on their own.
        shown.clear();
        // Both filterTagIds and tagIds are passed, and the expected ids come from statusIds with
        // both.
        launch(intent(5, "Sweet nothings").putExtra("filterTagIds", "7").putExtra("tagIds", "5"), true);
        waitForRows(firstPage(statusIds("5", "7", FILTER)).size());
        assertEquals(new HashSet<>(firstPage(statusIds("5", "7", FILTER))), storedIds());
    }

    /** The server's statuses whose text or a tag's name holds the words. */
    private HashSet<Integer> searchHits(String words) throws Exception {
        // Ids of tags whose names contain the words, compared as stored without changing case.
        HashSet<String> tags = new HashSet<>();
        for (JsonElement tag : data().getAsJsonArray("status_tags")) {
            if (tag.getAsJsonObject().get("tag").getAsString().contains(words)) {
                tags.add(tag.getAsJsonObject().get("id").getAsString());
            }
        }
        HashSet<Integer> ids = new HashSet<>();
        for (JsonElement element : data().getAsJsonArray("statuses")) {
            JsonObject status = element.getAsJsonObject();
            // A status's "tags" field lists tag ids separated by '|'; sharing any id with the
            // matching tags counts as a hit.
            boolean tagged = !Collections.disjoint(tags, Arrays.asList(status.get("tags").getAsString().split("\\|")));
            // The content is lowercased before the check while the words are used as given.
            if (tagged || status.get("content").getAsString().toLowerCase().contains(words)) {
                ids.add(status.get("id").getAsInt());
            }
        }
        return ids;
    }

    @Test
    public void searchFindsMatchesAndAnEmptySearchReturnsToItsCaller() throws Exception {
        launch(intent(3, "morning").putExtra("query", "morning"), true);
        waitForRows(searchHits("morning").size());
        assertEquals(searchHits("morning"), storedIds());
        controller.pause().stop().destroy();

        shown.clear();
        launch(intent(3, "zzqx").putExtra("query", "zzqxnothing"), true);
        // With no hits, waitForRows(0) returns once a non-progress state arrives with an empty
        // list.
        waitForRows(0);
        assertEquals("NO_RESULTS:A", shown.get(shown.size() - 1));
        assertEquals(activity.getString(R.string.err_noresult_title), alertTitle());
        // The no-results alert's action button closes the screen with RESULT_OK.
        activity.findViewById(R.id.avButtonAction).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aFailedSearchReloadsFromTheAlertsButton() throws Exception {
        // A server is started only to learn a port and then stopped, so the launch below fails;
        // the same port is reused later so the retry reaches the restarted server.
        ApiServer down = ApiServer.start().useForApp();
        int port = down.getPort();
        down.stop();
        ApiClient.reset();
        launch(intent(3, "morning").putExtra("query", "morning"), true);
        waitFor("the failure alert", () -> visible(R.id.avAlert));
        assertEquals(0, list().getAdapter().getItemCount());

        ApiServer back = ApiServer.start(port).useForApp();
        try {
            // The alert's button reloads the search, which now succeeds against the restarted
            // server.
            activity.findViewById(R.id.avButtonAction).performClick();
            waitForRows(searchHits("morning").size());
            assertFalse(activity.isFinishing());
        } finally {
            back.stop();
        }
    }

    @Test
    public void offlineShowsTheAlertAndTheListLoadsOnceConnected() throws Exception {
        launch(intent(1, "New"), false);

        // Offline at launch, the only recorded state is the no-internet error with the full alert.
        assertEquals("[NO_INTERNET:A]", shown.toString());
        assertEquals(activity.getString(R.string.err_internet_title), alertTitle());

        // Reconnecting alone starts the load here; no button is pressed.
        network(true);
        waitForRows(20);
        assertEquals("idle:L", shown.get(shown.size() - 1));
    }

    @Test
    public void aFailedNextPageShowsTheBottomAlertAndItsRetryLoadsIt() throws Exception {
        launch(intent(1, "New"), true);
        waitForRows(20);

        network(false);
        scrollToEnd();
        // A failed next page keeps the list and shows the bottom alert, and the 20 rows already
        // loaded stay.
        assertEquals("NO_INTERNET:La", shown.get(shown.size() - 1));
        assertEquals(20, list().getAdapter().getItemCount());

        network(true);
        idle();
        // Unlike at launch, reconnecting does not fetch the missing page by itself; the bottom
        // alert's retry does.
        assertEquals(20, list().getAdapter().getItemCount());
        activity.findViewById(R.id.bavButtonRetry).performClick();
        waitForRows(40);
        assertEquals("idle:L", shown.get(shown.size() - 1));
    }

    @Test
    public void heartTogglesTheFavoriteWithAPulse() throws Exception {
        launch(intent(1, "New"), true);
        waitForRows(20);
        RecyclerView.ViewHolder holder = row(0);
        // The first id from statusIds is the status shown in row 0.
        final int id = statusIds(null, null, FILTER).get(0);
        View heart = holder.itemView.findViewById(R.id.ibFavorite);
        assertFalse(heart.isSelected());

        heart.performClick();
        // The main looper's frames run the pulse; note its size and the button on the way.
        float largest = 1f;
        boolean waited = false;
        // runOneTask steps the looper one task at a time so the scale and enabled flag can be read
        // mid-pulse; idle() would run straight to the end.
        while (!shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            largest = Math.max(largest, heart.getScaleX());
            waited |= !heart.isEnabled();
        }
        // The pulse peaks at a scale of 1.3 and ends back at 1.
        assertEquals(1.3f, largest, 0.01f);
        assertTrue("the heart waits while it pulses", waited);
        assertTrue(heart.isSelected());
        assertTrue(heart.isEnabled());
        assertEquals(1f, heart.getScaleX(), 0.01f);
        StatusFavorite favorite = realm.where(StatusFavorite.class).equalTo("id", id).findFirst();
        assertNotNull(favorite);
        // Favoriting stores a StatusFavorite and marks the matching Status.
        assertTrue(realm.where(Status.class).equalTo("id", id).findFirst().isFavorite());

        // The second tap's tasks are run by idle(), and the row must still end recyclable, so no
        // animation is left holding it.
        row(0).itemView.findViewById(R.id.ibFavorite).performClick();
        idle();
        assertEquals(0, realm.where(StatusFavorite.class).findAll().size());
        assertFalse(realm.where(Status.class).equalTo("id", id).findFirst().isFavorite());
        assertFalse(row(0).itemView.findViewById(R.id.ibFavorite).isSelected());
        assertTrue("each change of the row, with or without a pulse, is finished", row(0).isRecyclable());

        // Two pulses at once, then all animations are ended: both stop.
        View first = row(0).itemView.findViewById(R.id.ibFavorite);
        View second = row(1).itemView.findViewById(R.id.ibFavorite);
        first.performClick();
        second.performClick();
        // Runs tasks until both buttons are disabled, meaning both pulses are under way, before
        // endAnimations stops them.
        while (first.isEnabled() || second.isEnabled()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        list().getItemAnimator().endAnimations();
        assertTrue(first.isEnabled() && second.isEnabled());
    }

    @Test
    public void aRowTapOpensTheShareSheet() throws Exception {
        launch(intent(2, "Love").putExtra("tagIds", "5"), true);
        waitForRows(firstPage(statusIds("5", null, FILTER)).size());

        row(0).itemView.findViewById(R.id.rlItem).performClick();
        idle();

        StatusShareBottomSheet sheet = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StatusShareBottomSheet) {
                sheet = (StatusShareBottomSheet) fragment;
            }
        }
        assertNotNull(sheet);
    }

    @Test
    public void aNewPageKeepsTheStoredFavorites() throws Exception {
        launch(intent(1, "New"), true);
        waitForRows(20);
        // A favourite that the next page holds.
        final int onPageTwo = statusIds(null, null, FILTER).get(20);
        // Inserted before page two loads, so the test checks that storing that page marks this
        // status from the stored favorite rather than leaving it unmarked.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                StatusFavorite favorite = new StatusFavorite();
                favorite.setId(onPageTwo);
                favorite.setContent("kept");
                favorite.setCreatedAt(new Date());
                realm.insert(favorite);
            }
        });

        scrollToEnd();
        waitForRows(40);

        // isFavorite is compared with 1; exactly one Status must carry it, the one on page two.
        RealmResults<Status> favorites = realm.where(Status.class).equalTo("isFavorite", 1).findAll();
        assertEquals(1, favorites.size());
        assertEquals(onPageTwo, favorites.get(0).getId());
        // Row 20 is the first row of page two.
        assertTrue(row(20).itemView.findViewById(R.id.ibFavorite).isSelected());
    }

    @Test
    public void theFamilyFilterAndFullScreenComeFromTheSettings() throws Exception {
        Setting setting = Setting.getDefaultSettings();
        // FILTER + 1 differs from the default, which the assertion below confirms by a different
        // first page.
        setting.setFamilyFilter(FILTER + 1);
        setting.setFullscreenEnabled(true);
        AppData.saveSettings(setting);

        launch(intent(1, "New"), true);
        waitForRows(20);

        List<Integer> filtered = statusIds(null, null, FILTER + 1).subList(0, 20);
        assertEquals(new HashSet<>(filtered), storedIds());
        assertFalse("the filter changes the first page", filtered.equals(statusIds(null, null, FILTER).subList(0, 20)));
        int flags = activity.getWindow().getAttributes().flags;
        // Full screen from the settings shows as FLAG_FULLSCREEN on the window.
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }
}
