package com.calteria.statusdp.picture.featured;

import com.calteria.statusdp.api.ApiService;
import com.calteria.statusdp.common.models.NetworkResponseModel;

import io.b.j;

/**
 * Turns version requests into a stream of network states; each request emits inProgress, then
 * success or failure.
 */
public class PictureFeaturedRemote {
    /**
     * A subject that replays nothing; requests made before subscribe are lost.
     */
    private io.b.i.a_2<PictureFeaturedRequest.VersionParam> versionSubject = io.b.i.a_2.g();
    private final ApiService api;

    public PictureFeaturedRemote(ApiService api) {
        this.api = api;
    }

    public io.b.b.b_2 subscribe(io.b.f.a_2<NetworkResponseModel<PictureFeaturedResult>> observer) {
        // Work runs on the io-style scheduler; results are delivered on the Android main thread.
        return versionSubject
                .b(io.b.h.a_2.b())
                .a(io.b.h.a_2.b())
                .a(new io.b.d.e<PictureFeaturedRequest.VersionParam, j<NetworkResponseModel<PictureFeaturedResult>>>() {
                    @Override
                    public j<NetworkResponseModel<PictureFeaturedResult>> a(PictureFeaturedRequest.VersionParam param) {
                        return api.getFeaturedPictures(param.getVersion())
                                .b(new io.b.d.e<PictureFeaturedResult, NetworkResponseModel<PictureFeaturedResult>>() {
                                    @Override
                                    public NetworkResponseModel<PictureFeaturedResult> a(PictureFeaturedResult result) {
                                        return NetworkResponseModel.onSuccess(result);
                                    }
                                })
                                .c(new io.b.d.e<Throwable, NetworkResponseModel<PictureFeaturedResult>>() {
                                    @Override
                                    public NetworkResponseModel<PictureFeaturedResult> a(Throwable throwable) {
                                        // Errors become a failure value instead of ending the
                                        // stream, so later requests still run.
                                        return NetworkResponseModel.onFailure(throwable.getMessage());
                                    }
                                })
                                .c(NetworkResponseModel.inProgress());
                    }
                })
                .a(io.b.a.b.a_2.a())
                .c(observer);
    }

    /**
     * Has no effect until subscribe has been called.
     */
    public void requestFeatured(PictureFeaturedRequest.VersionParam param) {
        versionSubject.a_(param);
    }
}
