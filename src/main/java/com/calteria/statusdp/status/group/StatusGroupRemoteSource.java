package com.calteria.statusdp.status.group;

import com.calteria.statusdp.api.ApiService;
import com.calteria.statusdp.common.models.NetworkResponseModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Turns version requests into network response models. Each fetch() call builds its own chain on
 * the shared request subject.
 */
public class StatusGroupRemoteSource {

    private final ApiService api;

    private io.b.i.a_2<StatusGroupSync.SyncRequest> requestSubject = io.b.i.a_2.g();

    public StatusGroupRemoteSource(ApiService api) {
        this.api = api;
    }

    /**
     * Network errors become an onFailure model with the throwable's message, which may be null.
     * The observer therefore receives failures as values.
     */
    public Disposable fetch(io.b.f.a_2<NetworkResponseModel<StatusGroupResult>> observer) {
        return requestSubject
                .b(Schedulers.b())
                .a(Schedulers.b())
                .a(new Function<StatusGroupSync.SyncRequest, Observable<NetworkResponseModel<StatusGroupResult>>>() {
                    @Override
                    public Observable<NetworkResponseModel<StatusGroupResult>> a(StatusGroupSync.SyncRequest request) {
                        return api
                                .getStatusGroups(request.getVersion())
                                .b(new Function<StatusGroupResult, NetworkResponseModel<StatusGroupResult>>() {
                                    @Override
                                    public NetworkResponseModel<StatusGroupResult> a(StatusGroupResult result) {
                                        return NetworkResponseModel.onSuccess(result);
                                    }
                                })
                                .c(new Function<Throwable, NetworkResponseModel<StatusGroupResult>>() {
                                    @Override
                                    public NetworkResponseModel<StatusGroupResult> a(Throwable throwable) {
                                        return NetworkResponseModel.onFailure(throwable.getMessage());
                                    }
                                })
                                .c(NetworkResponseModel.<StatusGroupResult>inProgress());
                    }
                })
                .a(AndroidSchedulers.a())
                .c(observer);
    }

    /**
     * Feeds the request subject that fetch() maps to getStatusGroups calls.
     */
    public void request(StatusGroupSync.SyncRequest request) {
        requestSubject.a_(request);
    }
}
