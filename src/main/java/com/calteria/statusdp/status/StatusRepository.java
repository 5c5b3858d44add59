/*
 * Combines the local Realm store and the remote source behind one object for the view model.
 * loadNextPage sends a request for the page after the current pagination. getViewState subscribes
 * once to the remote responses; it writes each successful page into Realm with favorite flags
 * applied and maps every response to a view state. The displayed rows come from getStatuses, a
 * live Realm query that updates as those inserts land. Each successful response replaces the
 * pagination, and setPagination can also replace it from outside.
 */
package com.calteria.statusdp.status;

import android.arch.lifecycle.MutableLiveData;

import com.calteria.statusdp.api.ApiService;
import com.calteria.statusdp.common.models.NetworkResponseModel;
import com.calteria.statusdp.common.models.PaginationModel;
import com.calteria.statusdp.common.models.ViewResponseModel;

import io.realm.Realm;
import io.realm.RealmResults;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

public class StatusRepository {

    private final CompositeDisposable disposables;
    private final StatusLocalData localSource;
    private final StatusRemoteData remoteSource;

    /**
     * Null means no page has been loaded or set yet, which getStatuses treats as a fresh start.
     */
    private PaginationModel pagination;

    private MutableLiveData<ViewResponseModel> viewState;
    private RealmResults<Status> statuses;

    public StatusRepository(CompositeDisposable disposables, Realm realm, ApiService api) {
        this.disposables = disposables;
        this.localSource = new StatusLocalData(realm);
        this.remoteSource = new StatusRemoteData(api);
        pagination = null;
    }

    public RealmResults<Status> getStatuses() {
        // The query is built once. On a fresh start, stored statuses are wiped first, so rows left
        // from earlier loads are gone before it runs.
        if (statuses == null) {
            if (pagination == null) {
                localSource.clearStatuses();
            }
            statuses = localSource.queryStatuses();
        }
        return statuses;
    }

    public void addFavorite(int id) {
        localSource.addFavorite(id);
    }

    public void setPagination(PaginationModel pagination) {
        this.pagination = pagination;
    }

    public void loadNextPage(StatusRequest request) {
        if (pagination == null) {
            pagination = new PaginationModel();
        }
        // With pagination at page 2 the request asks for page 3. When hasNextPage is false,
        // nothing is sent and no view state changes.
        if (pagination.hasNextPage()) {
            request.setPage(pagination.getCurrentPage() + 1);
            remoteSource.submitRequest(request);
        }
    }

    public MutableLiveData<ViewResponseModel> getViewState() {
        if (viewState == null) {
            viewState = new MutableLiveData<>();
            // Subscribes only on the first call, since the remote source allows a single
            // subscriber. Requests submitted earlier are delivered once this runs.
            disposables.add(remoteSource.fetchStatuses(new DisposableObserver<NetworkResponseModel<StatusResult>>() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onNext(NetworkResponseModel<StatusResult> response) {
                    if (response.isInProgress()) {
                        viewState.setValue(ViewResponseModel.inProgress());
                    } else if (response.isSuccessful()) {
                        // markFavorites is async, so the state set below can arrive before the
                        // rows appear in getStatuses.
                        localSource.markFavorites(response.getData().getStatus(), pagination);
                        // Pagination is replaced only on success, so after a failed request the
                        // next call asks for the same page again.
                        pagination = response.getData().getPagination();
                        // An empty page sets noResults even when earlier pages were loaded.
                        if (response.getData().getStatus().size() != 0) {
                            viewState.setValue(ViewResponseModel.idle());
                        } else {
                            viewState.setValue(ViewResponseModel.noResults());
                        }
                    } else {
                        viewState.setValue(ViewResponseModel.requestFailed(response.getErrorMessage()));
                    }
                }

                @Override
                public void onError(Throwable error) {
                    viewState.setValue(ViewResponseModel.unknownError(error.getMessage()));
                }
            }));
        }
        return viewState;
    }

    public void removeFavorite(int id) {
        localSource.removeFavorite(id);
    }

    public PaginationModel getPagination() {
        return pagination;
    }
}
