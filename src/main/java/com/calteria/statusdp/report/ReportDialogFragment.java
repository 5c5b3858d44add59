/*
 * Shows a dialog where the user types a reason for reporting a status or a picture, chosen by a
 * mode and id passed in its arguments. On create it wires the view model's submission state to
 * updateUi, tracks whether this item was already reported, and forwards connectivity changes to
 * the view model. The submit button stays disabled until the text has at least 10 characters.
 * Clicking it either warns that the item was already reported or sends the text and logs the
 * report. The dialog stays open while the request runs and closes itself only when a state that is
 * neither in progress nor an error arrives.
 */
package com.calteria.statusdp.report;

import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.calteria.statusdp.Analytics;
import com.calteria.statusdp.R;
import com.calteria.statusdp.common.connectivity.ConnectivityListener;
import com.calteria.statusdp.common.connectivity.ConnectivityManager;
import com.calteria.statusdp.common.models.ErrorResponseUiModel;
import com.calteria.statusdp.common.models.ViewResponseModel;

public class ReportDialogFragment extends DialogFragment {

    private AlertDialog dialog;
    private int mode;
    private int reportId;
    private ConnectivityManager connectivityManager;
    private ReportViewModel viewModel;
    private Analytics tracker;
    private boolean isReported = false;
    private EditText reportEditText;
    private TextWatcher textWatcher;

    /**
     * Maps the submission state onto the views. In progress greys out and locks the input and the
     * submit button; an error shows its summary and restores both; any other state counts as
     * success, shows a confirmation and dismisses. It relies on dialog and reportEditText having
     * been set in onCreateDialog.
     */
    private void updateUi(ViewResponseModel state) {
        if (state.isInProgress()) {
            reportEditText.setAlpha(0.5f);
            reportEditText.setEnabled(false);
            Button btnSubmit = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            btnSubmit.setText(getString(R.string.info_report_processing));
            btnSubmit.setEnabled(false);
        } else if (state.hasError()) {
            Toast.makeText(getContext(), ErrorResponseUiModel.getError(getContext(), state.getErrorCode()).getErrorSummary(), Toast.LENGTH_SHORT).show();
            reportEditText.setAlpha(1f);
            reportEditText.setEnabled(true);
            Button btnSubmit = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            btnSubmit.setText(getString(R.string.btn_report));
            btnSubmit.setEnabled(true);
        } else {
            Toast.makeText(getContext(), getString(R.string.info_report_submitted), Toast.LENGTH_SHORT).show();
            dismiss();
        }
    }

    /**
     * Stores id and mode under the keys onCreate reads back, so they survive the fragment being
     * recreated; mode 1 means a status and anything else a picture.
     */
    public static ReportDialogFragment newInstance(int id, int mode) {
        ReportDialogFragment fragment = new ReportDialogFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putInt("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reportId = getArguments().getInt("id");
        mode = getArguments().getInt("mode");
        // Restores the already-reported flag from onSaveInstanceState so it is in place before the
        // Realm lookup answers again.
        if (savedInstanceState != null)
            isReported = savedInstanceState.getBoolean("mIsReported");
        // The view model is scoped to this fragment, so it and the LiveData it caches outlive
        // configuration changes.
        viewModel = ViewModelProviders.of(this).get(ReportViewModel.class);
        tracker = Analytics.getInstance(getContext());
        viewModel.getReportState().observe(this, new Observer<ViewResponseModel>() {
            @Override
            public void onChanged(ViewResponseModel viewResponseModel) {
                updateUi(viewResponseModel);
            }
        });
        // Starts as false and turns true once the matching stored report is found; a flag restored
        // as true stays true.
        viewModel.observeReported(mode, reportId).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean reported) {
                isReported = reported || isReported;
            }
        });
        // Connectivity is pushed into the view model, which checks it in submitReport before
        // sending anything.
        connectivityManager = new ConnectivityManager(getContext(), getLifecycle(), new ConnectivityListener() {
            @Override
            public void onConnectivityChanged(boolean connected) {
                viewModel.setConnected(connected);
            }
        });
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text can change before onCreateDialog has built the dialog, hence the null
                // check; for example, 9 characters keep the button disabled and 10 enable it.
                if (dialog != null)
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(s.length() >= 10);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the same key that onCreate reads.
        outState.putBoolean("mIsReported", isReported);
        super.onSaveInstanceState(outState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_report, null);
        reportEditText = view.findViewById(R.id.etReport);
        dialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.title_report))
                .setPositiveButton(getString(R.string.btn_report), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setView(view)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // The dialog's buttons exist only once it is shown, so the initial enabled state
                // and the real click handler are set here.
                Button btnSubmit = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                btnSubmit.setEnabled(reportEditText.getText().length() >= 10);
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The reported flag is checked before the length, so an item already
                        // reported never triggers a request.
                        if (isReported)
                            Toast.makeText(getContext(), getString(R.string.info_report_reported), Toast.LENGTH_SHORT).show();
                        else {
                            if (reportEditText.getText().length() >= 10) {
                                viewModel.submitReport(mode, reportId, reportEditText.getText().toString());

                                // Logged as soon as the request is queued, before its result is
                                // known.
                                tracker.logReportItem(reportId, mode == 1 ? "status" : "picture");

                            } else
                                Toast.makeText(getContext(), getString(R.string.info_report_invalid_length), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        return dialog;
    }

    @Override
    public void onPause() {
        // Removing the watcher here and adding it back in onResume keeps exactly one copy attached
        // while the fragment is resumed.
        reportEditText.removeTextChangedListener(textWatcher);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        reportEditText.addTextChangedListener(textWatcher);
    }
}
