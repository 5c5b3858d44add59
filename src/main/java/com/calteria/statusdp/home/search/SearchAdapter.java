/*
 * Shows Realm-backed Tag rows as search suggestions in a RecyclerView. Each row is inflated from
 * one layout, and its holder gets a single shared color span plus the tag-selection listener
 * passed to the constructor. Binding hands the holder its Tag and the stored query string.
 * setQuery only stores the query, so a row uses it the next time it is bound.
 */
package com.calteria.statusdp.home.search;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calteria.statusdp.R;
import com.calteria.statusdp.home.search.autocomplete.Tag;

import io.realm.OrderedRealmCollection;
import com.calteria.statusdp.common.adapters.RealmRecyclerViewAdapter;

public class SearchAdapter extends RealmRecyclerViewAdapter {

    public interface OnTagSelectedListener {
        void onTagSelected(int tagId, String tagName);
    }


    /**
     * Starts empty so that a row bound before any setQuery call receives "" rather than null.
     */
    private String query = "";
    /**
     * One span instance is built once and handed to every holder this adapter creates.
     */
    private ForegroundColorSpan highlightSpan;
    private OnTagSelectedListener listener;


    public SearchAdapter(Context context, OnTagSelectedListener listener, OrderedRealmCollection<Tag> data) {
        super(data, true);
        this.listener = listener;
        this.highlightSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.textDarkSecondary));
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSearchItemViewHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SearchItemViewHolder) holder, position);
    }


    public void bindItem(SearchItemViewHolder holder, int position) {
        Tag item = (Tag) getItem(position);
        // A null item leaves the holder without a bind call, so it keeps whatever it last showed.
        if(item != null) {
            holder.bind(item, query);
        }
    }


    public void setQuery(String query) {
        this.query = query;
    }


    /**
     * Inflates without attaching to the parent, because RecyclerView attaches rows itself.
     */
    public SearchItemViewHolder createSearchItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item, parent, false);
        return new SearchItemViewHolder(view, highlightSpan, listener);
    }

}
