/*
 * Bottom sheet that lets the user share a status's text to chosen apps, copy it, or report it.
 * newInstance stores the id, text and parent screen name as arguments, which later callbacks read
 * back. onCreate wires a view model that reports the share record's validity and the device's
 * connectivity. After a successful share, sendShareRequest starts ApiIntentService with action
 * 100, unless the share is already recorded or the device is offline. The sheet dismisses itself
 * after a click or when dragged to hidden or collapsed, and it logs the parent screen view on
 * dismiss.
 */
package com.calteria.statusdp.status.share;

import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calteria.statusdp.Analytics;
import com.calteria.statusdp.R;
import com.calteria.statusdp.api.ApiIntentService;
import com.calteria.statusdp.common.connectivity.ConnectivityListener;
import com.calteria.statusdp.common.connectivity.ConnectivityManager;
import com.calteria.statusdp.common.utils.FileShareHelper;
import com.calteria.statusdp.report.ReportDialogFragment;

import java.lang.ref.WeakReference;

public class StatusShareBottomSheet extends BottomSheetDialogFragment {
    private Analytics analytics;
    private ConnectivityManager connectivityManager;
    private FileShareHelper shareHandler;
    private StatusShareViewModel viewModel;
    private Unbinder unbinder;
    private int statusId;
    /**
     * Restored from saved state and then overwritten by the view model's validity signal; while it
     * is true, no further share request is sent.
     */
    private boolean isShared = false;
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onSlide(View bottomSheet, float slideOffset) {

        }

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            // Collapsing or hiding the sheet closes the whole dialog, so it never rests partly
            // visible.
            switch (newState) {
                case BottomSheetBehavior.STATE_HIDDEN:
                case BottomSheetBehavior.STATE_COLLAPSED:
                    dismiss();
                    break;
            }
        }
    };

    /**
     * The "id", "content" and "ParentScreenName" keys must match the reads in onCreate, onClick
     * and the dismiss handlers.
     */
    public static StatusShareBottomSheet newInstance(int statusId, String content, String parentScreenName) {
        StatusShareBottomSheet instance = new StatusShareBottomSheet();
        Bundle bundle = new Bundle();
        bundle.putInt("id", statusId);
        bundle.putString("content", content);
        bundle.putString("ParentScreenName", parentScreenName);
        instance.setArguments(bundle);

        return instance;
    }

    private void sendShareRequest() {
        // isConnected() is false until the first connectivity callback arrives, so a share made
        // before then sends no request.
        if (isShared) return;
        if (!viewModel.isConnected()) return;

        Activity activity = getActivity();
        // getActivity() is null once the fragment is detached, and then the request is skipped.
        if (activity != null) {
            Intent intent = new Intent(activity, ApiIntentService.class);
            intent.putExtra("action", 100);
            intent.putExtra("id", statusId);

            activity.startService(intent);
        }
    }

    private void attachBottomSheetCallback(View contentView) {
        // The inflated layout's parent is the sheet container. Its CoordinatorLayout params carry
        // the BottomSheetBehavior that receives the callback.
        View view = (View) contentView.getParent();
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(bottomSheetCallback);
        }
    }

    private void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        // Binding happens here rather than in onCreateView, and the unbinder is released in
        // onDestroyView.
        View view = View.inflate(getContext(), R.layout.status_share_dialog_fragment, null);
        unbinder = ButterKnife.bind(this, view);
        dialog.setContentView(view);
        attachBottomSheetCallback(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is expected to be non-null, which holds when the sheet is built through
        // newInstance.
        statusId = getArguments().getInt("id");
        shareHandler = new FileShareHelper(getActivity());

        // The saved flag is restored before the observer is registered, and the observer replaces
        // it once validity is delivered.
        if (savedInstanceState != null)
            isShared = savedInstanceState.getBoolean("isShared");

        viewModel = ViewModelProviders.of(this).get(StatusShareViewModel.class);
        analytics = Analytics.getInstance(getContext());
        viewModel.observeShare(statusId).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean share) {
                isShared = share;
            }
        });

        connectivityManager = new ConnectivityManager(getContext(), getLifecycle(), new ConnectivityListener() {
            @Override
            public void onConnectivityChanged(boolean connected) {
                viewModel.setConnected(connected);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The flag is written before super, so the state is saved together with the fragment's
        // own.
        outState.putBoolean("isShared", isShared);
        super.onSaveInstanceState(outState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        // Fully expand the sheet once the dialog is shown
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
                FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);

                if (bottomSheet != null) {
                    BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });

        final WeakReference<StatusShareBottomSheet> weakSheet = new WeakReference<>(this);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                StatusShareBottomSheet sheet = weakSheet.get();
                if (sheet != null)
                    analytics.logScreenView(sheet.getActivity(), sheet.getArguments().getString("ParentScreenName"));
            }
        });

        return dialog;
    }

    /**
     * DialogFragment makes itself the dialog's dismiss listener once the dialog is created, in
     * place of the one set in onCreateDialog, so the parent screen is logged again here.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        analytics.logScreenView(getActivity(), getArguments().getString("ParentScreenName"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * No ids are listed here; StatusShareBottomSheet_ViewBinding attaches this method to each
     * button.
     */
    @OnClick
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {
            case R.id.btnFacebook:
                // The request is sent only when the helper reports success, but the analytics
                // event is logged either way.
                if (shareHandler.shareTextToFacebook(getArguments().getString("content")))
                    sendShareRequest();

                analytics.logShareItem(statusId, "status", "text", "facebook");
                break;
            case R.id.btnWhatsapp:
                if (shareHandler.shareTextToWhatsapp(getArguments().getString("content")))
                    sendShareRequest();

                analytics.logShareItem(statusId, "status", "text", "whatsapp");
                break;
            case R.id.btnMessage:
                if (shareHandler.shareTextToSms(getArguments().getString("content")))
                    sendShareRequest();

                analytics.logShareItem(statusId, "status", "text", "message");
                break;
            case R.id.btnReport:
                // Returning here also skips the dismiss() at the end, so the sheet stays open.
                if (getActivity().isFinishing()) {
                    return;
                }
                ReportDialogFragment reportDialog = ReportDialogFragment.newInstance(statusId, 1);
                reportDialog.show(getActivity().getSupportFragmentManager(), reportDialog.getTag());

                analytics.logButtonClick("report");
                break;
            case R.id.btnCopy:
                shareHandler.copyToClipboard(getString(R.string.app_name), getArguments().getString("content"));
                showToast(getString(R.string.share_info_copied));
                analytics.logShareItem(statusId, "status", "text", "clipboard");
                break;
            case R.id.btnMoreApps:
                // The result of shareText is not checked, so a request follows whenever
                // sendShareRequest's own checks pass.
                shareHandler.shareText(getArguments().getString("content"),
                        null, getString(R.string.share_title));
                analytics.logShareItem(statusId, "status", "text", "other");

                sendShareRequest();
                break;
                default:
                    break;
        }
        // Every click, including unknown ids, closes the sheet, except the report case that
        // returns early.
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        analytics.setCurrentScreen(getActivity(), "Status Share View", getClass().getName());
    }
}
