/*
 * Turns sync requests into network results as one stream. request() pushes a version into a
 * single-subscriber subject, and fetch() attaches the observer that receives, for each request, an
 * in-progress model and then a success or failure model on the main thread. Requests made before
 * fetch are buffered until it subscribes. The subject accepts only one observer, so a second fetch
 * call receives an error.
 */
package com.calteria.statusdp.status.group;

import com.calteria.statusdp.api.ApiService;
import com.calteria.statusdp.common.models.NetworkResponseModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.subjects.UnicastSubject;

public class StatusGroupRemoteSource {

    private final ApiService api;

    private UnicastSubject<StatusGroupSync.SyncRequest> requestSubject = UnicastSubject.create();

    public StatusGroupRemoteSource(ApiService api) {
        this.api = api;
    }

    public Disposable fetch(DisposableObserver<NetworkResponseModel<StatusGroupResult>> observer) {
        return requestSubject
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<StatusGroupSync.SyncRequest, Observable<NetworkResponseModel<StatusGroupResult>>>() {
                    @Override
                    public Observable<NetworkResponseModel<StatusGroupResult>> apply(StatusGroupSync.SyncRequest request) {
                        return api
                                .getStatusGroups(request.getVersion())
                                .map(new Function<StatusGroupResult, NetworkResponseModel<StatusGroupResult>>() {
                                    @Override
                                    public NetworkResponseModel<StatusGroupResult> apply(StatusGroupResult result) {
                                        return NetworkResponseModel.onSuccess(result);
                                    }
                                })
                                .onErrorReturn(new Function<Throwable, NetworkResponseModel<StatusGroupResult>>() {
                                    @Override
                                    public NetworkResponseModel<StatusGroupResult> apply(Throwable throwable) {
                                        return NetworkResponseModel.onFailure(throwable.getMessage());
                                    }
                                })
                                .startWith(NetworkResponseModel.<StatusGroupResult>inProgress());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer);
    }

    public void request(StatusGroupSync.SyncRequest request) {
        requestSubject.onNext(request);
    }
}
