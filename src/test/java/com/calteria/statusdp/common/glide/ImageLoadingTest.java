/*
 * Loads images through ImageLoaderFactory with the app's Glide setup and checks what reaches
 * targets, views and the disk cache. setUp starts ApiServer and useForApp lets the app fetch the
 * asset host through it. tearDown tears Glide down and clears the URL and HTTP proxy properties,
 * so the next test starts clean. Loads run on Glide's own threads, so each test waits in
 * idleUntil. RecordingTarget wraps a real view target and logs ProgressTarget's callbacks as named
 * events. The progress test drives ProgressDispatcher directly, without any network.
 */
package com.calteria.statusdp.common.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.calteria.statusdp.common.glide.progress.ProgressDispatcher;
import com.calteria.statusdp.common.glide.progress.ProgressTarget;
import com.calteria.statusdp.common.glide.progress.ProgressUpdater;

import apiserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.HttpUrl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Images load through ImageLoaderFactory and ImageLoader, with Glide set up by the app's generated
 * module (OkHttp loader with progress, cache settings), from the server stand-in as proxy of the
 * asset host.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoadingTest {

    private static final String PICTURE = "http://assets.picturehub.example/profiles/dp/posts/source/1.wjBTde.jpg";
    /**
     * The server has no picture at this path, so loading it fails.
     */
    private static final String MISSING = "http://assets.picturehub.example/profiles/dp/posts/source/none.jpg";

    private ApiServer server;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start().useForApp();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Glide is a process-wide singleton: the next test's application gets a fresh one.
        Glide.tearDown();
        server.stop();
        System.clearProperty(ApiServer.URL_PROPERTY);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void pictureLoadsIntoImageViewWithItsDownloadProgress() {
        ImageView imageView = newImageView();
        RecordingTarget target = new RecordingTarget(new BitmapImageViewTarget(imageView));
        // Gives the target the URL whose download progress it is to receive.
        target.setUrl(PICTURE);

        ImageLoaderFactory.with(activity).asBitmap().load(PICTURE).into(target);
        idleUntil(() -> target.events.contains("ready") || target.events.contains("failed"));

        // The first event must be the start, before any progress or result.
        assertEquals("started", target.events.get(0));
        assertTrue(target.events.toString(), target.events.contains("ready"));
        // A positive total shows progress arrived; read equal to total shows the last report
        // covered the whole body.
        assertTrue("no progress reported", target.lastTotal > 0);
        assertEquals(target.lastTotal, target.lastRead);
        Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        // An opaque, non-black pixel at the centre shows that decoded picture data was drawn; a
        // blank bitmap would be transparent.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        assertEquals(255, Color.alpha(pixel));
        assertNotEquals(Color.BLACK, pixel);
    }

    @Test
    public void dontTransformLeavesTheSquarePictureUncroppedInAWideView() {
        ImageView imageView = newImageView();
        // CENTER_CROP in a 120x60 view would crop the picture; dontTransform skips that, so the
        // bitmap stays square.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(120, 60));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        ImageLoaderFactory.with(activity).asBitmap().load(PICTURE).dontTransform().into(imageView);
        idleUntil(() -> imageView.getDrawable() instanceof BitmapDrawable);

        Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        assertEquals(bitmap.getWidth(), bitmap.getHeight());
    }

    @Test
    public void failedLoadOffersRetry() {
        ImageView imageView = newImageView();
        RecordingTarget target = new RecordingTarget(new BitmapImageViewTarget(imageView));
        target.setUrl(MISSING);

        ImageLoaderFactory.with(activity).asBitmap().load(MISSING).into(target);
        idleUntil(() -> target.events.contains("ready") || target.events.contains("failed"));

        // Only the events from the first "reset" onward are compared: reset, then the failure,
        // then the retry offer. The view is left with no drawable.
        List<String> end = target.events.subList(target.events.indexOf("reset"), target.events.size());
        assertEquals(List.of("reset", "failed", "retry"), end);
        assertNull(imageView.getDrawable());
    }

    @Test
    public void cacheClearTaskEmptiesTheDiskCacheAndReportsSuccess() {
        RecordingTarget target = new RecordingTarget(new BitmapImageViewTarget(newImageView()));
        ImageLoaderFactory.with(activity).asBitmap().load(PICTURE)
                .diskCacheStrategy(DiskCacheStrategy.DATA).into(target);
        idleUntil(() -> target.events.contains("ready"));
        assertTrue(cachedEntries() > 0);

        List<String> calls = new ArrayList<>();
        CacheClearTask.CacheClearListener listener = new CacheClearTask.CacheClearListener() {
            @Override
            public void onSuccess() {
                calls.add("success");
            }

            @Override
            public void onFailure() {
                calls.add("failure");
            }

            @Override
            public void onStart() {
                calls.add("start");
            }
        };
        // The task reports back asynchronously; the wait ends after two calls, which must be start
        // then success, and the cache folders must then be empty apart from journal files.
        CacheClearTask task = new CacheClearTask(activity);
        task.setCallback(listener);
        task.execute();
        idleUntil(() -> calls.size() == 2);

        assertEquals(List.of("start", "success"), calls);
        assertEquals(0, cachedEntries());
    }

    @Test
    public void progressIsPassedOnOncePerWholePercentAndAtTheEnd() {
        String url = "http://assets.picturehub.example/profiles/dp/posts/source/2.6LgzPd.jpg";
        List<Long> seen = new ArrayList<>();
        ProgressDispatcher dispatcher = new ProgressDispatcher();
        // With granularity 1.0 and a 1000-byte total, one percent is 10 bytes, so an update passes
        // only when the whole percent changes.
        dispatcher.addTarget(url, new ProgressUpdater() {
            @Override
            public float getGranularity() {
                return 1.0f;
            }

            @Override
            public void update(long bytesRead, long totalBytes) {
                seen.add(bytesRead);
            }
        });

        // Traced: 0 is 0% and passes; 10 is 1% and passes; 15 is still 1% and is dropped; 20 is 2%
        // and passes; 1000 is 100% and passes; the repeated 1000 is dropped. That gives [0, 10,
        // 20, 1000].
        for (long read : new long[]{0, 10, 15, 20, 1000, 1000}) {
            dispatcher.onProgress(HttpUrl.parse(url), read, 1000);
        }
        // Updates reach the updater through the main looper, so it is idled before seen is read.
        ShadowLooper.idleMainLooper();

        assertEquals(List.of(0L, 10L, 20L, 1000L), seen);
    }

    private ImageView newImageView() {
        ImageView imageView = new ImageView(activity);
        // A fixed 120x120 size gives Glide a known target size to load at.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(120, 120));
        return imageView;
    }

    /** Entries (not the journal) in the disk cache folders that GlideConfigModule can choose. */
    private static int cachedEntries() {
        Context context = RuntimeEnvironment.getApplication();
        int count = 0;
        for (File parent : new File[]{context.getCacheDir(), context.getExternalCacheDir()}) {
            File[] files = parent == null ? null : new File(parent, "image_manager_disk_cache").listFiles();
            if (files != null) {
                for (File file : files) {
                    if (!file.getName().startsWith("journal")) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    private static void idleUntil(BooleanSupplier done) {
        // Idles the main looper in 10 ms steps until done holds, and fails the test after 20
        // seconds.
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                // Sleeping gives Glide's background threads time to work between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * onProgress keeps only the latest values instead of logging an event. The other callbacks
     * append their names to events. reset calls super first, so ProgressTarget's own reset still
     * runs.
     */
    private static class RecordingTarget extends ProgressTarget<Bitmap> {
        final List<String> events = new ArrayList<>();
        /**
         * -1 marks that no progress has been reported.
         */
        long lastRead = -1;
        long lastTotal = -1;

        RecordingTarget(Target<Bitmap> target) {
            super(target);
        }

        @Override
        protected void onLoadStarted() {
            events.add("started");
        }

        @Override
        protected void onProgress(long bytesRead, long totalBytes) {
            lastRead = bytesRead;
            lastTotal = totalBytes;
        }

        @Override
        protected void onComplete() {
            events.add("connecting");
        }

        @Override
        protected void onResourceReady() {
            events.add("ready");
        }

        @Override
        protected void onLoadFailed() {
            events.add("failed");
        }

        @Override
        protected void showRetry() {
            events.add("retry");
        }

        @Override
        protected void reset() {
            super.reset();
            events.add("reset");
        }
    }
}
