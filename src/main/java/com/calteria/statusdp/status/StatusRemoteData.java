/*
 * Turns search requests into network calls. Each request pushed through submitRequest becomes an
 * API call whose result, or error message, is wrapped in a NetworkResponseModel and preceded by an
 * in-progress value. All of these reach the observer given to fetchStatuses on the main thread.
 * Requests pass through a unicast subject, which accepts a single subscriber, so fetchStatuses may
 * succeed only once per instance. Requests submitted before that call are buffered until it
 * subscribes.
 */
package com.calteria.statusdp.status;

import com.calteria.statusdp.api.ApiService;
import com.calteria.statusdp.common.models.NetworkResponseModel;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.UnicastSubject;

public class StatusRemoteData {

    private UnicastSubject<StatusRequest> requests;
    private final ApiService api;

    public StatusRemoteData(ApiService api) {
        this.requests = UnicastSubject.create();
        this.api = api;
    }

    public Disposable fetchStatuses(DisposableObserver<NetworkResponseModel<StatusResult>> observer) {
        // flatMap lets calls overlap, so responses for consecutive pages may arrive out of order.
        return requests.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<StatusRequest, ObservableSource<NetworkResponseModel<StatusResult>>>() {
                    @Override
                    public ObservableSource<NetworkResponseModel<StatusResult>> apply(StatusRequest request) {
                        // Errors become a failure model inside the inner stream, so the outer
                        // stream never ends on a failed call and later requests still go through.
                        return api.getStatuses(request.getSorting(), request.getPurity(), request.getFamilyFilter(), request.getFilterTags(), request.getTags(), request.getQuery(), request.getPage())
                                .map(new Function<StatusResult, NetworkResponseModel<StatusResult>>() {
                                    @Override
                                    public NetworkResponseModel<StatusResult> apply(StatusResult statusResult) {
                                        return NetworkResponseModel.onSuccess(statusResult);
                                    }
                                })
                                .onErrorReturn(new Function<Throwable, NetworkResponseModel<StatusResult>>() {
                                    @Override
                                    public NetworkResponseModel<StatusResult> apply(Throwable error) {
                                        return NetworkResponseModel.onFailure(error.getMessage());
                                    }
                                })
                                .startWith(NetworkResponseModel.<StatusResult>inProgress());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer);
    }

    public void submitRequest(StatusRequest request) {
        requests.onNext(request);
    }
}
