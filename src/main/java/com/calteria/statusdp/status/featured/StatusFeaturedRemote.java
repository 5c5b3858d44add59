package com.calteria.statusdp.status.featured;

import com.calteria.statusdp.api.ApiService;
import com.calteria.statusdp.common.models.NetworkResponseModel;

import io.b.j;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class StatusFeaturedRemote {
    private final ApiService api;
    /**
     * A single subject feeds every request, so one subscription serves every refresh.
     */
    private io.b.i.a_2<FeaturedVersionRequest.Request> subject = io.b.i.a_2.g();

    public StatusFeaturedRemote(ApiService api) {
        this.api = api;
    }

    /**
     * Each submitted version starts a server call; what goes to the observer is in-progress first,
     * then success or failure.
     */
    public Disposable fetchResult(io.b.f.a_2<NetworkResponseModel<StatusFeaturedResult>> observer) {
        return subject.b(Schedulers.b())
                      .a(Schedulers.b())
                      .a(new Function<FeaturedVersionRequest.Request, j<NetworkResponseModel<StatusFeaturedResult>>>() {
                          @Override
                          public j<NetworkResponseModel<StatusFeaturedResult>> apply(FeaturedVersionRequest.Request request) {
                              return api.getFeaturedStatuses(request.getVersion())
                                        .b(new Function<StatusFeaturedResult, NetworkResponseModel<StatusFeaturedResult>>() {
                                            @Override
                                            public NetworkResponseModel<StatusFeaturedResult> apply(StatusFeaturedResult result) {
                                                return NetworkResponseModel.onSuccess(result);
                                            }
                                        })
                                        .c(new Function<Throwable, NetworkResponseModel<StatusFeaturedResult>>() {
                                            @Override
                                            public NetworkResponseModel<StatusFeaturedResult> apply(Throwable throwable) {
                                                return NetworkResponseModel.onFailure(throwable.getMessage());
                                            }
                                        })
                                        .c(NetworkResponseModel.inProgress());
                          }
                      })
                      .a(AndroidSchedulers.mainThread())
                      .c(observer);
    }

    public void submit(FeaturedVersionRequest.Request request) {
        // Has no effect unless fetchResult has subscribed first, because the subject does not
        // replay earlier values.
        subject.a_(request);
    }
}
