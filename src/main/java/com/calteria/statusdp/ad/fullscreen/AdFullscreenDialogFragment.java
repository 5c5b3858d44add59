package com.calteria.statusdp.ad.fullscreen;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.calteria.statusdp.Analytics;
import com.calteria.statusdp.R;
import com.calteria.statusdp.ad.AdManager;
import com.calteria.statusdp.common.glide.ImageLoaderFactory;

import java.io.File;
import java.lang.ref.WeakReference;

public class AdFullscreenDialogFragment extends DialogFragment {
    @BindView(R.id.btnAction)
    Button mActionButton;

    @BindView(R.id.flContainer)
    FrameLayout mContainer;

    @BindView(R.id.ivIcon)
    ImageView mIcon;

    @BindView(R.id.ivImage)
    ImageView mImage;

    @BindView(R.id.tvSummary)
    TextView mSummary;

    @BindView(R.id.tvTitle)
    TextView mTitle;

    private AdFullscreen adFullscreen;
    private AdManager adManager;
    private Analytics screenTracker;
    private Unbinder unbinder;


    /**
     * Used when there is no icon URL and when the icon fails to load. The container fills the
     * parent above the title, and the icon no longer takes up space.
     */
    private void layoutWithoutIcon() {
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, 0);
        params.addRule(RelativeLayout.ABOVE, R.id.tvTitle);
        mContainer.setLayoutParams(params);
        mIcon.setVisibility(View.GONE);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shows one AdFullscreen as a cancelable dialog with no title and a transparent window.
        // onCreate rebuilds the ad from the "ad" argument and gets the Analytics and AdManager
        // singletons. onCreateView then binds the views, fills in the text, and loads the image
        // and the optional icon. The action button passes the ad's URLs to AdManager. Each dismiss
        // logs the "ParentScreenName" argument as a screen view, and onResume marks this dialog as
        // the current screen. The arguments bundle must hold both keys.
        View root = inflater.inflate(R.layout.ad_dialog_fragment, container, false);
        // Binding has to happen before any view field is used. The Unbinder is kept until
        // onDestroy.
        unbinder = ButterKnife.bind(this, root);

        // Nothing to show without ad data.
        if (adFullscreen == null) {
            return root;
        }

        mTitle.setText(adFullscreen.getTitle());
        mSummary.setText(adFullscreen.getSummary());
        mActionButton.setText(adFullscreen.getButton());

        ImageLoaderFactory.with(getActivity())
                .load(new File(adFullscreen.getUrlImage()))
                .into(mImage);


        if (adFullscreen.hasAdIcon()) {
            ImageLoaderFactory.with(getActivity())
                    .load(adFullscreen.getUrlIcon())
                    .apply(new RequestOptions().placeholder(R.drawable.placeholder_ad_icon).diskCacheStrategy(DiskCacheStrategy.DATA))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                            DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide put the drawable into mIcon itself.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                            boolean isFirstResource) {
                            // A failed icon load collapses the layout exactly as if there were no
                            // icon. Returning false keeps Glide's own failure handling.
                            layoutWithoutIcon();
                            return false;
                        }
                    })
                    .into(mIcon);
        } else {
            layoutWithoutIcon();
        }

        if (adFullscreen.hasButtonColor()) {
            try {
                // Color.parseColor throws IllegalArgumentException for text it does not recognise.
                // In that case the button keeps its default background.
                mActionButton.setBackgroundColor(Color.parseColor(adFullscreen.getButtonColor()));
            } catch (IllegalArgumentException e) {
                Log.e("AdFullscreenDialog", "Error parsing button color", e);
            }
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        // Uses the same condition as onCreateView, so the icon is cleared only if an icon load was
        // started. Clearing cancels pending requests before the views go away.
        if (adFullscreen != null && adFullscreen.hasAdIcon()) {
            ImageLoaderFactory.with(getActivity()).clear(mIcon);
            mIcon.setImageDrawable(null);
        }
        ImageLoaderFactory.with(getActivity()).clear(mImage);
        mImage.setImageDrawable(null);
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key can dismiss the dialog, but a touch outside it cannot (see onCreateDialog).
        setCancelable(true);
        // getArguments() must hold the ad JSON under "ad".
        adFullscreen = AdFullscreen.deserialize(getArguments().getString("ad"));
        screenTracker = Analytics.getInstance(getContext());
        adManager = AdManager.getInstance(getContext());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature has to be requested before content is added. DialogFragment sets the
        // content only after this method returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent background removes the default dialog frame, so only the layout's
            // own drawing shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.FullscreenAdAnimation);
        }

        dialog.setCanceledOnTouchOutside(false);
        final WeakReference<AdFullscreenDialogFragment> fragmentRef = new WeakReference<>(this);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                AdFullscreenDialogFragment adFragment = fragmentRef.get();
                if (adFragment != null) {
                    screenTracker.logScreenView(adFragment.getActivity(), adFragment.getArguments().getString("ParentScreenName"));
                }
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
        // Runs for the close button, which calls dismiss(), and for the back key.
        screenTracker.logScreenView(getActivity(), getArguments().getString("ParentScreenName"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs in onDestroy, not onDestroyView, so the view fields stay set between the two. A
        // second unbind throws IllegalStateException.
        unbinder.unbind();
    }

    @OnClick(R.id.btnAction)
    public void onActionButtonClick() {
        // The button is bound even when the ad failed to decode, so this guard has to stay.
        if (adFullscreen == null) {
            return;
        }
        // Action values other than the two constants fall through and do nothing.
        switch (adFullscreen.getAction()) {
            case AdFullscreen.ACTION_OPEN_APP_STORE:
                adManager.openUrlOrFallback(getContext(), adFullscreen.getUrlApp(), adFullscreen.getUrlWeb());
                break;
            case AdFullscreen.ACTION_OPEN_WEB_LINK:
                adManager.openUrl(getContext(), adFullscreen.getUrlWeb());
                break;
        }
    }

    @OnClick(R.id.ibClose)
    public void onCloseButtonClick() {
        // Dismissing triggers onDismiss, which logs the parent screen again.
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the dialog marks it as the current screen again.
        screenTracker.setCurrentScreen(getActivity(), "Fullscreen Ad View", getClass().getName());
    }
}
