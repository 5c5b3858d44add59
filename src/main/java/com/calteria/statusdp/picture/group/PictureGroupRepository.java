/*
 * Holds the explore screen's groups and colours and keeps them in step with the server. Each Realm
 * query is made lazily and cached, so a getter returns the same live results every time.
 * getViewState() sets up one pipeline: each version pushed by load() triggers an API call on the
 * io scheduler, and its progress, success or failure becomes a ViewResponseModel on the main
 * thread. The version field is shared by load() and the success handler.
 */
package com.calteria.statusdp.picture.group;

import android.arch.lifecycle.MutableLiveData;

import com.calteria.statusdp.Prefs;
import com.calteria.statusdp.api.ApiService;
import com.calteria.statusdp.common.models.NetworkResponseModel;
import com.calteria.statusdp.common.models.ViewResponseModel;
import com.calteria.statusdp.picture.group.color.PictureGroupColor;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.realm.Realm;
import io.realm.RealmResults;

/**
 * The picture groups and colours of the explore screen: the stored lists, and a sync from
 * dp/groups that replaces them when the server's version differs from the one last stored.
 */
public class PictureGroupRepository {
    private final PictureGroupLocalStore localStore;
    private final ApiService apiService;
    private final CompositeDisposable disposables;
    /**
     * A PublishSubject replays nothing, so a version pushed before getViewState() subscribes is
     * dropped.
     */
    private final PublishSubject<PictureGroupValues.Value> versionSubject = PublishSubject.create();

    /**
     * Set by the success branch and by setLoaded; within this class only isLoaded reads it.
     */
    private boolean loaded = false;
    /**
     * Null until load() reads it from preferences; after that the in-memory copy is used and
     * updated.
     */
    private String version;
    private MutableLiveData<ViewResponseModel> viewState;
    private RealmResults<PictureGroup> groups;
    private RealmResults<PictureGroup> featuredGroups;
    private RealmResults<PictureGroupColor> colors;

    public PictureGroupRepository(CompositeDisposable disposables, Realm realm, ApiService apiService) {
        this.disposables = disposables;
        this.localStore = new PictureGroupLocalStore(realm);
        this.apiService = apiService;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Asks the server with the stored version ("0" before the first sync); getViewState() must
     * have been called first.
     */
    public void load() {
        if (version == null) {
            // Same key the success handler writes, so the last synced version survives restarts.
            version = Prefs.getPreferences().getString("PictureGroupVersion", "0");
        }
        versionSubject.onNext(new PictureGroupValues.Value(version));
    }

    public RealmResults<PictureGroup> getGroups() {
        if (groups == null) {
            // Queried once; the RealmResults is live, so groups saved later by saveResult appear
            // in it without a new query.
            groups = localStore.queryGroups();
        }
        return groups;
    }

    public RealmResults<PictureGroup> getFeaturedGroups() {
        if (featuredGroups == null) {
            featuredGroups = localStore.queryFeaturedGroups();
        }
        return featuredGroups;
    }

    public RealmResults<PictureGroupColor> getColors() {
        if (colors == null) {
            colors = localStore.queryColors();
        }
        return colors;
    }

    /**
     * The first call subscribes to the server answers: a new version replaces the stored groups
     * and colours and is kept; any answer marks the groups as in sync.
     */
    public MutableLiveData<ViewResponseModel> getViewState() {
        if (viewState == null) {
            viewState = new MutableLiveData<>();
            // Added to the caller's CompositeDisposable; disposing that ends the subscription,
            // which the repository never disposes itself.
            disposables.add(versionSubject
                    .observeOn(Schedulers.io())
                    .flatMap(new Function<PictureGroupValues.Value, ObservableSource<NetworkResponseModel<PictureGroupResult>>>() {
                        @Override
                        public ObservableSource<NetworkResponseModel<PictureGroupResult>> apply(PictureGroupValues.Value value) {
                            // Each load() starts its own request; flatMap does not cancel one
                            // still running.
                            return apiService.getPictureGroups(value.getValue())
                                    .map(new Function<PictureGroupResult, NetworkResponseModel<PictureGroupResult>>() {
                                        @Override
                                        public NetworkResponseModel<PictureGroupResult> apply(PictureGroupResult result) {
                                            return NetworkResponseModel.onSuccess(result);
                                        }
                                    })
                                    .onErrorReturn(new Function<Throwable, NetworkResponseModel<PictureGroupResult>>() {
                                        @Override
                                        public NetworkResponseModel<PictureGroupResult> apply(Throwable throwable) {
                                            // Request errors become a failure model instead of an
                                            // error signal, so the outer stream stays alive for
                                            // later loads.
                                            return NetworkResponseModel.onFailure(throwable.getMessage());
                                        }
                                    })
                                    .startWith(NetworkResponseModel.<PictureGroupResult>inProgress());
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<NetworkResponseModel<PictureGroupResult>>() {
                        @Override
                        public void onNext(NetworkResponseModel<PictureGroupResult> model) {
                            if (model.isInProgress()) {
                                viewState.setValue(ViewResponseModel.inProgress());
                            } else if (model.isSuccessful()) {
                                loaded = true;
                                String newVersion = model.getData().getVersion();
                                // Example: stored "3" and the server answers "3", so nothing is
                                // saved; it answers "4", so groups and colours are replaced and
                                // "4" is kept in memory and preferences.
                                if (version != null && !version.contentEquals(newVersion)) {
                                    localStore.saveResult(model.getData());
                                    version = newVersion;
                                    Prefs.getPreferences().edit().putString("PictureGroupVersion", newVersion).apply();
                                }
                                // Idle is set whether or not anything was replaced.
                                viewState.setValue(ViewResponseModel.idle());
                            } else {
                                viewState.setValue(ViewResponseModel.requestFailed(model.getErrorMessage()));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Reached only for errors outside the per-request handling; the
                            // subscription then ends and later loads get no answer.
                            viewState.setValue(ViewResponseModel.unknownError(e.getMessage()));
                        }

                        @Override
                        public void onComplete() {
                        }
                    }));
        }
        return viewState;
    }
}
