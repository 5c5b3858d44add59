package com.calteria.statusdp.home.search;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * The search box's text field. Back, while the field has focus, closes the search of the
 * SearchView it belongs to instead of only hiding the keyboard.
 */
public class SearchEditText extends AppCompatEditText {

    /**
     * Until a SearchView is set, back behaves as in any EditText.
     */
    private SearchView searchView;

    public SearchEditText(Context context) {
        super(context);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSearchView(SearchView searchView) {
        this.searchView = searchView;
    }

    /**
     * Losing focus makes the SearchView reset the search (its focus listener).
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Pre-IME handling sees back before the keyboard does. Only the key-up acts; the key-down
        // goes on to super.
        if (searchView != null && keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP && isFocused()) {
            // Returning true keeps the IME and the activity from also handling this back press.
            clearFocus();
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
