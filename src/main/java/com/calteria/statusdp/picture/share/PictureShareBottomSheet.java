/*
 * The sheet's state comes from its arguments (picture id, URL, parent screen name), a Realm-backed
 * LiveData that tells whether this picture's share is already recorded, and a connectivity
 * listener; both flags are read by sendShareRequest. A share button runs a Glide download of the
 * URL into a file target, then a DownloadPictureTask, then the file share helper. Only once that
 * chain ends does the sheet log the share and dismiss. onDestroy cancels whatever part of the
 * chain is still pending before closing the LiveData and its Realm.
 */
package com.calteria.statusdp.picture.share;

import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calteria.statusdp.Analytics;
import com.calteria.statusdp.R;
import com.calteria.statusdp.api.ApiIntentService;
import com.calteria.statusdp.common.connectivity.ConnectivityListener;
import com.calteria.statusdp.common.connectivity.ConnectivityManager;
import com.calteria.statusdp.common.glide.ImageLoader;
import com.calteria.statusdp.common.glide.ImageLoaderFactory;
import com.calteria.statusdp.common.utils.FileShareHelper;
import com.calteria.statusdp.picture.detail.download.DownloadPictureTask;

import io.realm.Realm;

import java.io.File;

/**
 * Bottom sheet of share targets for one picture. A share first downloads the picture and copies it
 * to the share path, then hands the file to the chosen app; a successful share is sent to the
 * server at most once per picture. Save and report go back to the host activity.
 */
public class PictureShareBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Implemented by the activity that shows the sheet.
     */
    public interface ShareActionListener {
        void onSaveButtonClick();

        void onReportButtonClick();
    }

    private Analytics analytics;
    private ConnectivityManager connectivityManager;
    private FileShareHelper shareHelper;
    private ImageLoader imageLoader;
    private Realm realm;
    private PictureShareLiveData shareLiveData;
    private SimpleTarget<File> fileTarget;
    private DownloadPictureTask downloadTask;
    // DownloadPictureTask holds its callback weakly, so the sheet keeps it.
    private DownloadPictureTask.DownloadCallback downloadCallback;
    private View progress;
    private int pictureId;
    /**
     * Restored from saved state, then overwritten whenever the LiveData reports.
     */
    private boolean isShared = false;
    /**
     * Starts false and is changed only by the connectivity listener, so until its first report a
     * share counts as offline.
     */
    private boolean isConnected = false;

    /**
     * Everything the sheet needs travels in the arguments Bundle, which the system keeps when it
     * recreates the fragment.
     */
    public static PictureShareBottomSheet newInstance(int pictureId, String pictureUrl, String parentScreenName) {
        PictureShareBottomSheet instance = new PictureShareBottomSheet();
        Bundle bundle = new Bundle();
        bundle.putInt("id", pictureId);
        bundle.putString("pictureUrl", pictureUrl);
        bundle.putString("ParentScreenName", parentScreenName);
        instance.setArguments(bundle);

        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pictureId = getArguments().getInt("id");
        // Gives the flag a value after recreation before the LiveData has reported.
        if (savedInstanceState != null)
            isShared = savedInstanceState.getBoolean("isShared");

        analytics = Analytics.getInstance(getContext());
        shareHelper = new FileShareHelper(getActivity());
        imageLoader = ImageLoaderFactory.with(this);
        // A Realm instance owned by the sheet, closed in onDestroy; the LiveData reads through it,
        // so the LiveData is closed first.
        realm = Realm.getDefaultInstance();
        shareLiveData = new PictureShareLiveData(realm);
        // Observed with the fragment as owner, so updates stop once it is destroyed.
        shareLiveData.observeValidity(pictureId).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean shared) {
                isShared = shared;
            }
        });

        // The listener only stores the state; sendShareRequest reads it at the moment of sharing.
        connectivityManager = new ConnectivityManager(getContext(), getLifecycle(), new ConnectivityListener() {
            @Override
            public void onConnectivityChanged(boolean connected) {
                isConnected = connected;
            }
        });
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        View view = View.inflate(getContext(), R.layout.picture_share_dialog_fragment, null);
        progress = view.findViewById(R.id.pbProgress);
        // The first four ids reach preparePicture through onClick's default branch; save and
        // report are handled directly there.
        int[] buttons = {R.id.btnFacebook, R.id.btnWhatsapp, R.id.btnInstagram, R.id.btnMoreApps, R.id.btnSave, R.id.btnReport};
        for (int id : buttons) {
            view.findViewById(id).setOnClickListener(this);
        }
        // The view is inflated without a parent because the dialog becomes its parent here.
        dialog.setContentView(view);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    // Opens the sheet fully as soon as it is shown instead of at its peek height.
                    BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The parent screen is the current view again.
        Activity activity = getActivity();
        if (activity != null)
            analytics.logScreenView(activity, getArguments().getString("ParentScreenName"));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps the flag across recreation; onCreate reads it back.
        outState.putBoolean("isShared", isShared);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Names the sheet as the current screen on each resume; onDismiss names the parent screen
        // again.
        analytics.setCurrentScreen(getActivity(), "Picture Share View", getClass().getName());
    }

    @Override
    public void onDestroy() {
        // A share still being prepared is dropped, so no callback reaches a destroyed sheet.
        if (downloadTask != null && downloadTask.getStatus() != AsyncTask.Status.FINISHED) {
            // Cancelling the copy keeps its callback from calling sharePicture on a destroyed
            // sheet.
            downloadTask.cancel(true);
        }
        if (fileTarget != null) {
            // Cancels the Glide download, so onResourceReady cannot start a task after
            // destruction.
            imageLoader.clear(fileTarget);
        }
        // Closed before the Realm it reads from.
        shareLiveData.close();
        realm.close();
        super.onDestroy();
    }

    @Override
    public void onClick(View clickedView) {
        // When the host does not implement the interface, save and report only dismiss the sheet.
        ShareActionListener listener = getActivity() instanceof ShareActionListener ? (ShareActionListener) getActivity() : null;
        switch (clickedView.getId()) {
            case R.id.btnSave:
                if (listener != null)
                    listener.onSaveButtonClick();
                dismiss();
                break;
            case R.id.btnReport:
                if (listener != null)
                    listener.onReportButtonClick();
                dismiss();
                break;
            default:
                // Any other button, the three named app buttons and the more-apps button, starts a
                // share.
                preparePicture(clickedView.getId());
                break;
        }
    }

    /**
     * Downloads the picture and copies it to the share path, then shares it with the app of the
     * pressed button.
     */
    private void preparePicture(final int buttonId) {
        // Stays visible until the sheet is dismissed after sharing or showFailure hides it.
        progress.setVisibility(View.VISIBLE);
        downloadCallback = new DownloadPictureTask.DownloadCallback() {
            @Override
            public void onSaveFailed() {
                showFailure();
            }

            @Override
            public void onSaved(File targetFile) {
                sharePicture(buttonId, targetFile);
            }
        };
        fileTarget = new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                // Started from Glide's callback once the file is available; the task reports
                // through downloadCallback, which the sheet holds.
                downloadTask = new DownloadPictureTask(getContext(), downloadCallback);
                downloadTask.execute(resource, pictureId, 1);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                showFailure();
            }
        };
        // download() fetches the source file rather than a decoded image, so the copy matches what
        // the server sent.
        imageLoader.download(getArguments().getString("pictureUrl")).into(fileTarget);
    }

    private void sharePicture(int buttonId, File file) {
        boolean shared;
        String method;
        // The three named app helpers each report whether the share went through; the chooser
        // branch always counts as shared.
        switch (buttonId) {
            case R.id.btnFacebook:
                shared = shareHelper.shareFileToFacebook(file);
                method = "facebook";
                break;
            case R.id.btnWhatsapp:
                shared = shareHelper.shareFileToWhatsapp(file);
                method = "whatsapp";
                break;
            case R.id.btnInstagram:
                shared = shareHelper.shareFileToInstagram(file);
                method = "instagram";
                break;
            default:
                shareHelper.shareFile(file, null, getString(R.string.share_title));
                shared = true;
                method = "other";
                break;
        }
        // Only a share that went through is sent to the server; analytics logs every attempt with
        // its method.
        if (shared)
            sendShareRequest();
        analytics.logShareItem(pictureId, "picture", "image", method);
        dismiss();
    }

    /**
     * Example: a second share of the same picture while online finds isShared true from the
     * LiveData, so no request is sent.
     */
    private void sendShareRequest() {
        // Skips a picture already recorded as shared, and offline shares.
        if (isShared || !isConnected) return;

        Intent intent = new Intent(getActivity(), ApiIntentService.class);
        // Action code 101 tells ApiIntentService to track a picture share for this id.
        intent.putExtra("action", 101);
        intent.putExtra("id", pictureId);
        getActivity().startService(intent);
    }

    private void showFailure() {
        // Hides the progress but leaves the sheet open, so another button can be tried.
        progress.setVisibility(View.GONE);
        Toast.makeText(getContext(), getString(R.string.share_prepare_failure), Toast.LENGTH_SHORT).show();
    }
}
