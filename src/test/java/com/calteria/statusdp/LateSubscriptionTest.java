/*
 * Delays every task on the io scheduler by 300 ms, then opens the status list and the picture grid
 * in turn. Each must reach 20 items. Because of the delay, work on io threads starts after the
 * screen's setup has returned. RxJavaPlugins.reset in tearDown restores the normal scheduler for
 * other tests.
 */
package com.calteria.statusdp;

import static com.calteria.statusdp.status.StatusTestSupport.cleanState;
import static com.calteria.statusdp.status.StatusTestSupport.network;
import static com.calteria.statusdp.status.StatusTestSupport.waitFor;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.calteria.statusdp.picture.PictureActivity;
import com.calteria.statusdp.status.StatusActivity;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The lists' first request is sent before their streams have subscribed on a slow io thread. */
@RunWith(RobolectricTestRunner.class)
public class LateSubscriptionTest {

    private ActivityController<?> controller;

    @Before
    public void setUp() throws Exception {
        cleanState();
        // Each io worker is wrapped so that every schedule call, delayed or not, runs 300 ms
        // later. A task asked for at 50 ms runs at 350 ms.
        RxJavaPlugins.setIoSchedulerHandler(io -> new Scheduler() {
            @Override
            public Worker createWorker() {
                final Worker worker = io.createWorker();
                return new Worker() {
                    @Override
                    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
                        return worker.schedule(run, unit.toMillis(delay) + 300, TimeUnit.MILLISECONDS);
                    }

                    @Override
                    public void dispose() {
                        // Disposal passes through to the real worker, so its pending tasks are
                        // cancelled too.
                        worker.dispose();
                    }

                    @Override
                    public boolean isDisposed() {
                        return worker.isDisposed();
                    }
                };
            }
        });
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        if (controller != null) {
            // The last screen is taken through pause, stop and destroy, in that order.
            controller.pause().stop().destroy();
        }
    }

    private void showsTheFirstPage(Class<? extends android.app.Activity> screen) throws Exception {
        // The previous screen is ended before the next one is built.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Both screens are started with the same "mode" and "title" extras.
        controller = Robolectric.buildActivity(screen,
                new Intent().putExtra("mode", 1).putExtra("title", "New")).setup();
        // Connectivity is switched on only after setup has returned.
        network(true);
        final RecyclerView list = ((android.app.Activity) controller.get()).findViewById(R.id.rvPosts);
        // The test passes once the list holds 20 items.
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 20);
    }

    @Test
    public void theStatusListAndThePictureGridShowTheirFirstPage() throws Exception {
        showsTheFirstPage(StatusActivity.class);
        showsTheFirstPage(PictureActivity.class);
    }
}
