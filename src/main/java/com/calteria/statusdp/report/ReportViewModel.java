/*
 * Exposes ReportManager to the report dialog, building it from the Realm, API service and
 * disposables the base class provides. It checks connectivity before a report is sent.
 */
package com.calteria.statusdp.report;

import android.arch.lifecycle.LiveData;

import com.calteria.statusdp.common.BaseViewModel;
import com.calteria.statusdp.common.models.ViewResponseModel;

public class ReportViewModel extends BaseViewModel {

    private final ReportManager manager;

    public ReportViewModel() {
        manager = new ReportManager(disposables, realm, apiService);
    }

    public LiveData<Boolean> observeReported (int mode, int id) {
        return manager.observeReported(mode, id);
    }

    @Override
    protected void onCleared() {
        // Detaches the manager's Realm listeners before the base cleanup runs.
        manager.close();
        super.onCleared();
    }

    public void submitReport (int mode, int id, String message) {
        if (isConnected()) {
            // mode 1 reports a status, every other mode a picture
            manager.submit(new ReportRequest(
                    mode == 1 ? 1 : 2,
                    id,
                    message
            ));
        } else {
            // Without a connection no request is made, and the no-internet state goes through the
            // same LiveData the dialog observes.
            manager.observeSubmission().setValue(ViewResponseModel.noInternet());
        }
    }

    public LiveData<ViewResponseModel> getReportState () {
        return manager.observeSubmission();
    }
}
