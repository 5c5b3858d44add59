/*
 * Drives HomeActivity under Robolectric against a local ApiServer and compares what it shows with
 * api-data.json, read from next to the ApiServer class. Expected counts, titles and ids are all
 * derived from that JSON. Each test starts from a fresh server, a deleted default Realm, cleared
 * preferences and a sticky connectivity broadcast. startHome builds the activity and polls with
 * waitFor, which steps the main looper in 20 ms slices while real threads do the network work. The
 * helpers reach the tabs through the pager, and click drains the started-activity queues first, so
 * nextStarted returns only the intent that the click caused.
 */
package com.calteria.statusdp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import apiserver.ApiServer;

import com.calteria.statusdp.AppData;
import com.calteria.statusdp.EventBus;
import com.calteria.statusdp.Prefs;
import com.calteria.statusdp.R;
import com.calteria.statusdp.TestAnalytics;
import com.calteria.statusdp.TestNetwork;
import com.calteria.statusdp.ad.fullscreen.AdFullscreenDialogFragment;
import com.calteria.statusdp.api.ApiClient;
import com.calteria.statusdp.picture.PictureActivity;
import com.calteria.statusdp.picture.detail.PictureDetailActivity;
import com.calteria.statusdp.picture.favorite.PictureFavoriteActivity;
import com.calteria.statusdp.picture.group.PictureGroupActivity;
import com.calteria.statusdp.setting.SettingActivity;
import com.calteria.statusdp.status.StatusActivity;
import com.calteria.statusdp.status.favorite.StatusFavoriteActivity;
import com.calteria.statusdp.status.featured.StatusFeatured;
import com.calteria.statusdp.status.group.StatusGroupActivity;
import com.calteria.statusdp.status.share.StatusShareBottomSheet;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The home screen against the API server stand-in: both tabs, their buttons, search, settings. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private ApiServer server;
    /**
     * The parsed api-data.json, read again in each setUp; items, shownCollections and tagId filter
     * it into expected values.
     */
    private JsonObject data;
    /**
     * Kept so a test can drive the lifecycle further, as backTwiceLeavesAndAFinishCleansUp does
     * with pause, stop and destroy.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start().useForApp();
        ApiClient.reset();
        try (InputStreamReader reader = new InputStreamReader(
                ApiServer.class.getResourceAsStream("api-data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        // Deleting the default Realm file gives each test an empty store, so featured items and
        // collections can only come from this run's requests.
        Realm.deleteRealm(Realm.getDefaultConfiguration());
        Prefs.getPreferences().edit().clear().putBoolean("isFirstRun", false).commit();
        // What the system does on a device: the connectivity broadcast is sticky.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
                new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void startHome() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
        // All four lists must be filled before a test goes on; the tabs load on their own, so
        // waiting on one tab alone would let a test race the other.
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return statusTab().mFeaturedPosts.getAdapter().getItemCount() > 0
                        && pictureTab().mFeaturedPosts.getAdapter().getItemCount() > 0
                        && statusTab().mCollection.getAdapter().getItemCount() > 0
                        && pictureTab().mCollection.getAdapter().getItemCount() > 0;
            }
        });
    }

    /**
     * Polls until done holds or 15 s of wall-clock time pass. Each round advances the main looper
     * by 20 ms so posted and delayed work runs, then sleeps 20 ms of real time so background
     * threads can progress. fail throws, so the loop never outlives the deadline.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            frame();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs what is due on the main looper and one frame (layout, drawing). */
    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static View item(RecyclerView list, int position) {
        // Scrolling first matters because a RecyclerView binds holders only for positions in view;
        // for an unbound position findViewHolderForAdapterPosition returns null and the next
        // access throws.
        list.scrollToPosition(position);
        frame();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Each getNext call removes one queued intent and returns null once its queue is empty, so
     * both loops stop once every earlier start has been discarded.
     */
    private void drain() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // nothing
        }
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // nothing
        }
    }

    private HomeStatusFragment statusTab() {
        // The cast holds only while the status tab sits at pager position 0.
        return (HomeStatusFragment) activity.mPager.getAdapter().instantiateItem(activity.mPager, 0);
    }

    private HomePictureFragment pictureTab() {
        return (HomePictureFragment) activity.mPager.getAdapter().instantiateItem(activity.mPager, 1);
    }

    private void showTab(int position) {
        // Passing false turns off the smooth scroll, so the switch is done within the following
        // frame.
        activity.mPager.setCurrentItem(position, false);
        frame();
    }

    private void click(View view) {
        // Draining first keeps an intent left from an earlier step from being taken as this
        // click's; performClick returns true only if a click listener is set.
        drain();
        assertTrue(view.performClick());
        // ButterKnife's debouncing listener takes clicks again once the main looper has run.
        frame();
    }

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Returns the objects of the JSON array named list whose integer field key equals value, in
     * file order. For example, items("statuses", "is_featured", 1) gives the featured statuses,
     * and the first of them is expected in the first featured row.
     */
    private List<JsonObject> items(String list, String key, int value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray(list)) {
            JsonObject item = element.getAsJsonObject();
            if (item.get(key).getAsInt() == value) {
                found.add(item);
            }
        }
        return found;
    }

    /**
     * Gives what a tab is expected to list: collections of that type with status 1, in ascending
     * priority. List.sort is stable, so collections with equal priority keep file order, and an
     * index in this list is used as a row position.
     */
    private List<JsonObject> shownCollections(int type) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject collection : items("collections", "type", type)) {
            if (collection.get("status").getAsInt() == 1) {
                found.add(collection);
            }
        }
        found.sort((a, b) -> a.get("priority").getAsInt() - b.get("priority").getAsInt());
        return found;
    }

    private JsonObject collectionOfKind(int type, int kind) {
        for (JsonObject collection : shownCollections(type)) {
            // Returns the first match in priority order. The AssertionError makes a data file
            // without such a collection fail plainly instead of with a null.
            if (collection.get("kind").getAsInt() == kind) {
                return collection;
            }
        }
        throw new AssertionError("no collection of kind " + kind);
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown also checks ancestors, so text inside a hidden container is skipped; EditText
        // and Button are TextView subclasses and count too.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Visits the tree depth first, parent before children, so texts come out in
            // layout-tree order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private void assertList(Intent intent, Class<? extends Activity> screen, int mode, String title) {
        assertNotNull("nothing started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The default -1 stands for no extra, so passing -1 as mode asserts the intent carries no
        // mode at all, as for the Explore and Favourites buttons.
        assertEquals(mode, intent.getIntExtra("mode", -1));
        assertEquals(title, intent.getStringExtra("title"));
    }

    @Test
    public void opensWithBothTabsAndTheirFeaturedItemsFromTheServer() {
        startHome();

        assertEquals(2, activity.mTabLayout.getTabCount());
        assertNotNull(activity.mTabLayout.getTabAt(0).getIcon());
        assertNotNull(activity.mTabLayout.getTabAt(1).getIcon());
        assertEquals("Search statuses", ((EditText) activity.findViewById(R.id.svEditTextSearch)).getHint().toString());

        List<JsonObject> statuses = items("statuses", "is_featured", 1);
        assertEquals(statuses.size(), statusTab().mFeaturedPosts.getAdapter().getItemCount());
        // The list has not been scrolled, so child 0 is the row for position 0, the first featured
        // status in file order.
        assertTrue(texts(statusTab().mFeaturedPosts.getChildAt(0))
                .contains(statuses.get(0).get("content").getAsString()));
        List<JsonObject> collections = shownCollections(1);
        assertEquals(collections.size(), statusTab().mCollection.getAdapter().getItemCount());
        for (int i = 0; i < collections.size(); i++) {
            // A collection row must show its title and no other text, hence the one-element list;
            // item scrolls to each position, so rows off screen are checked too.
            assertEquals(Arrays.asList(collections.get(i).get("title").getAsString()),
                    texts(item(statusTab().mCollection, i)));
        }
        assertEquals(View.GONE, statusTab().mFeaturedProgress.getVisibility());
        assertEquals(View.GONE, statusTab().mFeaturedAlertView.getVisibility());

        showTab(1);
        assertEquals("Search pictures", ((EditText) activity.findViewById(R.id.svEditTextSearch)).getHint().toString());
        assertEquals(items("pictures", "is_featured", 1).size(),
                pictureTab().mFeaturedPosts.getAdapter().getItemCount());
        assertEquals(shownCollections(2).size(), pictureTab().mCollection.getAdapter().getItemCount());

        NotificationManager notifications =
                (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // getNotificationChannel returns null for an id that was never created, so each assert
        // proves the launch created that channel.
        assertNotNull(notifications.getNotificationChannel("update"));
        assertNotNull(notifications.getNotificationChannel("promotion"));
        assertNotNull(notifications.getNotificationChannel("other"));
    }

    @Test
    public void aFailedLoadShowsItsAlertAndRetryAndReloadLoad() throws Exception {
        // The port is kept so a later server can take the same address; with the server stopped
        // first, every load at launch fails.
        int port = server.getPort();
        server.stop();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return statusTab().mFeaturedAlertView.getVisibility() == View.VISIBLE
                        && pictureTab().mFeaturedAlertView.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, statusTab().mFeaturedPosts.getVisibility());
        assertEquals(View.VISIBLE, statusTab().mFeaturedReload.getVisibility());

        // Reusing the port lets the retries succeed without resetting ApiClient.
        server = ApiServer.start(port).useForApp();
        // The status tab is retried through its alert's action button and the picture tab through
        // its reload button, so both paths are covered.
        click(statusTab().mFeaturedAlertView.findViewById(R.id.avButtonAction));
        click(pictureTab().mFeaturedReload);
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return statusTab().mFeaturedPosts.getAdapter().getItemCount() > 0
                        && pictureTab().mFeaturedPosts.getAdapter().getItemCount() > 0;
            }
        });
        assertEquals(View.GONE, statusTab().mFeaturedAlertView.getVisibility());
        assertEquals(View.GONE, pictureTab().mFeaturedReload.getVisibility());
        assertEquals(View.VISIBLE, pictureTab().mFeaturedPosts.getVisibility());
    }

    @Test
    public void aLaunchWithNoNetworkShowsTheAlertInBothTabsAndLoadsWhenItIsBack() {
        TestNetwork.change(RuntimeEnvironment.getApplication(), false);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
        waitFor(() -> statusTab().mFeaturedAlertView.getVisibility() == View.VISIBLE
                && pictureTab().mFeaturedAlertView.getVisibility() == View.VISIBLE);
        // With the network reported off at launch, both tabs are expected to show the internet
        // alert title rather than any other alert.
        String title = activity.getString(R.string.err_internet_title);
        assertEquals(title, ((TextView) statusTab().mFeaturedAlertView.findViewById(R.id.avTextViewTitle)).getText().toString());
        assertEquals(title, ((TextView) pictureTab().mFeaturedAlertView.findViewById(R.id.avTextViewTitle)).getText().toString());

        // Turning the network back on, with no click, must be enough for both tabs to load.
        TestNetwork.change(RuntimeEnvironment.getApplication(), true);
        waitFor(() -> statusTab().mFeaturedPosts.getAdapter().getItemCount() > 0
                && pictureTab().mFeaturedPosts.getAdapter().getItemCount() > 0);
    }

    @Test
    public void aTabsViewMadeAgainShowsItsAd() {
        startHome();
        for (Fragment tab : new Fragment[] {statusTab(), pictureTab()}) {
            ViewGroup ads = (ViewGroup) tab.getView().findViewById(R.id.flAdContainer);
            assertEquals(1, ads.getChildCount());
            AdView ad = (AdView) ads.getChildAt(0);
            // What the pager does with a tab that it releases and shows again.
            activity.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
            activity.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
            frame();
            ads = (ViewGroup) tab.getView().findViewById(R.id.flAdContainer);
            assertEquals(1, ads.getChildCount());
            // assertSame needs the very same AdView object in the new view, not a freshly made ad.
            assertSame(ad, ads.getChildAt(0));
        }
    }

    @Test
    public void eachButtonOpensItsScreenWithItsExtras() {
        startHome();

        click(statusTab().mExploreButton);
        assertList(nextStarted(), StatusGroupActivity.class, -1, "Explore");
        click(statusTab().mFavoriteButton);
        assertList(nextStarted(), StatusFavoriteActivity.class, -1, "Favourites");
        click(statusTab().mNewestButton);
        assertList(nextStarted(), StatusActivity.class, 1, "Newest");

        showTab(1);
        click(pictureTab().mExploreButton);
        assertList(nextStarted(), PictureGroupActivity.class, -1, "Explore");
        click(pictureTab().mFavoriteButton);
        assertList(nextStarted(), PictureFavoriteActivity.class, -1, "Favourites");
        click(pictureTab().mNewestButton);
        assertList(nextStarted(), PictureActivity.class, 1, "Newest");

        // A featured picture opens its detail in mode 2.
        JsonObject picture = items("pictures", "is_featured", 1).get(0);
        click(pictureTab().mFeaturedPosts.getChildAt(0).findViewById(R.id.flItem));
        Intent detail = nextStarted();
        assertEquals(PictureDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("mode", -1));
        assertEquals(picture.get("id").getAsInt(), detail.getIntExtra("id", -1));

        // A featured status opens its share sheet.
        showTab(0);
        click(statusTab().mFeaturedPosts.getChildAt(0).findViewById(R.id.rlItem));
        boolean sheet = false;
        // The sheet is looked for by type among all fragments the manager holds.
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            sheet |= fragment instanceof StatusShareBottomSheet;
        }
        assertTrue("the share sheet is shown", sheet);

        click(activity.mSettingsButton);
        org.robolectric.shadows.ShadowActivity.IntentForResult settings =
                shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), settings.intent.getComponent().getClassName());
        // The settings screen is started for a result with request code 301; the settings tests
        // below answer that request through receiveResult.
        assertEquals(301, settings.requestCode);
    }

    /** Adds a shown collection in front of the tab's row, as a featured response would. */
    private void addCollection(final String json) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insert(new Gson().fromJson(json, com.calteria.statusdp.home.collection.Collection.class));
            }
        });
        realm.close();
        frame();
    }

    @Test
    public void aCollectionTapOpensItByItsKind() {
        startHome();

        JsonObject list = collectionOfKind(1, 1);
        // indexOf turns the collection into its row position using the same filter and order the
        // tab is expected to use; JsonObject equality compares content.
        click(item(statusTab().mCollection, shownCollections(1).indexOf(list)));
        Intent intent = nextStarted();
        assertList(intent, StatusActivity.class, 5, list.get("title").getAsString());
        assertEquals(list.get("filter_tags").getAsString(), intent.getStringExtra("filterTagIds"));
        assertEquals(list.get("tags").getAsString(), intent.getStringExtra("tagIds"));

        // This kind 2 collection carries both an app and a web link, and the click is expected to
        // open the app link.
        addCollection("{id: 91, type: 1, status: 1, priority: 0, kind: 2, title: 'Our app',"
                + " url_app: 'market://details?id=com.example.app', url_web: 'http://www.example.com/app'}");
        click(item(statusTab().mCollection, 0));
        intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.example.app", intent.getDataString());

        showTab(1);
        list = collectionOfKind(2, 1);
        click(item(pictureTab().mCollection, shownCollections(2).indexOf(list)));
        intent = nextStarted();
        assertList(intent, PictureActivity.class, 5, list.get("title").getAsString());
        assertEquals(list.get("tags").getAsString(), intent.getStringExtra("tagIds"));

        // This kind 3 collection has only a web link, and that is what the view intent opens.
        addCollection("{id: 92, type: 2, status: 1, priority: 0, kind: 3, title: 'Our blog',"
                + " url_web: 'http://www.example.com/blog'}");
        click(item(pictureTab().mCollection, 0));
        intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.example.com/blog", intent.getDataString());
    }

    /** Types the text letter by letter, as a user does, and picks the first suggestion. */
    private void pickFirstSuggestion(final String text) {
        EditText input = activity.findViewById(R.id.svEditTextSearch);
        final RecyclerView suggestions = activity.findViewById(R.id.svRecyclerViewSuggestions);
        input.requestFocus();
        input.setText(text.substring(0, text.length() - 1));
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return suggestions.getAdapter().getItemCount() > 0;
            }
        });
        input.setText(text);
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return suggestions.isShown() && suggestions.getChildCount() > 0
                        && texts(suggestions.getChildAt(0)).toString().contains(text);
            }
        });
        click(suggestions.getChildAt(0));
    }

    private void submit(String query) {
        // Draining first makes the next getNextStartedActivityForResult return this search.
        // IME_ACTION_SEARCH plays the keyboard's search key, and idle runs what it posted.
        drain();
        EditText input = activity.findViewById(R.id.svEditTextSearch);
        input.setText(query);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The id of the tag of that name in the server's list. */
    private String tagId(String list, String name) {
        for (JsonElement tag : data.getAsJsonArray(list)) {
            if (tag.getAsJsonObject().get("tag").getAsString().equals(name)) {
                // The id is returned as a string because the tagIds extra it is compared with is a
                // string.
                return tag.getAsJsonObject().get("id").getAsString();
            }
        }
        throw new AssertionError("no tag " + name + " in " + list);
    }

    @Test
    public void aTagPickAndAQueryInEachTabOpenTheRightList() {
        startHome();

        pickFirstSuggestion("frie");
        Intent intent = nextStarted();
        assertEquals(StatusActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("mode", -1));
        // The picked tag is whichever suggestion shows first, so the test checks only that it
        // contains the typed text and that its id matches the server list.
        String tag = intent.getStringExtra("title");
        assertTrue(tag, tag.contains("frie"));
        assertEquals(tagId("status_tags", tag), intent.getStringExtra("tagIds"));

        submit("morning");
        org.robolectric.shadows.ShadowActivity.IntentForResult search =
                shadowOf(activity).getNextStartedActivityForResult();
        assertList(search.intent, StatusActivity.class, 3, "morning");
        assertEquals("morning", search.intent.getStringExtra("query"));
        // A query search is started for a result with request code 101, apart from the 301 of
        // settings.
        assertEquals(101, search.requestCode);

        showTab(1);
        pickFirstSuggestion("love");
        intent = nextStarted();
        assertEquals(PictureActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("mode", -1));
        assertEquals(tagId("picture_tags", intent.getStringExtra("title")), intent.getStringExtra("tagIds"));

        submit("kitten");
        search = shadowOf(activity).getNextStartedActivityForResult();
        assertList(search.intent, PictureActivity.class, 3, "kitten");
    }

    @Test
    public void voiceSearchSearchesTheFirstResultOrSaysItIsMissing() {
        startHome();

        // Calls the same hook the search box uses; Robolectric records the speech intent instead
        // of running a recognizer.
        activity.launchForResult(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 201);
        Intent speech = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Two results come back and only the first, "good night", becomes the query.
        shadowOf(activity).receiveResult(speech, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                        new ArrayList<>(Arrays.asList("good night", "good light"))));
        assertList(shadowOf(activity).getNextStartedActivityForResult().intent, StatusActivity.class, 3, "good night");

        // With activity checks on, starting an intent that nothing resolves throws
        // ActivityNotFoundException; the home screen is then expected to show the unsupported
        // message.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.launchForResult(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 201);
        frame();
        assertTrue(texts(activity.getWindow().getDecorView())
                .contains("Voice search is not supported on this device"));
    }

    @Test
    public void theSettingsResultLeadsToARestart() {
        startHome();

        click(activity.mSettingsButton);
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, new Intent().putExtra("action", 1));
        assertEquals("The app restarts to apply the change", ShadowToast.getTextOfLatestToast());
        // Right after the result only the toast shows and the activity is still running, so the
        // restart is delayed.
        assertFalse(activity.isFinishing());

        // Two seconds of looper time let the delayed restart run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent restart = nextStarted();
        assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
        Realm realm = Realm.getDefaultInstance();
        // Action 1 restarts without clearing, so the stored featured statuses are still there.
        assertEquals("the data is kept", items("statuses", "is_featured", 1).size(),
                realm.where(StatusFeatured.class).findAll().size());
        realm.close();
    }

    @Test
    public void theResetDataResultClearsTheDataOnRestart() {
        startHome();

        click(activity.mSettingsButton);
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Action 2 differs from action 1: after the restart the stored featured statuses are gone.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, new Intent().putExtra("action", 2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        Realm realm = Realm.getDefaultInstance();
        assertEquals(0, realm.where(StatusFeatured.class).findAll().size());
        realm.close();

        // the restarted app stores the server's featured items again
        startHome();
        assertEquals(items("statuses", "is_featured", 1).size(), statusTab().mFeaturedPosts.getAdapter().getItemCount());
        assertEquals(items("pictures", "is_featured", 1).size(), pictureTab().mFeaturedPosts.getAdapter().getItemCount());
    }

    @Test
    public void backTwiceLeavesAndAFinishCleansUp() {
        startHome();
        EventBus bus = AppData.getEventBus();

        activity.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        // Three seconds of looper time pass, so the next back press counts as a first press again
        // and only the press right after it finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        activity.onBackPressed();
        assertFalse("a back after 3 s counts as the first", activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        controller.pause().stop().destroy();
        // Destroying the finished activity must replace the app's EventBus, checked by object
        // identity.
        assertNotSame(bus, AppData.getEventBus());
    }

    @Test
    public void aFullscreenAdShowsItsArgumentsAndOpensItsLink() throws Exception {
        startHome();
        // A real PNG in the cache directory gives the dialog an image at a local path, with no
        // network needed.
        File image = new File(activity.getCacheDir(), "ad.png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        JsonObject ad = new JsonObject();
        ad.addProperty("id", 3);
        ad.addProperty("action", 2);
        ad.addProperty("title", "Try it");
        ad.addProperty("summary", "A new app");
        ad.addProperty("button", "Open");
        ad.addProperty("url_image", image.getPath());
        ad.addProperty("url_web", "http://www.example.com/app");
        Bundle args = new Bundle();
        args.putString("ad", ad.toString());
        // The screen name sent to analytics again once the dialog closes, as the last assert
        // checks.
        args.putString("ParentScreenName", "Status Home View");
        AdFullscreenDialogFragment dialog = new AdFullscreenDialogFragment();
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "ad");
        shadowOf(Looper.getMainLooper()).idle();

        View root = dialog.getDialog().getWindow().getDecorView();
        assertTrue(texts(root).containsAll(Arrays.asList("Try it", "A new app", "Open")));
        // The ad JSON has no icon field, and the icon view is expected to be gone.
        assertEquals(View.GONE, root.findViewById(R.id.ivIcon).getVisibility());

        click(root.findViewById(R.id.btnAction));
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.example.com/app", intent.getDataString());

        click(root.findViewById(R.id.ibClose));
        // findFragmentByTag returns null once the dismissal has been committed.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ad"));
        assertEquals("the parent screen again", "screen Status Home View", TestAnalytics.lastScreen());
    }
}
