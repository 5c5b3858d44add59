/*
 * Keeps the state behind the picture list: a Realm query of stored pictures, the pagination of the
 * last loaded page, and a LiveData of view states. loadNextPage pushes a request for the following
 * page into the remote repository. getViewState subscribes once to the results, stores each page
 * locally and updates the pagination and view state. The live Realm results pick up the saved
 * pictures, so the list refreshes from storage rather than from the response.
 */
package com.calteria.statusdp.picture;

import android.arch.lifecycle.MutableLiveData;

import com.calteria.statusdp.api.ApiService;
import com.calteria.statusdp.common.models.NetworkResponseModel;
import com.calteria.statusdp.common.models.PaginationModel;
import com.calteria.statusdp.common.models.ViewResponseModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.realm.Realm;
import io.realm.RealmResults;

public class PictureListModel {
    private final CompositeDisposable disposables;
    private final PictureLocalStore localStore;
    private final PictureRemoteRepository remoteRepository;
    private MutableLiveData<ViewResponseModel> viewState;
    private RealmResults<Picture> pictures;
    private PaginationModel pagination;

    public PictureListModel(CompositeDisposable disposables, Realm realm, ApiService apiService) {
        this.disposables = disposables;
        this.localStore = new PictureLocalStore(realm);
        this.remoteRepository = new PictureRemoteRepository(apiService);
        this.pagination = null;
    }

    public RealmResults<Picture> getPictures() {
        // The results are cached, so the table is cleared at most once per model.
        if (this.pictures == null) {
            // With no pagination set yet, the list starts fresh and stored pictures from an
            // earlier run are deleted. A pagination set before this call keeps them.
            if (this.pagination == null) {
                localStore.clearPictures();
            }
            this.pictures = localStore.getAllPictures();
        }

        return this.pictures;
    }

    public void addFavorite(int id) {
        localStore.addFavorite(id);
    }

    public void setPagination(PaginationModel pagination) {
        this.pagination = pagination;
    }

    public void loadNextPage(PictureRequest request) {
        if (pagination == null) {
            // A new PaginationModel decides through hasNextPage whether the first page is
            // requested.
            pagination = new PaginationModel();
        }

        if (pagination.hasNextPage()) {
            // For example, current page 2 asks for page 3.
            request.setPage(pagination.getCurrentPage() + 1);
            remoteRepository.submitRequest(request);
        }
    }

    public MutableLiveData<ViewResponseModel> getViewState() {
        // First call subscribes to the request stream; a page asked for before it is held until
        // then.
        if (viewState == null) {
            viewState = new MutableLiveData<>();
            disposables.add(remoteRepository.fetchPictures(new DisposableObserver<NetworkResponseModel<PictureResult>>() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onError(Throwable e) {
                    // Network failures arrive from the repository as failure results, so only
                    // errors outside the request call come here.
                    viewState.setValue(ViewResponseModel.unknownError(e.getMessage()));
                }

                @Override
                public void onNext(NetworkResponseModel<PictureResult> result) {
                    if (result.isInProgress()) {
                        viewState.setValue(ViewResponseModel.inProgress());
                    } else if (result.isSuccessful()) {
                        localStore.saveAndMarkFavorites(result.getData().getPicture());
                        // The pagination is taken from the response, so the next loadNextPage asks
                        // for the page after it.
                        pagination = result.getData().getPagination();
                        if (result.getData().getPicture().size() != 0) {
                            viewState.setValue(ViewResponseModel.idle());
                        } else {
                            viewState.setValue(ViewResponseModel.noResults());
                        }
                    } else {
                        viewState.setValue(ViewResponseModel.requestFailed(result.getErrorMessage()));
                    }
                }
            }));
        }

        return viewState;
    }

    public void removeFavorite(int id) {
        localStore.removeFavorite(id);
    }

    public PaginationModel getPagination() {
        return pagination;
    }
}
