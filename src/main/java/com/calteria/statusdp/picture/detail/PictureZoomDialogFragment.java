/*
 * Shows one picture full-screen in a dimmed, transparent, untitled dialog for zooming. newInstance
 * puts the image URL and the caller's screen name in the arguments. onCreate reads them and
 * creates the image loader, onCreateView binds the ZoomImageView, and onActivityCreated starts the
 * load into it, so the load depends on both having run first. Analytics marks this screen on each
 * resume and logs the parent screen again when the dialog is dismissed.
 */
package com.calteria.statusdp.picture.detail;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calteria.statusdp.Analytics;
import com.calteria.statusdp.R;
import com.calteria.statusdp.common.glide.ImageLoader;
import com.calteria.statusdp.common.glide.ImageLoaderFactory;
import com.calteria.statusdp.common.ui.views.ZoomImageView;

public class PictureZoomDialogFragment extends DialogFragment {

    private ImageLoader imageRequestManager;

    private Unbinder unbinder;
    private String imageUrl = "";
    private Analytics analyticsTracker;

    @BindView(R.id.zoom_image_view) ZoomImageView mZoomImageView;

    /**
     * The arguments survive recreation, so the fragment must be made here: onCreate and the
     * dismiss logging read getArguments() without a null check.
     */
    public static PictureZoomDialogFragment newInstance(String image_url, String parentScreenName) {
        PictureZoomDialogFragment fragment = new PictureZoomDialogFragment();
        Bundle args = new Bundle();
        args.putString("image_url", image_url);
        args.putString("ParentScreenName", parentScreenName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.zoom_dialog_fragment, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Cancels any pending load for the view and frees its resource when the fragment goes
        // away.
        if (imageRequestManager != null && mZoomImageView != null) {
            imageRequestManager.clear(mZoomImageView);
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);

        Bundle arguments = getArguments();

        imageUrl = arguments.getString("image_url", "");

        analyticsTracker = Analytics.getInstance(getContext());

        imageRequestManager = ImageLoaderFactory.with(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // This must come before the dialog's content is set, which DialogFragment does after
        // onCreateDialog returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent background leaves only the picture and the dim visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                analyticsTracker.logScreenView(getActivity(), getArguments().getString("ParentScreenName"));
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
        analyticsTracker.logScreenView(getActivity(), getArguments().getString("ParentScreenName"));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // DATA caches the downloaded source bytes, and dontTransform keeps the bitmap uncropped at
        // its own proportions for the zoom view. The error drawable replaces the placeholder if
        // the load fails.
        imageRequestManager
                .asBitmap()
                .load(imageUrl)
                .placeholder(R.drawable.placeholder_picture_loading)
                .error(R.drawable.placeholder_picture_loading_failed)
                .priority(Priority.HIGH)
                .dontTransform()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transition(com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions.withCrossFade())
                .into(mZoomImageView);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            WindowManager.LayoutParams params = window.getAttributes();
            // dimAmount only takes effect with FLAG_DIM_BEHIND set; 0.9 darkens what is behind the
            // dialog almost fully.
            params.dimAmount = 0.9f;
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(params);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Through PictureZoomDialogFragment_ViewBinding this sets mZoomImageView to null;
        // onDestroy, which runs later, checks that field before clearing the load.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so returning to the dialog marks it as the current screen
        // again.
        analyticsTracker.setCurrentScreen(getActivity(), "Picture Zoom View", getClass().getName());
    }

}
