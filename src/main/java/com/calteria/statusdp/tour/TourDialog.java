/*
 * Inflates a pager of tour pages and a close button. The private adapter builds each page from the
 * same index in two parallel arrays of string resources. The close button pops the fragment
 * manager's back stack to take the tour away.
 */
package com.calteria.statusdp.tour;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calteria.statusdp.R;

/**
 * First-run tour shown over the home screen: a few pages on what the app offers and a button
 * that closes it. The home screen adds it with the back stack, so closing pops it.
 */
public class TourDialog extends Fragment {

    /**
     * Entry i of TITLES and entry i of TEXTS make page i, so both arrays must keep the same length
     * and order.
     */
    private static final int[] TITLES = {R.string.tour_tabs_title, R.string.tour_search_title,
            R.string.tour_favorite_title, R.string.tour_share_title};
    private static final int[] TEXTS = {R.string.tour_tabs_text, R.string.tour_search_text,
            R.string.tour_favorite_text, R.string.tour_share_text};

    public static TourDialog newInstance() {
        return new TourDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tour_dialog, container, false);
        ViewPager pager = view.findViewById(R.id.vpTour);
        // The fragment's own inflater is passed in so the pages inflate with the same context as
        // the dialog.
        pager.setAdapter(new TourPagerAdapter(inflater));
        view.findViewById(R.id.btnTourClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This pops the top back-stack entry, which removes the tour only if adding the
                // tour was the last entry pushed.
                getFragmentManager().popBackStack();
            }
        });
        return view;
    }

    private static class TourPagerAdapter extends PagerAdapter {

        private final LayoutInflater inflater;

        TourPagerAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            // The page count comes from TITLES alone, so a TEXTS array shorter than TITLES would
            // throw in instantiateItem.
            return TITLES.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity is the match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = inflater.inflate(R.layout.tour_page, container, false);
            ((TextView) page.findViewById(R.id.tvTourTitle)).setText(TITLES[position]);
            ((TextView) page.findViewById(R.id.tvTourText)).setText(TEXTS[position]);
            // PagerAdapter requires instantiateItem to add the view to the container itself.
            // destroyItem removes that same view.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
