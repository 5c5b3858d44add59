package com.calteria.statusdp.status;

import com.calteria.statusdp.api.ApiService;
import com.calteria.statusdp.common.models.NetworkResponseModel;

import io.b.j;

/**
 * Requests are pushed into a subject, and each one is turned into a network call that emits
 * progress, then a result.
 */
public class StatusRemoteData {

    private io.b.i.a_2<StatusRequest> requests;
    private final ApiService api;

    public StatusRemoteData(ApiService api) {
        this.requests = io.b.i.a_2.g();
        this.api = api;
    }

    public io.b.b.b_2 fetchStatuses(io.b.f.a_2<NetworkResponseModel<StatusResult>> observer) {
        // Both the subscription and the flat-mapped work run on the background scheduler; results
        // are delivered on the main thread.
        return requests.b(io.b.h.a_2.b())
                .a(io.b.h.a_2.b())
                .a(new io.b.d.e<StatusRequest, j<NetworkResponseModel<StatusResult>>>() {
                    @Override
                    public j<NetworkResponseModel<StatusResult>> a(StatusRequest request) {
                        return api.getStatuses(request.getSorting(), request.getOrder(), request.getFamilyFilter(), request.getQuery(), request.getTags(), request.getResolution(), request.getPage())
                                .b(new io.b.d.e<StatusResult, NetworkResponseModel<StatusResult>>() {
                                    @Override
                                    public NetworkResponseModel<StatusResult> a(StatusResult statusResult) {
                                        return NetworkResponseModel.onSuccess(statusResult);
                                    }
                                })
                                .c(new io.b.d.e<Throwable, NetworkResponseModel<StatusResult>>() {
                                    @Override
                                    public NetworkResponseModel<StatusResult> a(Throwable error) {
                                        return NetworkResponseModel.onFailure(error.getMessage());
                                    }
                                })
                                .c(NetworkResponseModel.inProgress());
                    }
                })
                .a(io.b.a.b.a_2.a())
                .c(observer);
    }

    /**
     * Has no effect until fetchStatuses has subscribed.
     */
    public void submitRequest(StatusRequest request) {
        requests.a_(request);
    }
}
