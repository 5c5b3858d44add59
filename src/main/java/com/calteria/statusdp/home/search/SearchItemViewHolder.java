package com.calteria.statusdp.home.search;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.calteria.statusdp.R;
import com.calteria.statusdp.home.search.SearchAdapter.OnTagSelectedListener;
import com.calteria.statusdp.home.search.autocomplete.Tag;

import java.util.Locale;

/**
 * One suggestion row: the tag's name with the typed text highlighted. A tap passes the tag's id
 * and name to the listener.
 */
public class SearchItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final TextView tvTag;
    /**
     * The same span object is set on a fresh SpannableString at every bind.
     */
    private final ForegroundColorSpan highlightSpan;
    private final OnTagSelectedListener listener;
    private int tagId;
    private String tagName;

    public SearchItemViewHolder(View itemView, ForegroundColorSpan highlightSpan, OnTagSelectedListener listener) {
        super(itemView);
        this.tvTag = itemView.findViewById(R.id.tvTag);
        this.highlightSpan = highlightSpan;
        this.listener = listener;
        itemView.setOnClickListener(this);
    }

    /**
     * The first match of the query, ignoring case, is highlighted; a name without it is shown
     * plain.
     */
    public void bind(Tag tag, String query) {
        // Kept for onClick, which uses the values from the latest bind.
        tagId = tag.getId();
        tagName = tag.getTag();
        SpannableString text = new SpannableString(tagName);
        if (query != null && query.length() > 0) {
            // Only the first match is used. For example, query "ar" in "Star Wars" gives start 2,
            // so characters 2 to 4 are highlighted.
            int start = tagName.toLowerCase(Locale.getDefault()).indexOf(query.toLowerCase(Locale.getDefault()));
            if (start >= 0) {
                text.setSpan(highlightSpan, start, start + query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        tvTag.setText(text);
    }

    @Override
    public void onClick(View view) {
        // tagName is null until the first bind, so a tap before that does nothing.
        if (listener != null && tagName != null) {
            listener.onTagSelected(tagId, tagName);
        }
    }
}
