/*
 * Connects tag autocomplete to a remote search and a Realm cache: queries go to TagRemoteSource,
 * each response is written into Realm by TagLocalStore, and the tag list is read back from Realm
 * as live RealmResults. getResults reports only request state (in progress, idle, failed) through
 * LiveData, while the tags themselves reach callers through getTags, which Realm refreshes after
 * each async save. getResults must be called before search, because the remote source's
 * PublishSubject drops queries sent before fetchTags subscribes. Both result holders are created
 * once and then cached.
 */
package com.calteria.statusdp.home.search.autocomplete;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.calteria.statusdp.api.ApiService;
import com.calteria.statusdp.common.models.NetworkResponseModel;
import com.calteria.statusdp.common.models.ViewResponseModel;
import com.calteria.statusdp.home.search.autocomplete.TagSearch.Query;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

public class AutoCompleteRepository {
    private final CompositeDisposable disposables;
    private final TagLocalStore localStore;
    private MutableLiveData<ViewResponseModel> liveResults;
    private final TagRemoteSource remoteSource;
    private RealmResults<Tag> tags;

    /**
     * The CompositeDisposable is owned by the caller, so clearing it there ends the search
     * subscription made in getResults.
     */
    public AutoCompleteRepository(CompositeDisposable disposables, Realm realm, ApiService service) {
        this.disposables = disposables;
        this.localStore = new TagLocalStore(realm);
        this.remoteSource = new TagRemoteSource(service);
    }

    /**
     * Returns the same async RealmResults on every call; it starts empty and fills once the Realm
     * query completes.
     */
    public RealmResults<Tag> getTags() {
        if (this.tags == null) {
            this.tags = this.localStore.loadTags();
        }
        return this.tags;
    }

    public void search(Query query) {
        this.remoteSource.submit(query);
    }

    public LiveData<ViewResponseModel> getResults() {
        if (this.liveResults == null) {
            this.liveResults = new MutableLiveData();
            // Only the first call subscribes, so repeated calls share one search stream and one
            // LiveData.
            this.disposables.add(this.remoteSource.fetchTags(new DisposableObserver() {
                public void handleResponse(NetworkResponseModel<RealmList<Tag>> response) {
                    if (response.isInProgress()) {
                        AutoCompleteRepository.this.liveResults.setValue(ViewResponseModel.inProgress());
                    } else if (response.isSuccessful()) {
                        // On success every stored tag is replaced by the new list, and the state
                        // goes back to idle; the tags are not carried in the LiveData value.
                        AutoCompleteRepository.this.localStore.saveTags(response.getData());
                        AutoCompleteRepository.this.liveResults.setValue(ViewResponseModel.idle());
                    } else {
                        // On failure the stored tags are cleared, so the list empties instead of
                        // still showing the previous query's tags.
                        AutoCompleteRepository.this.localStore.saveTags(null);
                        AutoCompleteRepository.this.liveResults.setValue(ViewResponseModel.requestFailed(response.getErrorMessage()));
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Request failures already arrive as failure responses from the remote source,
                    // so this handles only errors that end the stream itself; after it no further
                    // responses arrive.
                    AutoCompleteRepository.this.liveResults.setValue(ViewResponseModel.unknownError(e.getMessage()));
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onNext(Object t) {
                    handleResponse((NetworkResponseModel<RealmList<Tag>>) t);
                }
            }));
        }
        return this.liveResults;
    }
}
