package com.calteria.statusdp.report;

import com.calteria.statusdp.api.ApiService;
import com.calteria.statusdp.common.models.NetworkResponseModel;

import io.b.j;

/**
 * Queues report requests on a subject and sends each one to the API as it arrives.
 */
public class ReportRemoteSource {


    private final ApiService apiService;
    /**
     * A subject only forwards requests sent after subscribing, so submit must be called before
     * enqueue or the request is lost.
     */
    private io.b.i.a_2<ReportRequest> reportsSubject = io.b.i.a_2.g();

    public ReportRemoteSource(ApiService apiService) {
        this.apiService = apiService;
    }

    public io.b.b.b_2 submit (io.b.f.a_2<NetworkResponseModel<ReportResult>> subscriber) {
        return reportsSubject.b(io.b.h.a_2.b())
                .a(io.b.h.a_2.b())
                .a(new io.b.d.e<ReportRequest, j<NetworkResponseModel<ReportResult>>>() {
                    @Override
                    public j<NetworkResponseModel<ReportResult>> a(ReportRequest request) {
                        return apiService.reportContent(request.getType(), request.getId(), request.getMessage())
                                .b(new io.b.d.e<ReportResult, NetworkResponseModel<ReportResult>>() {
                                    @Override
                                    public NetworkResponseModel<ReportResult> a(ReportResult body) {
                                        return NetworkResponseModel.onSuccess(body);
                                    }
                                })
                                .c(new io.b.d.e<Throwable, NetworkResponseModel<ReportResult>>() {
                                    @Override
                                    public NetworkResponseModel<ReportResult> a(Throwable throwable) {
                                        return NetworkResponseModel.onFailure(throwable.getMessage());
                                    }
                                })
                                .c(NetworkResponseModel.<ReportResult>inProgress());
                    }
                })
                .a(io.b.a.b.a_2.a())
                .c(subscriber);
    }

    public void enqueue (ReportRequest where) {
        reportsSubject.a_(where);
    }
}
