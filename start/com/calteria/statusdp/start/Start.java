package com.calteria.statusdp.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apiserver.ApiServer;

import com.calteria.statusdp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its users do, with Robolectric as its host: the API server stand-in on a free
 * loopback port, the application and the launcher activity that the manifest declares, the main
 * looper run until the home tabs have loaded; then a PNG of the screen and the texts on it.
 * Robolectric runs its sandbox through a JUnit runner, so main() hands this class to JUnitCore.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    /** Where the PNG of the screen goes, from the project folder. */
    private static final String PNG = "target/start/home.png";
    /**
     * This is wall-clock time; each poll takes one 20 ms looper step plus a 20 ms sleep.
     */
    private static final long LOAD_TIMEOUT_MS = 30000;

    public static void main(String[] args) {
        // The exit code is 0 only when the run succeeded, so a script can check it.
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("The start failed: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // The server is started and the app's properties are set before the launcher activity is
        // built and makes its first requests.
        ApiServer server = ApiServer.start().useForApp();
        System.out.println("API server stand-in: " + server.getBaseUrl());
        try {
            Application application = RuntimeEnvironment.getApplication();
            // The system keeps the connectivity broadcast sticky; here the host plays that part.
            application.sendStickyBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));

            // The launcher comes from the manifest, found as the system would find it, not from a
            // class named here.
            Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("Launcher activity: " + launcher.getName());
            // The launch intent is passed on, so the activity gets the same intent as a start from
            // the launcher.
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            View screen = activity.getWindow().getDecorView();

            waitUntilHomeTabsLoaded(screen);
            // A first start shows the tour over the home screen; the user reads it and closes it.
            View closeTour = screen.findViewById(R.id.btnTourClose);
            if (closeTour != null && closeTour.isShown()) {
                System.out.println("First start: the tour shows");
                View tour = closeTour;
                // Climb to the child of clRoot, where TourDialogTest finds the tour, so only the
                // tour's texts are printed.
                while (((View) tour.getParent()).getId() != R.id.clRoot) {
                    tour = (View) tour.getParent();
                }
                printTexts(tour);
                closeTour.performClick();
                System.out.println("The tour is closed");
            }
            // Time for the images to come in.
            for (int i = 0; i < 100; i++) {
                // 100 passes give about 2 s of looper time and 2 s of real time for loads on other
                // threads to post back.
                frame();
                Thread.sleep(20);
            }

            File png = new File(PNG).getAbsoluteFile();
            png.getParentFile().mkdirs();
            // The decor view fills the configured screen: 360 × 640 dp at xhdpi (2×) gives 720 ×
            // 1280 px.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless; the quality value of 100 is ignored for it.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen (" + screen.getWidth() + "x" + screen.getHeight() + ") written to " + png);
            System.out.println("Texts on the screen:");
            printTexts(screen);
        } finally {
            server.stop();
        }
    }

    private static void frame() {
        // This moves the paused main looper's clock 20 ms ahead and runs what falls due, including
        // delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Both home tabs have loaded when each has its featured list filled. */
    private static void waitUntilHomeTabsLoaded(View screen) throws InterruptedException {
        long end = System.currentTimeMillis() + LOAD_TIMEOUT_MS;
        while (System.currentTimeMillis() < end) {
            frame();
            // The count is 2 because each of the two home tabs has its own list of each id;
            // findViewById would give only the first.
            if (filledLists(screen, R.id.rvFeaturedPosts) == 2 && filledLists(screen, R.id.rvCollection) == 2) {
                System.out.println("The home tabs have loaded");
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the home tabs did not load within " + LOAD_TIMEOUT_MS + " ms");
    }

    /**
     * This counts matches across the whole tree, since the same id repeats in both tabs.
     */
    private static int filledLists(View view, int id) {
        int count = 0;
        if (view.getId() == id && view instanceof RecyclerView) {
            RecyclerView.Adapter adapter = ((RecyclerView) view).getAdapter();
            if (adapter != null && adapter.getItemCount() > 0) {
                count++;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += filledLists(((ViewGroup) view).getChildAt(i), id);
            }
        }
        return count;
    }

    /** Each text that is shown and lies at least partly inside the screen, in the order of the views. */
    private static void printTexts(View view) {
        Rect visible = new Rect();
        // A view that is hidden, or lies wholly off the screen (such as a pager page to one side),
        // is skipped together with its children.
        if (!view.isShown() || !view.getGlobalVisibleRect(visible)) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text.length() > 0) {
                // Newlines become spaces, so each view prints on one line.
                System.out.println("  " + view.getClass().getSimpleName() + ": " + text.toString().replace('\n', ' '));
            } else if (hint != null) {
                System.out.println("  " + view.getClass().getSimpleName() + " (hint): " + hint);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
