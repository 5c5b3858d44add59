package com.calteria.statusdp.report;

import android.arch.lifecycle.m;

import com.calteria.statusdp.api.ApiService;
import com.calteria.statusdp.common.models.NetworkResponseModel;
import com.calteria.statusdp.common.models.ViewResponseModel;

import io.realm.RealmChangeListener;
import io.realm.ap;

import java.io.Closeable;

/**
 * Ties the remote submission to the local report store; close() must run to detach realm
 * listeners.
 */
public class ReportManager implements Closeable {

    private final ReportRemoteSource remoteSource;
    private final ReportLocalStore localStore;
    private m<ViewResponseModel> progressState;
    private m<Boolean> reportedState;
    private final io.b.b.a_2 disposables;

    private ReportStatus statusReport;
    private ReportPicture pictureReport;

    public ReportManager(io.b.b.a_2 disposables, ap realm, ApiService apiService) {
        this.disposables = disposables;
        this.localStore = new ReportLocalStore(realm);
        this.remoteSource = new ReportRemoteSource(apiService);
    }

    public m<ViewResponseModel> observeSubmission () {
        // The remote subscription is made only once and added to the shared disposables, so the
        // owner disposes it.
        if (progressState == null) {
            progressState = new m<>();
            disposables.a(remoteSource.submit(new io.b.f.a_2<NetworkResponseModel<ReportResult>>() {
                @Override
                public void a_(NetworkResponseModel<ReportResult> model) {
                    if (model.isInProgress())
                        progressState.a(ViewResponseModel.inProgress());
                    else if (model.isSuccessful()) {
                        // The result is stored before idle is posted, so the reported flag updates
                        // through the realm listener.
                        localStore.saveResult(model.getData());
                        progressState.a(ViewResponseModel.idle());
                    } else
                        progressState.a(ViewResponseModel.requestFailed(model.getErrorMessage()));
                }

                @Override
                public void a(Throwable t) {
                    // This path runs only for errors the remote stream did not turn into failure
                    // values.
                    progressState.a(ViewResponseModel.unknownError(t.getMessage()));
                }

                @Override
                public void o_() {

                }
            }));
        }
        return progressState;
    }

    public m<Boolean> observeReported (int mode, int id) {
        // Like the submission state, only the first call's mode and id take effect.
        if (reportedState == null) {
            reportedState = new m<>();
            reportedState.a(false);
            if (mode == 1) {
                // Only a marker that already existed at lookup time gets a listener; one first
                // saved during this session is not watched here.
                statusReport = localStore.findStatusById(id);
                if (statusReport != null)
                    statusReport.addChangeListener(new RealmChangeListener<ReportStatus>() {
                        @Override
                        public void onChange(ReportStatus reportStatus) {
                            if (reportStatus.isValid())
                                reportedState.a(true);
                        }
                    });
            } else {
                pictureReport = localStore.findPictureById(id);
                if (pictureReport != null)
                    pictureReport.addChangeListener(new RealmChangeListener<ReportPicture>() {
                        @Override
                        public void onChange(ReportPicture reportPicture) {
                            if (reportPicture != null && reportPicture.isValid())
                                reportedState.a(true);
                        }
                    });

            }
        }
        return reportedState;
    }

    /**
     * Queued requests are lost unless observeSubmission has already subscribed.
     */
    public void submit (ReportRequest data) {
        remoteSource.enqueue(data);
    }

    @Override
    public void close() {
        if (statusReport != null)
            statusReport.removeAllChangeListeners();
        if (pictureReport != null)
            pictureReport.removeAllChangeListeners();
    }
}
