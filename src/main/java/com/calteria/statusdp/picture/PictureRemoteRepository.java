/*
 * Turns picture requests into a stream of network results. Requests pushed with submitRequest go
 * into a subject that holds them until fetchPictures subscribes. Each request then becomes an API
 * call whose outcome is wrapped as an in-progress, success or failure model and delivered to the
 * callback on the main thread.
 */
package com.calteria.statusdp.picture;

import com.calteria.statusdp.api.ApiService;
import com.calteria.statusdp.common.models.NetworkResponseModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.UnicastSubject;

public class PictureRemoteRepository {
    private final ApiService api;
    /**
     * A UnicastSubject buffers requests until its one subscriber arrives and allows only one
     * subscriber, so fetchPictures can be subscribed once per repository.
     */
    private UnicastSubject<PictureRequest> requestSubject = UnicastSubject.create();

    public PictureRemoteRepository(ApiService api) {
        this.api = api;
    }

    public Disposable fetchPictures(DisposableObserver<NetworkResponseModel<PictureResult>> callback) {
        return requestSubject
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<PictureRequest, Observable<NetworkResponseModel<PictureResult>>>() {
                    @Override
                    public Observable<NetworkResponseModel<PictureResult>> apply(final PictureRequest request) {
                        return api.getPictures(request.getSort(), request.getType(), request.getFamilyFilter(), request.getColor(), request.getFilterTags(), request.getTags(), request.getQuery(), request.getPage())
                                .map(new Function<PictureResult, NetworkResponseModel<PictureResult>>() {
                                    @Override
                                    public NetworkResponseModel<PictureResult> apply(PictureResult data) {
                                        return NetworkResponseModel.onSuccess(data);
                                    }
                                })
                                .onErrorReturn(new Function<Throwable, NetworkResponseModel<PictureResult>>() {
                                    @Override
                                    public NetworkResponseModel<PictureResult> apply(Throwable e1) {
                                        // Catching the error here keeps one failed call from
                                        // ending the whole request stream.
                                        return NetworkResponseModel.onFailure(e1.getMessage());
                                    }
                                })
                                .startWith(NetworkResponseModel.<PictureResult>inProgress());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(callback);
    }

    public void submitRequest(PictureRequest request) {
        this.requestSubject.onNext(request);
    }
}
