/*
 * Builds a SearchView inside a bare AppCompatActivity and wires it to an AutoCompleteRepository
 * built on the default Realm and the API client. Every listener call is recorded in events and
 * every request state in states. The test thread drives the main looper by hand: waitFor sleeps
 * and idles in turns until a condition holds, and settle does the same for a fixed 600 ms. One
 * server serves the whole class, and each test empties the Tag table so suggestions come only from
 * its own requests.
 */
package com.calteria.statusdp.home.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.calteria.statusdp.R;
import com.calteria.statusdp.api.ApiClient;
import com.calteria.statusdp.common.models.ViewResponseModel;
import com.calteria.statusdp.home.search.autocomplete.AutoCompleteRepository;
import com.calteria.statusdp.home.search.autocomplete.Tag;
import com.calteria.statusdp.home.search.autocomplete.TagSearch;

import apiserver.ApiServer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The search box as the home screen wires it: typed text goes to the repository for the current
 * tab, the stored tags are the suggestions, and the request state drives the box.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchViewTest {

    /**
     * Static because it is started once for the class and shared by every test.
     */
    private static ApiServer server;

    private final List<String> events = new ArrayList<>();
    private final List<ViewResponseModel> states = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private AppCompatActivity activity;
    private Realm realm;
    private SearchView searchView;
    private SearchEditText input;
    private RecyclerView suggestions;
    /**
     * The tab sent with each query; a test sets it to 1 to ask for picture tags.
     */
    private int tab = 0;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start().useForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // The repository subscribes to the typed queries on the io scheduler; subscribing at once
        // keeps a query typed right after the wiring from going to no one.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        ApiClient.reset();
        realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(Tag.class);
            }
        });
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        searchView = new SearchView(activity);
        activity.setContentView(searchView);
        input = (SearchEditText) searchView.findViewById(R.id.svEditTextSearch);
        suggestions = (RecyclerView) searchView.findViewById(R.id.svRecyclerViewSuggestions);
        // Wired last, after the views are found, so the listener and observers attach to this
        // test's SearchView.
        wire(new AutoCompleteRepository(disposables, realm, ApiClient.getInstance().getApiService()));
    }

    @After
    public void tearDown() {
        // Clearing the disposables ends the repository's subscriptions before the Realm they use
        // is closed; RxJavaPlugins.reset puts the normal io scheduler back.
        disposables.clear();
        realm.close();
        RxJavaPlugins.reset();
    }

    private void wire(final AutoCompleteRepository repository) {
        searchView.setActionListener(new SearchView.SearchViewListener() {
            @Override
            public void onSearch(String query) {
                events.add("search " + query);
            }

            @Override
            public void onQueryChanged(String query) {
                events.add("query " + query);
                repository.search(new TagSearch.Query(tab, query));
            }

            @Override
            public void onTagSelected(int position, String tag) {
                events.add("tag " + position + " " + tag);
            }

            @Override
            public void launchForResult(Intent intent, int requestCode) {
                events.add("launch " + intent.getAction() + " " + requestCode);
            }
        });
        // The suggestion rows come straight from the repository's stored tags, while getResults
        // carries only the request state that drives the box.
        searchView.setSuggestions(repository.getTags());
        repository.getResults().observe(activity, new Observer<ViewResponseModel>() {
            @Override
            public void onChanged(ViewResponseModel state) {
                states.add(state);
                searchView.setNetworkResponseProgress(state);
            }
        });
    }

    /**
     * Idles once before the first check so already posted work counts, then sleeps and idles in
     * turns until the condition holds or 10 s of wall-clock time pass.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits past the debounce and the request; nothing may have been asked. */
    private void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Waits for the list to show and for the latest state to be finished, so rows are read only
     * after the request that filled them has ended.
     */
    private void typeAndWaitForSuggestions(String text) throws InterruptedException {
        input.requestFocus();
        input.setText(text);
        waitFor("suggestions", () -> suggestions.getVisibility() == View.VISIBLE
                && !states.isEmpty() && !states.get(states.size() - 1).isInProgress());
    }

    /**
     * Binds a fresh holder for the position instead of reading an on-screen child, so every row
     * can be read whether laid out or not; view type 0 is used for all rows.
     */
    private RecyclerView.ViewHolder row(int position) {
        RecyclerView.Adapter adapter = suggestions.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(suggestions, 0);
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /**
     * Each row must carry exactly one ForegroundColorSpan, and it must cover the query text. For
     * "best friends" with the query "fri", the span has to cover the "fri" inside "friends".
     */
    private List<String> shownRows(String query) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < suggestions.getAdapter().getItemCount(); i++) {
            CharSequence text = ((TextView) row(i).itemView.findViewById(R.id.tvTag)).getText();
            Spanned spanned = (Spanned) text;
            ForegroundColorSpan[] spans = spanned.getSpans(0, text.length(), ForegroundColorSpan.class);
            assertEquals("one highlight in " + text, 1, spans.length);
            assertEquals(query, text.subSequence(spanned.getSpanStart(spans[0]), spanned.getSpanEnd(spans[0])).toString());
            rows.add(text.toString());
        }
        return rows;
    }

    @Test
    public void typingListsTheTabsMatchingTagsWithTheTextHighlighted() throws Exception {
        input.requestFocus();
        input.setText("f");
        input.setText("fr");
        typeAndWaitForSuggestions("fri");
        // "f" and "fr" are replaced within the debounce, so only "fri" is sent; one in-progress
        // state and one finished state make 2.
        assertEquals("quick typing asks once", 2, states.size());
        assertTrue(states.get(0).isInProgress());
        assertEquals(List.of("friendship", "best friends"), shownRows("fri"));
        assertEquals(View.VISIBLE, searchView.findViewById(R.id.svImageViewClear).getVisibility());

        tab = 1;
        states.clear();
        typeAndWaitForSuggestions("heart");
        waitFor("picture tags", () -> suggestions.getAdapter().getItemCount() == 2);
        // Comparing as sets accepts the two picture tags in either order.
        assertEquals(new java.util.TreeSet<>(List.of("broken heart", "heart")), new java.util.TreeSet<>(shownRows("heart")));
    }

    @Test
    public void anEmptyTextAsksNothing() throws Exception {
        input.requestFocus();
        input.setText("");
        // After the debounce has passed, an empty text must have reached neither the listener nor
        // the repository, and the speech button stays shown.
        settle();
        assertEquals(List.of(), events);
        assertEquals(0, states.size());
        assertEquals(View.VISIBLE, searchView.findViewById(R.id.svImageViewSpeech).getVisibility());
    }

    @Test
    public void aPickedTagAndASubmittedQueryReachTheListener() throws Exception {
        typeAndWaitForSuggestions("friendship");
        row(0).itemView.performClick();
        // The listener gets 1 as the position for the first row, as the expected event text shows.
        assertEquals("tag 1 friendship", events.get(events.size() - 1));

        input.requestFocus();
        input.setText("good night");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("search good night", events.get(events.size() - 1));
        // Submitting also empties the box.
        assertEquals("the search closes", "", input.getText().toString());

        searchView.findViewById(R.id.svImageViewSpeech).performClick();
        assertEquals("launch " + RecognizerIntent.ACTION_RECOGNIZE_SPEECH + " 201", events.get(events.size() - 1));
    }

    @Test
    public void aFailedRequestShowsItsStateAndLeavesNoStaleList() throws Exception {
        // A server of its own can be stopped mid-test without breaking the shared one; the URL
        // property and ApiClient.reset point the client at it.
        ApiServer failing = ApiServer.start();
        boolean stopped = false;
        try {
            System.setProperty(ApiServer.URL_PROPERTY, failing.getBaseUrl());
            ApiClient.reset();
            // The new repository is wired over the old one, so the listener and state observer now
            // use the client for this server.
            wire(new AutoCompleteRepository(disposables, realm, ApiClient.getInstance().getApiService()));
            typeAndWaitForSuggestions("love");
            assertTrue(suggestions.getAdapter().getItemCount() > 0);

            failing.stop();
            // stopped keeps finally from stopping this server a second time.
            stopped = true;
            states.clear();
            // Changing the text to "lov" sends a new request to the stopped server.
            input.setText("lov");
            waitFor("the failure", () -> !states.isEmpty() && states.get(states.size() - 1).hasError());
            assertEquals(ViewResponseModel.ErrorCode.REQUEST_FAILED, states.get(states.size() - 1).getErrorCode());
            // After the failure the earlier list for "love" must be removed, not left showing,
            // while the clear button stays because the box still holds text.
            waitFor("the list to empty", () -> suggestions.getAdapter().getItemCount() == 0);
            assertEquals(View.GONE, suggestions.getVisibility());
            assertEquals(View.VISIBLE, searchView.findViewById(R.id.svImageViewClear).getVisibility());
        } finally {
            // Points the URL back at the shared server for the tests that follow; their setUp
            // resets ApiClient so it takes effect.
            System.setProperty(ApiServer.URL_PROPERTY, server.getBaseUrl());
            if (!stopped) {
                failing.stop();
            }
        }
    }
}
