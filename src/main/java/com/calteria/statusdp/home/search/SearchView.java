/*
 * Implements a search bar with a dim overlay, a text field and a list of tag suggestions, and
 * relays user actions to one SearchViewListener. Typed text goes through onTextChanged to the
 * listener's onQueryChanged and into the adapter's query. The host answers with
 * setNetworkResponseProgress and setSuggestions, and the adapter's data observer then reveals the
 * list. Focus drives the visible state: gaining it shows the overlay and a back icon, while losing
 * it clears the text and hides the overlay, keyboard and list. Exactly one of three trailing
 * buttons (speech, clear or progress) shows at a time, and the text watcher exists only while the
 * view is attached to a window.
 */
package com.calteria.statusdp.home.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Parcel;
import android.os.Parcelable;
import android.speech.RecognizerIntent;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calteria.statusdp.R;
import com.calteria.statusdp.common.models.ViewResponseModel;
import com.calteria.statusdp.home.search.SearchAdapter.OnTagSelectedListener;
import com.calteria.statusdp.home.search.autocomplete.Tag;

import io.realm.RealmResults;

import java.lang.ref.WeakReference;
import java.util.Locale;

@SuppressWarnings("unused")
public class SearchView extends FrameLayout implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener, OnTagSelectedListener {


    /**
     * Callbacks to the host. Every call site checks for a null listener first, so all of these
     * actions are dropped until setActionListener is called.
     */
    public interface SearchViewListener {
        void onSearch(String query);

        void onQueryChanged(String query);

        void onTagSelected(int tagId, String tagName);

        void launchForResult(Intent intent, int requestCode);
    }

    /**
     * Carries the typed text across state saves. The parcel holds the parent state first and the
     * query string after it, and the reading constructor consumes them in that same order.
     */
    @SuppressLint("ParcelCreator")
    private static class SavedState extends BaseSavedState {

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        public String query;

        private SavedState(Parcel source) {
            super(source);
            query = source.readString();
        }

        SavedState(Parcelable parcelable) {
            super(parcelable);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(query);
        }
    }

    /**
     * Created with no data; tags arrive later through setSuggestions.
     */
    private SearchAdapter suggestionsAdapter;
    private SearchViewListener listener;
    private boolean inProgress = false;
    private String currentQuery = "";

    @BindView(R.id.svShadow)
    View svShadow;
    @BindView(R.id.svDivider)
    View svDivider;
    @BindView(R.id.svImageViewBack)
    AppCompatImageView svBack;
    @BindView(R.id.svImageViewProgress)
    AppCompatImageView svProgress;
    @BindView(R.id.svImageViewClear)
    AppCompatImageView svClear;
    @BindView(R.id.svImageViewSpeech)
    AppCompatImageView svSpeech;
    @BindView(R.id.svEditTextSearch)
    SearchEditText svSearchInput;
    @BindView(R.id.svRecyclerViewSuggestions)
    RecyclerView svSuggestions;


    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        // The view itself receives tag taps, so it can drop focus after forwarding them.
        suggestionsAdapter = new SearchAdapter(context, this, null);
        svSuggestions.setAdapter(suggestionsAdapter);
        // The tags are stored after the request's state is told, so the list is shown when its
        // rows arrive while there is text and no request runs.
        suggestionsAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                showSuggestionsForText();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                showSuggestionsForText();
            }
        });
        svSearchInput.setSearchView(this);
    }


    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    @Override
    public void onClick(View v) {
        // Clearing the text fires onTextChanged with an empty string, which hides the list and
        // swaps the clear button back to speech.
        switch (v.getId()) {
            case R.id.svImageViewClear: {
                svSearchInput.getText().clear();
                break;
            }
            case R.id.svImageViewSpeech: {
                startSpeechRecognition();
                break;
            }
            // Dropping focus makes onFocusChange run resetSearch, so a tap on the dim overlay
            // closes the whole search state.
            case R.id.svShadow: {
                svSearchInput.clearFocus();
                break;
            }
            // The back icon acts only while the field has focus; when the field is unfocused it
            // shows the search glyph and taps do nothing.
            case R.id.svImageViewBack: {
                if(!svSearchInput.isFocused()) {
                    break;
                }
                svSearchInput.clearFocus();
                break;
            }
        }
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled, and only when a listener is set. An empty
        // query is not sent, but focus is still dropped; returning false leaves the event
        // unconsumed.
        if(actionId == EditorInfo.IME_ACTION_SEARCH && listener != null) {
            String query = svSearchInput.getText().toString();
            if(query.length() > 0) {
                listener.onSearch(query);
            }
            svSearchInput.clearFocus();
        }
        return false;
    }


    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state was produced by onSaveInstanceState below.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        if(savedState.query.length() > 0) {
            svSearchInput.setText(savedState.query);
            // The list appears here only if rows are already loaded; otherwise it waits for the
            // data observer.
            if(suggestionsAdapter.getItemCount() > 0) {
                showSuggestions();
            }
        }
    }


    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        // toString on the field's text yields a string even when the field is empty, so the
        // restore path always has something to call length() on.
        savedState.query = svSearchInput.getText().toString();
        return savedState;
    }


    @Override
    public void onTagSelected(int tagId, String tagName) {
        // Forwarded only when a listener is set. Clearing focus afterwards triggers resetSearch,
        // which empties the field and hides the list.
        if(listener != null) {
            listener.onTagSelected(tagId, tagName);
            svSearchInput.clearFocus();
        }
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(s.length() > 0) {
            // Switches to the clear button only if that button is hidden and no progress spinner
            // shows, so an active request keeps its spinner while the user types.
            if(svClear.getVisibility() == View.GONE && svProgress.getVisibility() != VISIBLE) {
                setSecondaryButton(2);
            }
            // The adapter query is updated only when a listener exists; without one, rows keep the
            // previous query until setSuggestions resets it.
            if(listener != null) {
                String query = s.toString();
                listener.onQueryChanged(query);
                suggestionsAdapter.setQuery(query);
            }
            return;
        }
        // Empty text hides the list, and hideSuggestions then brings back the speech button.
        hideSuggestions();
    }


    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus) {
            showSearchFocus();
            return;
        }
        resetSearch();
    }


    /**
     * Fades a view from transparent to opaque, making it VISIBLE when the animation starts. The
     * reference is read without a null check at the top, so the view must still exist when this is
     * called.
     */
    private void fadeIn(final WeakReference<View> viewRef, int duration) {
        viewRef.get().clearAnimation();
        Animation fadeInAnim = new AlphaAnimation(0, 1);
        fadeInAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        fadeInAnim.setDuration(duration);
        fadeInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if(viewRef.get() != null) {
                    viewRef.get().setVisibility(VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        viewRef.get().setAnimation(fadeInAnim);
    }


    /**
     * Fades a view from opaque to transparent and sets it GONE when the animation ends, if the
     * view is still referenced.
     */
    private void fadeOut(final WeakReference<View> viewRef, int duration) {
        viewRef.get().clearAnimation();
        Animation fadeOutAnim = new AlphaAnimation(1, 0);
        fadeOutAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        fadeOutAnim.setDuration(duration);
        fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(viewRef.get() != null) {
                    viewRef.get().setVisibility(GONE);
                }
            }
        });
        viewRef.get().setAnimation(fadeOutAnim);
    }


    /**
     * Inflates the layout into this frame and binds the annotated fields. This view is the
     * listener for every control, and the overlay, divider and list start hidden until focus or
     * data reveals them.
     */
    private void initViews() {
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.search_view, this));
        svShadow.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.overlayDarkPrimary));
        svShadow.setOnClickListener(this);
        svShadow.setVisibility(GONE);
        svDivider.setVisibility(GONE);
        svSearchInput.setOnEditorActionListener(this);
        svSearchInput.setOnFocusChangeListener(this);
        svClear.setOnClickListener(this);
        svBack.setOnClickListener(this);
        svSpeech.setOnClickListener(this);
        svSuggestions.setLayoutManager(new LinearLayoutManager(getContext()));
        // With nested scrolling off, the list does not hand its scroll to an enclosing scrolling
        // parent.
        svSuggestions.setNestedScrollingEnabled(false);
        svSuggestions.setVisibility(View.GONE);
        svSuggestions.setItemAnimator(new DefaultItemAnimator());
        svSuggestions.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the start of a drag hides the keyboard; settling and idle states leave it
                // alone.
                if(newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hideKeyboard();
                }
            }
        });
    }


    /**
     * Builds a free-form speech request in the default locale and passes it to the host with
     * request code 201. Without a listener, nothing is launched.
     */
    private void startSpeechRecognition() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        if(listener != null) {
            listener.launchForResult(intent, 201);
        }
    }


    /**
     * Shows one trailing button and hides the other two: 1 is speech, 2 is clear and 3 is
     * progress. Any other value changes nothing.
     */
    private void setSecondaryButton(int state) {
        switch(state) {
            case 1: {
                svSpeech.setVisibility(VISIBLE);
                svProgress.setVisibility(GONE);
                svClear.setVisibility(GONE);
                break;
            }
            case 2: {
                svClear.setVisibility(VISIBLE);
                svSpeech.setVisibility(GONE);
                svProgress.setVisibility(GONE);
                break;
            }
            case 3: {
                svProgress.setVisibility(VISIBLE);
                svSpeech.setVisibility(GONE);
                svClear.setVisibility(GONE);
                break;
            }
        }
    }


    /**
     * Focus is requested only when it is missing, which fires showSearchFocus through the focus
     * listener; the keyboard call runs either way.
     */
    public void focusSearchInput() {
        if(!svSearchInput.isFocused()) {
            svSearchInput.requestFocus();
        }
        showKeyboard();
    }


    /**
     * Clearing the text first runs onTextChanged's empty branch. The final hideSuggestions then
     * sets the speech button, because the field is now empty.
     */
    public void resetSearch() {
        svSearchInput.getText().clear();
        svBack.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_search));
        fadeOut(new WeakReference<View>(svShadow), 450);
        hideKeyboard();
        hideSuggestions();
    }


    /**
     * Acts only when rows exist and the list is hidden, so repeated calls while the list is open
     * do not restart the fade.
     */
    public void showSuggestions() {
        if(suggestionsAdapter.getItemCount() > 0 && svSuggestions.getVisibility() == View.GONE) {
            svDivider.setVisibility(VISIBLE);
            svSuggestions.setVisibility(VISIBLE);
            fadeIn(new WeakReference<View>(svSuggestions), 450);
        }
    }


    /**
     * Called by the data observer. Rows appear only when the field has text and no spinner shows,
     * so results for a cleared field or a running request stay hidden.
     */
    private void showSuggestionsForText() {
        if(svSearchInput.getText().length() > 0 && svProgress.getVisibility() != VISIBLE) {
            showSuggestions();
        }
    }


    /**
     * The button choice runs even when the list was already hidden. For example, with "ab" typed
     * the clear button shows, and with an empty field the speech button returns.
     */
    public void hideSuggestions() {
        if(svSuggestions.getVisibility() == VISIBLE) {
            svDivider.setVisibility(GONE);
            svSuggestions.setVisibility(GONE);
            fadeOut(new WeakReference<View>(svSuggestions), 450);
        }
        setSecondaryButton(svSearchInput.getText().length() > 0 ? 2 : 1);
    }


    public boolean isSearchVisible() {
        return getVisibility() == VISIBLE;
    }


    /**
     * toggleSoftInput flips the keyboard's state rather than only opening it. The isInEditMode
     * check keeps layout previews away from the system service.
     */
    public void showKeyboard() {
        if(!isInEditMode()) {
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }


    /**
     * Uses this view's window token, so it has an effect only while the view is attached.
     */
    public void hideKeyboard() {
        if(!isInEditMode()) {
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }


    /**
     * Runs on focus gain and swaps the leading icon to a back arrow; resetSearch puts the search
     * icon back.
     */
    public void showSearchFocus() {
        svBack.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_back_light));
        fadeIn(new WeakReference<View>(svShadow), 450);
    }


    /**
     * The watcher is added here and removed on detach, so text changes made while detached reach
     * no callback. The progress drawable must be Animatable, and it keeps running even while
     * hidden.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        svSearchInput.addTextChangedListener(this);
        Animatable anim = (Animatable) svProgress.getDrawable();
        if(!anim.isRunning()) {
            anim.start();
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        svSearchInput.removeTextChangedListener(this);
        Animatable anim = (Animatable) svProgress.getDrawable();
        if(anim.isRunning()) {
            anim.stop();
        }
        super.onDetachedFromWindow();
    }


    public void setActionListener(SearchViewListener listener) {
        this.listener = listener;
    }


    public void setHint(@StringRes int resId) {
        svSearchInput.setHint(getResources().getString(resId));
    }


    public void setHint(String hint) {
        svSearchInput.setHint(hint);
    }


    /**
     * Maps a request state to the buttons and the list. In progress shows the spinner and leaves
     * the list as it is. An error sets clear, then hideSuggestions chooses clear or speech by text
     * length, so an error with an empty field ends on speech. Success with text shows clear and
     * the list; success without text shows speech and hides the list.
     */
    public void setNetworkResponseProgress(ViewResponseModel responseMode) {
        if(responseMode.isInProgress()) {
            inProgress = true;
            setSecondaryButton(3);
            return;
        }
        if(responseMode.hasError()) {
            setSecondaryButton(2);
        }
        else {
            if(svSearchInput.getText().length() > 0) {
                setSecondaryButton(2);
                showSuggestions();
                return;
            }
            else {
                setSecondaryButton(1);
            }
        }
        hideSuggestions();
    }


    /**
     * Null input is ignored. Focus is requested before the text is set, so the focus visuals
     * appear first; setText then reaches onQueryChanged through the watcher, and the cursor goes
     * after the last character.
     */
    public void setSearchQuery(String query) {
        if(query == null) {
            return;
        }
        if(!svSearchInput.isFocused()) {
            svSearchInput.requestFocus();
        }
        svSearchInput.setText(query);
        svSearchInput.setSelection(query.length());
    }


    /**
     * The query is reset from the field after the data swap, so rows bound from the new data use
     * the current text even if no listener caught the last change.
     */
    public void setSuggestions(RealmResults<Tag> data) {
        suggestionsAdapter.updateData(data);
        suggestionsAdapter.setQuery(svSearchInput.getText().toString());
    }

}
