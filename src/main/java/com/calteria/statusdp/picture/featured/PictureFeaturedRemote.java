/*
 * Turns version requests into network calls for the featured pictures and delivers the outcome as
 * a stream of NetworkResponseModel values. requestFeatured pushes a version into a UnicastSubject,
 * and subscribe connects the single observer. For each version the observer receives an
 * in-progress value, then either a success wrapping the parsed result or a failure carrying the
 * error message, on the main thread.
 */
package com.calteria.statusdp.picture.featured;

import com.calteria.statusdp.api.ApiService;
import com.calteria.statusdp.common.models.NetworkResponseModel;

import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.subjects.UnicastSubject;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class PictureFeaturedRemote {
    /**
     * A subject that holds requests made before subscribe until it subscribes.
     */
    private UnicastSubject<PictureFeaturedRequest.VersionParam> versionSubject = UnicastSubject.create();
    private final ApiService api;

    public PictureFeaturedRemote(ApiService api) {
        this.api = api;
    }

    /**
     * A UnicastSubject accepts only one observer, so a second call delivers an
     * IllegalStateException to the new observer through onError; the network call itself runs on
     * the io scheduler.
     */
    public Disposable subscribe(DisposableObserver<NetworkResponseModel<PictureFeaturedResult>> observer) {
        return versionSubject
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<PictureFeaturedRequest.VersionParam, ObservableSource<NetworkResponseModel<PictureFeaturedResult>>>() {
                    @Override
                    public ObservableSource<NetworkResponseModel<PictureFeaturedResult>> apply(PictureFeaturedRequest.VersionParam param) {
                        return api.getFeaturedPictures(param.getVersion())
                                .map(new Function<PictureFeaturedResult, NetworkResponseModel<PictureFeaturedResult>>() {
                                    @Override
                                    public NetworkResponseModel<PictureFeaturedResult> apply(PictureFeaturedResult result) {
                                        return NetworkResponseModel.onSuccess(result);
                                    }
                                })
                                .onErrorReturn(new Function<Throwable, NetworkResponseModel<PictureFeaturedResult>>() {
                                    @Override
                                    public NetworkResponseModel<PictureFeaturedResult> apply(Throwable throwable) {
                                        return NetworkResponseModel.onFailure(throwable.getMessage());
                                    }
                                })
                                .startWith(NetworkResponseModel.<PictureFeaturedResult>inProgress());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer);
    }

    public void requestFeatured(PictureFeaturedRequest.VersionParam param) {
        versionSubject.onNext(param);
    }
}
