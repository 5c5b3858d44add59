/*
 * Coordinates one report flow: sending a report through ReportRemoteSource, publishing its
 * progress as LiveData, and recording a successful result in ReportLocalStore. A second LiveData
 * says whether the item was already reported, driven by Realm change listeners on the stored
 * marker, so a successful submission also flips it to true. Both LiveData objects are created on
 * first request and reused, and close detaches the listeners.
 */
package com.calteria.statusdp.report;

import android.arch.lifecycle.MutableLiveData;

import com.calteria.statusdp.api.ApiService;
import com.calteria.statusdp.common.models.NetworkResponseModel;
import com.calteria.statusdp.common.models.ViewResponseModel;

import io.realm.RealmChangeListener;
import io.realm.Realm;

import java.io.Closeable;

public class ReportManager implements Closeable {

    private final ReportRemoteSource remoteSource;
    private final ReportLocalStore localStore;
    private MutableLiveData<ViewResponseModel> progressState;
    private MutableLiveData<Boolean> reportedState;
    /**
     * Owned by the caller; the remote subscription is added to it so the caller's disposal ends
     * that subscription.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables;

    private ReportStatus statusReport;
    private ReportPicture pictureReport;

    public ReportManager(io.reactivex.disposables.CompositeDisposable disposables, Realm realm, ApiService apiService) {
        this.disposables = disposables;
        this.localStore = new ReportLocalStore(realm);
        this.remoteSource = new ReportRemoteSource(apiService);
    }

    /**
     * The remote stream is subscribed only on the first call, so this must run before submit or
     * the request is dropped. Values arrive on the main thread, which setValue requires.
     */
    public MutableLiveData<ViewResponseModel> observeSubmission () {
        if (progressState == null) {
            progressState = new MutableLiveData<>();
            disposables.add(remoteSource.subscribe(new io.reactivex.observers.DisposableObserver<NetworkResponseModel<ReportResult>>() {
                @Override
                public void onNext(NetworkResponseModel<ReportResult> model) {
                    if (model.isInProgress())
                        progressState.setValue(ViewResponseModel.inProgress());
                    else if (model.isSuccessful()) {
                        // Saving the result makes the Realm listener set up in observeReported
                        // fire, which is how the reported flag turns true after a submission.
                        localStore.saveResult(model.getData());
                        progressState.setValue(ViewResponseModel.idle());
                    } else
                        progressState.setValue(ViewResponseModel.requestFailed(model.getErrorMessage()));
                }

                @Override
                public void onError(Throwable t) {
                    // Failures of a single request are already turned into failure models
                    // upstream, so this handles other stream errors, and the subscription ends
                    // after it.
                    progressState.setValue(ViewResponseModel.unknownError(t.getMessage()));
                }

                @Override
                public void onComplete() {

                }
            }));
        }
        return progressState;
    }

    /**
     * Only the first call's mode and id are used, and later calls return the cached LiveData. It
     * starts as false, which the dialog relies on.
     */
    public MutableLiveData<Boolean> observeReported (int mode, int id) {
        if (reportedState == null) {
            reportedState = new MutableLiveData<>();
            reportedState.setValue(false);
            if (mode == 1) {
                // The async lookup is never null: its listener is told once a marker is found,
                // whether it existed already or is first saved during this session.
                statusReport = localStore.findStatusById(id);
                if (statusReport != null)
                    statusReport.addChangeListener(new RealmChangeListener<ReportStatus>() {
                        @Override
                        public void onChange(ReportStatus reportStatus) {
                            if (reportStatus.isValid())
                                reportedState.setValue(true);
                        }
                    });
            } else {
                pictureReport = localStore.findPictureById(id);
                if (pictureReport != null)
                    pictureReport.addChangeListener(new RealmChangeListener<ReportPicture>() {
                        @Override
                        public void onChange(ReportPicture reportPicture) {
                            if (reportPicture != null && reportPicture.isValid())
                                reportedState.setValue(true);
                        }
                    });

            }
        }
        return reportedState;
    }

    public void submit (ReportRequest data) {
        // Pushes the request into the subject; it is handled only if observeSubmission has already
        // subscribed.
        remoteSource.enqueue(data);
    }

    @Override
    public void close() {
        // Removes only the listeners that observeReported added.
        if (statusReport != null)
            statusReport.removeAllChangeListeners();
        if (pictureReport != null)
            pictureReport.removeAllChangeListeners();
    }
}
