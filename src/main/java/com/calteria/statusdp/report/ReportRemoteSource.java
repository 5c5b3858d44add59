/*
 * Turns queued report requests into a stream of network states. enqueue pushes each request into a
 * subject, and subscribe builds the pipeline that calls the API for every request. For each one it
 * emits an in-progress state, then success or failure, delivered on the main thread.
 */
package com.calteria.statusdp.report;

import com.calteria.statusdp.api.ApiService;
import com.calteria.statusdp.common.models.NetworkResponseModel;

import io.reactivex.ObservableSource;

public class ReportRemoteSource {


    private final ApiService apiService;
    /**
     * A subject only forwards requests sent after subscribing, so subscribe must be called before
     * enqueue or the request is lost.
     */
    private io.reactivex.subjects.PublishSubject<ReportRequest> reportsSubject = io.reactivex.subjects.PublishSubject.create();

    public ReportRemoteSource(ApiService apiService) {
        this.apiService = apiService;
    }

    /**
     * Each API call is wrapped so it first emits inProgress, then a success carrying the body or a
     * failure carrying the error message. Because errors are caught per request with
     * onErrorReturn, a failed request does not end the outer stream and later requests still run.
     * flatMap does not wait for one call to finish, so the states of overlapping requests may
     * interleave.
     */
    public io.reactivex.disposables.Disposable subscribe (io.reactivex.observers.DisposableObserver<NetworkResponseModel<ReportResult>> subscriber) {
        return reportsSubject.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new io.reactivex.functions.Function<ReportRequest, ObservableSource<NetworkResponseModel<ReportResult>>>() {
                    @Override
                    public ObservableSource<NetworkResponseModel<ReportResult>> apply(ReportRequest request) {
                        return apiService.reportContent(request.getType(), request.getId(), request.getMessage())
                                .map(new io.reactivex.functions.Function<ReportResult, NetworkResponseModel<ReportResult>>() {
                                    @Override
                                    public NetworkResponseModel<ReportResult> apply(ReportResult body) {
                                        return NetworkResponseModel.onSuccess(body);
                                    }
                                })
                                .onErrorReturn(new io.reactivex.functions.Function<Throwable, NetworkResponseModel<ReportResult>>() {
                                    @Override
                                    public NetworkResponseModel<ReportResult> apply(Throwable throwable) {
                                        return NetworkResponseModel.onFailure(throwable.getMessage());
                                    }
                                })
                                .startWith(NetworkResponseModel.<ReportResult>inProgress());
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(subscriber);
    }

    /**
     * Emits on the calling thread; with no subscriber the request is discarded.
     */
    public void enqueue (ReportRequest request) {
        reportsSubject.onNext(request);
    }
}
