/*
 * Tests PictureDetailActivity under Robolectric against ApiServer, which serves both API calls and
 * image downloads. Each screen is launched through PictureDetailActivity.start from a bare caller
 * activity, so its intent is built just as real callers build it. setUp re-enables ButterKnife
 * clicks, starts the server, resets ApiClient, empties the Realm tables the screen touches, and
 * mounts a temporary folder with write permission as external storage. Tracking is checked through
 * the service intents the screen starts. Where a repeat must go untracked, ApiIntentService is
 * first run on the first intent so its Realm row exists.
 */
package com.calteria.statusdp.picture.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apiserver.ApiServer;

import butterknife.internal.DebouncingOnClickListener;

import com.bumptech.glide.Glide;
import com.calteria.statusdp.TestNetwork;
import com.calteria.statusdp.R;
import com.calteria.statusdp.TestAnalytics;
import com.calteria.statusdp.api.ApiClient;
import com.calteria.statusdp.api.ApiIntentService;
import com.calteria.statusdp.picture.Picture;
import com.calteria.statusdp.picture.detail.download.PictureDownload;
import com.calteria.statusdp.picture.favorite.PictureFavorite;
import com.calteria.statusdp.picture.featured.PictureFeatured;
import com.calteria.statusdp.picture.share.PictureShare;
import com.calteria.statusdp.picture.share.PictureShareBottomSheet;
import com.calteria.statusdp.report.ReportDialogFragment;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmObject;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/** The picture detail screen against the API server stand-in (API and image host). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureDetailActivityTest {

    /**
     * The id given to every start call and looked up by rows, flagged and saved.
     */
    private static final int PICTURE_ID = 1;
    private static final String THUMBNAIL = "http://assets.picturehub.example/profiles/dp/posts/thumbnail/1.wjBTde.jpg";
    private static final String PICTURE = "http://assets.picturehub.example/profiles/dp/posts/source/1.wjBTde.jpg";
    /**
     * An image URL that the tests expect to fail to load, which brings up the refresh button.
     */
    private static final String MISSING = "http://assets.picturehub.example/profiles/dp/posts/source/none.jpg";

    /**
     * Gives each test a new directory to act as external storage, so saved files never carry over
     * between tests.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // ButterKnife's click debouncing is static: a test that ended before it was re-enabled
        // would swallow this test's first click.
        Field clicksEnabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicksEnabled.setAccessible(true);
        clicksEnabled.setBoolean(null, true);
        // ApiClient is reset after the app is pointed at the new server, so no client from an
        // earlier test is reused.
        server = ApiServer.start().useForApp();
        ApiClient.reset();
        Realm realm = Realm.getDefaultInstance();
        // Emptying these tables lets rows() count only what the current test writes.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(Picture.class);
                realm.delete(PictureFeatured.class);
                realm.delete(PictureFavorite.class);
                realm.delete(PictureDownload.class);
                realm.delete(PictureShare.class);
            }
        });
        realm.close();
        // Storage is mounted, rooted in the temporary folder and writable, which the save tests
        // change step by step.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.getRoot().toPath());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Undoes what setUp pointed at the server, so later test classes start without its URL or
        // proxy settings.
        Glide.tearDown();
        server.stop();
        ApiClient.reset();
        System.clearProperty(ApiServer.URL_PROPERTY);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    // ---- helpers ----

    /** Runs the main looper (and its clock) until done; background work runs meanwhile. */
    private static void waitUntil(BooleanSupplier done) {
        // idleFor also moves the looper clock forward, so delayed posts such as snackbar timing
        // and re-enabled clicks run. A plain idle would not run them. The deadline is 20 seconds.
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /**
     * The looper is idled so the broadcast from TestNetwork reaches the screen before the test
     * goes on.
     */
    private void network(boolean connected) {
        TestNetwork.change(app, connected);
        idle();
    }

    /** Starts the screen as the grid, the home tab and the favourites do, online. */
    private PictureDetailActivity start(int mode, String pictureUrl, boolean favorite) {
        // The caller only receives the started intent. The last three arguments come back in the
        // first test as resolution 600, 17 downloads and "Size: 40 KB".
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PictureDetailActivity.start(caller, mode, PICTURE_ID, THUMBNAIL, pictureUrl, favorite, 600, 17, "40");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        PictureDetailActivity activity = Robolectric.buildActivity(PictureDetailActivity.class, intent).setup().get();
        // The screen already exists when the network comes up, so it receives the connect
        // broadcast.
        network(true);
        return activity;
    }

    /**
     * Returns null while no snackbar is shown, which waitForSnackbar treats as not yet.
     */
    private static String snackbar(PictureDetailActivity activity) {
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private static void waitForSnackbar(PictureDetailActivity activity, String message) {
        waitUntil(() -> message.equals(snackbar(activity)));
    }

    /**
     * Returns the first attached fragment of the given type, or null. Tests call idle() before it
     * so the fragment transaction has run.
     */
    private static <T extends Fragment> T shown(PictureDetailActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return type.cast(fragment);
        return null;
    }

    /**
     * Opens and closes its own Realm, because waitUntil calls it again and again and each call
     * must see the latest writes.
     */
    private static int rows(Class<? extends RealmModel> model) {
        Realm realm = Realm.getDefaultInstance();
        try {
            return realm.where(model).equalTo("id", PICTURE_ID).findAll().size();
        } finally {
            realm.close();
        }
    }

    /**
     * Stores an unmanaged object in its own transaction before the screen opens, so the screen
     * finds it on load.
     */
    private static void store(final RealmObject object) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insert(object);
            }
        });
        realm.close();
    }

    /**
     * Runs the service on an intent the screen started, so its Realm row exists before the "not
     * tracked again" checks.
     */
    private static Intent runService(Intent intent) {
        Robolectric.buildService(ApiIntentService.class, intent).create().startCommand(0, 1);
        return intent;
    }

    /**
     * The path a successful save is expected to write: a subfolder of the public Pictures
     * directory, named by picture id.
     */
    private static File saved() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Profylz/" + PICTURE_ID + ".jpg");
    }

    // ---- view and zoom ----

    @Test
    public void showsThePictureSquaredToTheScreenWithItsDetails() {
        PictureDetailActivity activity = start(1, PICTURE, false);
        // Waits for both the image and the hidden progress bar, since the layout checks below need
        // the loaded state.
        waitUntil(() -> activity.mPicture.getDrawable() != null && activity.mProgressHorizontal.getVisibility() == View.GONE);

        // Picture and thumbnail are expected to be sized to the screen width on both sides, making
        // a square.
        int side = app.getResources().getDisplayMetrics().widthPixels;
        assertEquals(side, activity.mPicture.getLayoutParams().width);
        assertEquals(side, activity.mPicture.getLayoutParams().height);
        assertEquals(side, activity.mThumbnail.getLayoutParams().height);
        assertEquals(View.VISIBLE, activity.mPicture.getVisibility());
        assertEquals(View.GONE, activity.mRefreshButton.getVisibility());
        assertEquals(app.getString(R.string.picture_detail_resolution, 600), activity.mResolution.getText().toString());
        assertEquals("Size: 40 KB", activity.mSize.getText().toString());
        assertEquals(app.getString(R.string.picture_detail_downloads, 17), activity.mDownload.getText().toString());
    }

    @Test
    public void aFailedPictureOffersRefreshWhichNeedsAConnection() {
        PictureDetailActivity activity = start(1, MISSING, false);
        waitUntil(() -> activity.mRefreshButton.getVisibility() == View.VISIBLE);

        // Offline, the refresh tap must only show the internet error and leave the button up.
        network(false);
        activity.mRefreshButton.performClick();
        waitForSnackbar(activity, app.getString(R.string.err_internet_desc));
        assertEquals(View.VISIBLE, activity.mRefreshButton.getVisibility());

        network(true);
        idle();
        activity.mRefreshButton.performClick();
        // Checked right after the click: the button hides as soon as a load starts. The MISSING
        // URL then fails again, and the wait below sees the button come back.
        assertEquals("it loads again", View.GONE, activity.mRefreshButton.getVisibility());
        waitUntil(() -> activity.mRefreshButton.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aTapOnThePictureOpensItInTheZoomView() {
        PictureDetailActivity activity = start(1, PICTURE, false);
        activity.mPicture.performClick();
        idle();

        PictureZoomDialogFragment zoom = shown(activity, PictureZoomDialogFragment.class);
        assertTrue(zoom.getDialog().isShowing());
        // A non-identity image matrix shows the zoom view has scaled or placed the loaded
        // drawable.
        waitUntil(() -> zoom.mZoomImageView.getDrawable() != null && !zoom.mZoomImageView.getImageMatrix().isIdentity());

        zoom.getDialog().dismiss();
        idle();
        // Dismissing the zoom is expected to report the parent screen to analytics again.
        assertEquals("the parent screen again", "screen Picture Detail View", TestAnalytics.lastScreen());
    }

    // ---- save ----

    @Test
    public void saveStoresThePictureAndTracksTheDownloadOnce() {
        PictureDetailActivity activity = start(1, PICTURE, false);
        activity.mSaveButton.performClick();
        // Progress shows at once on the tap, before the download finishes.
        assertEquals(View.VISIBLE, activity.mProgress.getVisibility());
        waitForSnackbar(activity, app.getString(R.string.picture_detail_save_success, saved().getAbsolutePath()));

        assertTrue(saved().length() > 0);
        // get() throws if no scan broadcast was sent, so the file must also be announced to the
        // media scanner.
        Intent scan = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "android.intent.action.MEDIA_SCANNER_SCAN_FILE".equals(i.getAction())).findFirst().get();
        assertEquals(Uri.fromFile(saved()), scan.getData());
        // The first save starts one tracking service call carrying the picture id.
        Intent track = shadowOf(app).getNextStartedService();
        assertEquals(102, track.getIntExtra("action", 0));
        assertEquals(PICTURE_ID, track.getIntExtra("id", 0));

        // A second save on the same screen writes again but starts no service.
        activity.mSaveButton.performClick();
        waitUntil(() -> activity.mSaveButton.getVisibility() == View.VISIBLE);
        assertNull("a second save is not tracked", shadowOf(app).getNextStartedService());

        // Once the download row exists, a new screen for the same picture must not track either.
        runService(track);
        waitUntil(() -> rows(PictureDownload.class) == 1);
        PictureDetailActivity again = start(1, PICTURE, false);
        again.mSaveButton.performClick();
        waitUntil(() -> again.mSaveButton.getVisibility() == View.VISIBLE);
        assertNull("a picture downloaded before is not tracked", shadowOf(app).getNextStartedService());
    }

    @Test
    public void saveIsRefusedWithoutStorageSpaceOrPermission() throws Exception {
        PictureDetailActivity activity = start(1, PICTURE, false);

        // Each refusal is set up just before its tap. A removed medium gives the no-storage
        // message.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        activity.mSaveButton.performClick();
        waitForSnackbar(activity, app.getString(R.string.picture_detail_save_nostorage));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.mSaveButton.performClick();
        // The denial is fed back by hand with the request code the screen used. Robolectric does
        // not answer permission requests by itself.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        waitForSnackbar(activity, app.getString(R.string.picture_detail_save_permission));

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A Pictures folder on a file system without free space (procfs has none).
        File full = storage.newFolder();
        Files.createSymbolicLink(new File(full, Environment.DIRECTORY_PICTURES).toPath(), Paths.get("/proc"));
        ShadowEnvironment.setExternalStoragePublicDirectory(full.toPath());
        // The looper is idled after the storage changes so the next tap is not swallowed by click
        // debouncing.
        idle();
        activity.mSaveButton.performClick();
        waitForSnackbar(activity, app.getString(R.string.picture_detail_save_nospace));
        // A save refused for space must leave no partial file behind.
        assertFalse(saved().exists());
    }

    // ---- share, report ----

    @Test
    public void shareSendsThePictureFileToTheAppAndTracksItOnce() {
        PictureDetailActivity activity = start(1, PICTURE, false);
        // The share sheet is a fragment, so it needs idle() before it can be found.
        activity.mShareButton.performClick();
        idle();
        PictureShareBottomSheet sheet = shown(activity, PictureShareBottomSheet.class);
        network(true);
        sheet.getDialog().findViewById(R.id.btnInstagram).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent shared = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("com.instagram.android", shared.getPackage());
        Uri stream = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.calteria.statusdp.files", stream.getAuthority());
        // The shared image is copied into app-private files and handed out through the
        // FileProvider authority checked above.
        assertTrue(new File(app.getFilesDir(), ".nomedia/share.jpg").length() > 0);
        // Choosing an app is expected to close the sheet.
        assertFalse(sheet.isAdded());
        Intent track = shadowOf(app).getNextStartedService();
        assertEquals(101, track.getIntExtra("action", 0));
        assertEquals(PICTURE_ID, track.getIntExtra("id", 0));

        // With the share row stored, sharing again to another app must start no tracking service.
        runService(track);
        waitUntil(() -> rows(PictureShare.class) == 1);
        idle();
        activity.mShareButton.performClick();
        idle();
        PictureShareBottomSheet again = shown(activity, PictureShareBottomSheet.class);
        network(true);
        again.getDialog().findViewById(R.id.btnWhatsapp).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("com.whatsapp", shadowOf(app).getNextStartedActivity().getPackage());
        assertNull("a picture shared before is not tracked", shadowOf(app).getNextStartedService());
    }

    @Test
    public void reportAndTheSheetsSaveAndReportButtonsActOnThePicture() {
        PictureDetailActivity activity = start(1, PICTURE, false);
        activity.mReport.performClick();
        idle();
        ReportDialogFragment report = shown(activity, ReportDialogFragment.class);
        assertEquals(PICTURE_ID, report.getArguments().getInt("id"));
        // Mode 2 is the report mode the screen is expected to use for pictures.
        assertEquals(2, report.getArguments().getInt("mode"));
        report.dismiss();
        idle();

        activity.mShareButton.performClick();
        idle();
        // The sheet's report button opens the same report dialog as the screen's own report
        // control.
        shown(activity, PictureShareBottomSheet.class).getDialog().findViewById(R.id.btnReport).performClick();
        idle();
        assertNotNull(shown(activity, ReportDialogFragment.class));
        shown(activity, ReportDialogFragment.class).dismiss();
        idle();

        activity.mShareButton.performClick();
        idle();
        // The sheet's save button takes the same path as the screen's save button, down to the
        // same success message.
        shown(activity, PictureShareBottomSheet.class).getDialog().findViewById(R.id.btnSave).performClick();
        waitForSnackbar(activity, app.getString(R.string.picture_detail_save_success, saved().getAbsolutePath()));
    }

    // ---- favourite ----

    private static Picture picture(boolean favorite) {
        Picture picture = new Picture();
        picture.setId(PICTURE_ID);
        picture.setImage(PICTURE);
        picture.setThumbnail(THUMBNAIL);
        picture.setFavorite(favorite);
        return picture;
    }

    /**
     * Assumes a Picture row for PICTURE_ID was stored first; only the mode 1 and mode 3 tests
     * store one.
     */
    private static boolean flagged() {
        Realm realm = Realm.getDefaultInstance();
        try {
            return realm.where(Picture.class).equalTo("id", PICTURE_ID).findFirst().isFavorite();
        } finally {
            realm.close();
        }
    }

    @Test
    public void favouriteFromTheGridAddsAndRemovesThePicture() {
        store(picture(false));
        PictureDetailActivity activity = start(1, PICTURE, false);

        // From the grid (mode 1) a favourite is expected to add a PictureFavorite row, set the
        // Picture flag and flip the button's state and label.
        activity.mFavoriteButton.performClick();
        waitUntil(() -> rows(PictureFavorite.class) == 1);
        assertTrue(flagged());
        assertTrue(activity.mFavoriteButton.isSelected());
        assertEquals(app.getString(R.string.btn_unfavorite), activity.mFavoriteButton.getText().toString());

        // The idle lets click debouncing re-enable the button before the second tap.
        idle();
        activity.mFavoriteButton.performClick();
        waitUntil(() -> rows(PictureFavorite.class) == 0);
        assertFalse(flagged());
        assertFalse(activity.mFavoriteButton.isSelected());
        assertEquals(app.getString(R.string.btn_favorite), activity.mFavoriteButton.getText().toString());
    }

    @Test
    public void favouriteFromTheHomeTabAddsTheFeaturedPicture() {
        PictureFeatured featured = new PictureFeatured();
        featured.setId(PICTURE_ID);
        featured.setImage(PICTURE);
        store(featured);
        // From the home tab (mode 2) the flag lands on PictureFeatured, and the favourite row
        // takes its image.
        PictureDetailActivity activity = start(2, PICTURE, false);

        activity.mFavoriteButton.performClick();
        waitUntil(() -> rows(PictureFavorite.class) == 1);
        Realm realm = Realm.getDefaultInstance();
        assertTrue(realm.where(PictureFeatured.class).equalTo("id", PICTURE_ID).findFirst().isFavorite());
        assertEquals(PICTURE, realm.where(PictureFavorite.class).equalTo("id", PICTURE_ID).findFirst().getImage());
        realm.close();
    }

    @Test
    public void unfavouriteFromTheFavouritesRemovesItAndGoesBack() {
        store(picture(true));
        PictureFavorite favorite = new PictureFavorite();
        favorite.setId(PICTURE_ID);
        store(favorite);
        PictureDetailActivity activity = start(3, PICTURE, true);
        assertTrue(activity.mFavoriteButton.isSelected());

        // From the favourites (mode 3) unfavouriting finishes the screen at once, before the row
        // removal lands, so the store is checked afterwards.
        activity.mFavoriteButton.performClick();
        assertTrue(activity.isFinishing());
        waitUntil(() -> rows(PictureFavorite.class) == 0);
        assertFalse(flagged());
    }
}
