/*
 * Turns version requests passed to submit into calls to the featured API and sends each outcome to
 * one observer. The UnicastSubject allows only one subscriber, so fetchResult is meant to be
 * called once per instance; a second subscriber gets an error. Each request yields an in-progress
 * value and then either a success or a failure value. Errors become values, so the stream keeps
 * running after a failed call. Calls run on the io scheduler, and results reach the observer on
 * the Android main thread.
 */
package com.calteria.statusdp.status.featured;

import com.calteria.statusdp.api.ApiService;
import com.calteria.statusdp.common.models.NetworkResponseModel;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.UnicastSubject;

public class StatusFeaturedRemote {
    private final ApiService api;
    /**
     * The subject buffers items without limit until its one subscriber arrives.
     */
    private UnicastSubject<FeaturedVersionRequest.Request> subject = UnicastSubject.create();

    public StatusFeaturedRemote(ApiService api) {
        this.api = api;
    }

    public Disposable fetchResult(DisposableObserver<NetworkResponseModel<StatusFeaturedResult>> observer) {
        return subject.subscribeOn(Schedulers.io())
                      .observeOn(Schedulers.io())
                      .flatMap(new Function<FeaturedVersionRequest.Request, ObservableSource<NetworkResponseModel<StatusFeaturedResult>>>() {
                          @Override
                          public ObservableSource<NetworkResponseModel<StatusFeaturedResult>> apply(FeaturedVersionRequest.Request request) {
                              return api.getFeaturedStatuses(request.getVersion())
                                        .map(new Function<StatusFeaturedResult, NetworkResponseModel<StatusFeaturedResult>>() {
                                            @Override
                                            public NetworkResponseModel<StatusFeaturedResult> apply(StatusFeaturedResult result) {
                                                return NetworkResponseModel.onSuccess(result);
                                            }
                                        })
                                        .onErrorReturn(new Function<Throwable, NetworkResponseModel<StatusFeaturedResult>>() {
                                            @Override
                                            public NetworkResponseModel<StatusFeaturedResult> apply(Throwable throwable) {
                                                return NetworkResponseModel.onFailure(throwable.getMessage());
                                            }
                                        })
                                        .startWith(NetworkResponseModel.<StatusFeaturedResult>inProgress());
                          }
                      })
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribeWith(observer);
    }

    public void submit(FeaturedVersionRequest.Request request) {
        // A request sent before fetchResult has subscribed is held by the subject until it
        // subscribes.
        subject.onNext(request);
    }
}
