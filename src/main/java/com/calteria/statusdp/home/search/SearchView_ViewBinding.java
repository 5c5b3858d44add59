/*
 * Wires SearchView's view fields to children of an inflated layout by id, and clears them again.
 * The constructor looks up each of the eight ids; ButterKnife's required lookups throw if an id is
 * missing or has the wrong type, naming the field in the message. unbind nulls every field and the
 * stored target.
 */
package com.calteria.statusdp.home.search;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calteria.statusdp.R;

public class SearchView_ViewBinding implements Unbinder {

    /**
     * Becomes null after unbind, and doubles as the flag that rejects a second unbind.
     */
    private SearchView target;


    public SearchView_ViewBinding(SearchView target, View view) {
        this.target = target;
        target.svShadow = Utils.findRequiredView(view, R.id.svShadow, "field 'svShadow'");
        target.svDivider = Utils.findRequiredView(view, R.id.svDivider, "field 'svDivider'");
        target.svBack = Utils.findRequiredViewAsType(view, R.id.svImageViewBack, "field 'svBack'", AppCompatImageView.class);
        target.svProgress = Utils.findRequiredViewAsType(view, R.id.svImageViewProgress, "field 'svProgress'", AppCompatImageView.class);
        target.svClear = Utils.findRequiredViewAsType(view, R.id.svImageViewClear, "field 'svClear'", AppCompatImageView.class);
        target.svSpeech = Utils.findRequiredViewAsType(view, R.id.svImageViewSpeech, "field 'svSpeech'", AppCompatImageView.class);
        target.svSearchInput = Utils.findRequiredViewAsType(view, R.id.svEditTextSearch, "field 'svSearchInput'", SearchEditText.class);
        target.svSuggestions = Utils.findRequiredViewAsType(view, R.id.svRecyclerViewSuggestions, "field 'svSuggestions'", RecyclerView.class);
    }


    @Override
    public void unbind() {
        SearchView target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so the check above catches any repeat call even if the field
        // clearing is interrupted.
        this.target = null;

        target.svShadow = null;
        target.svDivider = null;
        target.svBack = null;
        target.svProgress = null;
        target.svClear = null;
        target.svSpeech = null;
        target.svSearchInput = null;
        target.svSuggestions = null;
    }

}
