/*
 * Checks that EndlessScrollListener asks for one more page near the end of a list, and not again
 * until the item count grows. The adapter serves count plain rows 100 px high; count is a field,
 * so the test can grow the list from 30 to 50. layout measures the list at 500x1000, so ten rows
 * show at a time. The listener is never added to the RecyclerView, so the test calls onScrolled
 * itself after each scroll and layout.
 */
package com.calteria.statusdp.common.listeners;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EndlessScrollListenerTest {

    private int count = 30;
    private final List<Integer> pages = new ArrayList<>();

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = new View(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    };

    private void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 500, 1000);
    }

    @Test
    public void asksForTheNextPageOnceNearTheEnd() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        LinearLayoutManager layoutManager = new LinearLayoutManager(list.getContext());
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        EndlessScrollListener listener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                pages.add(page);
            }
        };
        // Only rows 0 to 9 of 30 are laid out, far from the end, so no page is requested.
        layout(list);
        listener.onScrolled(list, 0, 10);
        assertEquals("far from the end", 0, pages.size());

        // scrollToPosition takes effect at the next layout, hence the layout call before
        // onScrolled.
        list.scrollToPosition(count - 1);
        layout(list);
        listener.onScrolled(list, 0, 10);
        // A second scroll at the end must not ask again, so pages stays [1].
        listener.onScrolled(list, 0, 10);
        assertEquals("once at the end", "[1]", pages.toString());

        // Growing to 50 leaves the view near item 29, about twenty rows short of the new end, so
        // no request is made.
        count = 50;
        adapter.notifyDataSetChanged();
        layout(list);
        listener.onScrolled(list, 0, 10);
        assertEquals("the new page is not near its end", 1, pages.size());

        // Reaching row 49 of the larger list asks for page 2.
        list.scrollToPosition(count - 1);
        layout(list);
        listener.onScrolled(list, 0, 10);
        assertEquals("[1, 2]", pages.toString());
    }
}
