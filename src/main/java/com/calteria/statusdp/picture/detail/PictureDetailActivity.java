/*
 * Shows one picture full screen with its details and actions. The launching intent carries the
 * picture's id, URLs, favorite flag and stats, which are read back under the same keys that start
 * writes. A thumbnail loads first and the full bitmap loads over it, both sized to the square from
 * ScreenSizeHelper. Save, share, favorite and report clicks go to the view model, an AsyncTask
 * download and dialogs, while a connectivity listener keeps isConnected current for refresh,
 * download recording and the banner ad. The favorite and downloaded flags survive recreation
 * through the saved state bundle.
 */
package com.calteria.statusdp.picture.detail;

import android.Manifest;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.calteria.statusdp.Analytics;
import com.calteria.statusdp.AppData;
import com.calteria.statusdp.R;
import com.calteria.statusdp.ad.AdManager;
import com.calteria.statusdp.api.ApiIntentService;
import com.calteria.statusdp.common.connectivity.ConnectivityListener;
import com.calteria.statusdp.common.connectivity.ConnectivityManager;
import com.calteria.statusdp.common.utils.ScreenSizeHelper;
import com.calteria.statusdp.common.glide.ImageLoader;
import com.calteria.statusdp.common.glide.ImageLoaderFactory;
import com.calteria.statusdp.picture.detail.download.DownloadPictureTask;
import com.calteria.statusdp.picture.share.PictureShareBottomSheet;
import com.calteria.statusdp.report.ReportDialogFragment;
import com.calteria.statusdp.setting.Setting;

import java.io.File;

public class PictureDetailActivity extends AppCompatActivity implements PictureShareBottomSheet.ShareActionListener {

    /**
     * Packs every argument into intent extras. The keys must match those read in onCreate,
     * loadImages and the click handlers, which fall back to 0, false, null or mode 1 when an extra
     * is missing.
     */
    public static void start(Context context,
                             int mode,
                             int id,
                             String thumbnailUrl,
                             String pictureUrl,
                             boolean isFavorite,
                             int resolution,
                             int downloads,
                             String size) {
        Intent i = new Intent(context, PictureDetailActivity.class);
        i.putExtra("mode", mode);
        i.putExtra("id", id);
        i.putExtra("thumbnailUrl", thumbnailUrl);
        i.putExtra("pictureUrl", pictureUrl);
        i.putExtra("isFavorite", isFavorite);
        i.putExtra("resolution", resolution);
        i.putExtra("downloads", downloads);
        i.putExtra("size", size);
        context.startActivity(i);
    }

    @BindView(R.id.clRoot)
    CoordinatorLayout mRoot;
    @BindView(R.id.appbar)
    AppBarLayout mAppBar;
    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.ivThumbnail)
    ImageView mThumbnail;
    @BindView(R.id.ivPicture)
    ImageView mPicture;
    @BindView(R.id.ibRefresh)
    ImageButton mRefreshButton;
    @BindView(R.id.nsvContent)
    NestedScrollView mScrollView;
    @BindView(R.id.clContainer)
    ConstraintLayout mContainer;
    @BindView(R.id.pbProgress)
    ProgressBar mProgress;
    @BindView(R.id.pbProgressHorizontal)
    ProgressBar mProgressHorizontal;
    @BindView(R.id.tvSave)
    TextView mSaveButton;
    @BindView(R.id.tvFavorite)
    TextView mFavoriteButton;
    @BindView(R.id.tvShare)
    TextView mShareButton;
    @BindView(R.id.tvResolution)
    TextView mResolution;
    @BindView(R.id.tvSize)
    TextView mSize;
    @BindView(R.id.tvDownload)
    TextView mDownload;
    @BindView(R.id.tvReport)
    TextView mReport;
    @BindView(R.id.flAdContainer)
    FrameLayout mAdContainer;

    /**
     * Read from the "id" extra, and 0 when it is absent; it keys the favorite calls, the download
     * observer, analytics and the report dialog.
     */
    private int pictureId;
    /**
     * Favorite state for the current mode, toggled locally by the favorite click so the button
     * updates without waiting on storage.
     */
    private boolean isFavorite;
    private ConnectivityManager connectivityManager;
    private PictureDetailViewModel viewModel;
    private DownloadPictureTask downloadTask;
    private Setting settings;
    private Analytics analytics;
    private AdManager adManager;
    /**
     * Kept as a field so releaseResources can clear a save download that is still in flight when
     * the activity is destroyed.
     */
    private SimpleTarget<File> imageTarget;
    private ImageLoader imageLoader;
    private AdView adView;
    private ScreenSizeHelper screenSizeHelper;

    private boolean pendingShare = false;
    /**
     * Whether this picture's download was already recorded; it is fed by the repository observer
     * and set by recordDownload to stop a second record.
     */
    private boolean isDownloaded = false;
    /**
     * Written only by the connectivity listener and false until its first callback, so refresh and
     * recordDownload treat the device as offline until then.
     */
    private boolean isConnected = false;

//region Lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set before setContentView, while the window is still being configured.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        settings = AppData.getSettings();
        setContentView(R.layout.picture_detail_activity);
        ButterKnife.bind(this);

        pictureId = getIntent().getIntExtra("id", 0);

        // On recreation the saved flags win over the intent extras, so a favorite toggled on this
        // screen is not reset to the launch value.
        if (savedInstanceState != null) {
            isFavorite = savedInstanceState.getBoolean("isFavorite");
            isDownloaded = savedInstanceState.getBoolean("isDownloaded");
        } else {
            isFavorite = getIntent().getBooleanExtra("isFavorite", false);
        }

        viewModel = ViewModelProviders.of(this).get(PictureDetailViewModel.class);
        analytics = Analytics.getInstance(this);
        adManager = AdManager.getInstance(this);
        imageLoader = ImageLoaderFactory.with(this);

        // The repository's value replaces isDownloaded whenever it changes, and can override the
        // value restored from the bundle.
        viewModel.observeDownloaded(pictureId).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                isDownloaded = aBoolean;
            }
        });

        setSupportActionBar(mToolBar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.ic_back_dark));
            actionBar.setTitle("");
        }

        screenSizeHelper = new ScreenSizeHelper(this);

        // One square edge length goes to both image views so the thumbnail sits exactly under the
        // full picture; loadImages requests both images at the same size.
        int size = screenSizeHelper.getSize();
        mThumbnail.getLayoutParams().height = size;
        mThumbnail.getLayoutParams().width = size;
        mPicture.getLayoutParams().height = size;
        mPicture.getLayoutParams().width = size;

        // Show image.
        loadImages();

        mReport.setPaintFlags(mReport.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mReport.setTextColor(ContextCompat.getColorStateList(this, R.color.tc_btn_light_accent));

        // The manager is bound to this activity's lifecycle. Each callback records connectivity,
        // and only a change to connected tries the banner, which loadAdView creates only while
        // adView is still null.
        connectivityManager = new ConnectivityManager(this, getLifecycle(), new ConnectivityListener() {
            @Override
            public void onConnectivityChanged(boolean isConnected) {
                PictureDetailActivity.this.isConnected = isConnected;
                if (!isConnected) {
                    return;
                }
                loadAdView();
            }
        });

        Intent intent = getIntent();
        // Stats come straight from the extras: a missing resolution or download count shows 0, and
        // a missing size passes null into the format.
        mResolution.setText(getString(R.string.picture_detail_resolution, intent.getIntExtra("resolution", 0)));
        mSize.setText(getString(R.string.picture_detail_size, intent.getStringExtra("size")));
        mDownload.setText(getString(R.string.picture_detail_downloads, intent.getIntExtra("downloads", 0)));
        updateFavoriteButton();

        adManager.loadOrShowAd();
    }

    @Override
    public void onDestroy() {
        // The ad view is destroyed before releaseResources cancels the save task and clears the
        // Glide requests, all before the base class tears down.
        if (adView != null) {
            adView.destroy();
        }
        releaseResources();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's home arrow is handled here, as a back press; other items go to the
        // base class.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }

        super.onPause();
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // The flag is cleared before the share runs, so a deferred share fires once, after resume,
        // when showing the bottom sheet is allowed.
        if (pendingShare) {
            pendingShare = false;
            onShareButtonClick();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 100 is the request code checkStoragePermission is called with. A cancelled request
        // arrives with an empty grantResults array and is treated as a denial.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveImage();
            } else {
                Snackbar.make(mRoot, getString(R.string.picture_detail_save_permission), Snackbar.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }

        analytics.logScreenView(this, "Picture Detail View");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the two flags that can change on this screen are saved; everything else is re-read
        // from the intent.
        outState.putBoolean("isFavorite", isFavorite);
        outState.putBoolean("isDownloaded", isDownloaded);
        super.onSaveInstanceState(outState);
    }

//endregion

//region OnClick

    @OnClick
    public void onRefreshButtonClick() {
        // Offline, the reload is skipped with a message and the current image is left as it is.
        if (!isConnected) {
            Snackbar.make(mRoot, getString(R.string.err_internet_desc), Snackbar.LENGTH_SHORT).show();
            return;
        }

        // Clearing mPicture cancels the previous full-size request before loadImages starts both
        // requests again.
        ImageLoaderFactory.with(this).clear(mPicture);
        loadImages();
    }


    @OnClick
    public void onPictureImageViewClick() {
        // Keeps a dialog fragment from being shown on an activity that is already finishing.
        if (isFinishing()) {
            return;
        }
        PictureZoomDialogFragment pictureZoomDialogFragment = PictureZoomDialogFragment.newInstance(getIntent().getStringExtra("pictureUrl"), "Picture Detail View");
        pictureZoomDialogFragment.show(getSupportFragmentManager(), pictureZoomDialogFragment.getTag());

    }

    @OnClick
    public void onShareButtonClick() {
        // Below Jelly Bean the storage checks must pass before the share sheet opens; newer API
        // levels open it directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN && !checkStoragePermission(100)) {
            return;
        }

        if (isFinishing()) {
            return;
        }
        PictureShareBottomSheet pictureShareBottomSheet = PictureShareBottomSheet.newInstance(pictureId, getIntent().getStringExtra("pictureUrl"), "Picture Detail View");
        pictureShareBottomSheet.show(getSupportFragmentManager(), pictureShareBottomSheet.getTag());
        analytics.logButtonClick("share");
    }

    /**
     * Marked as an override as well as a click handler, so it is also reached through the
     * ShareActionListener this activity implements.
     */
    @Override
    @OnClick
    public void onSaveButtonClick() {
        // A false result means a message was shown or a permission request is pending; a later
        // grant reaches saveImage through onRequestPermissionsResult.
        if (!checkStoragePermission(100)) {
            return;
        }
        saveImage();
        // Logged once the save has started, not when it succeeds.
        analytics.logShareItem(pictureId, "picture", "image", "download");
    }

    @OnClick
    public void onFavoriteButtonClick() {
        // A missing mode defaults to 1. Modes 1 and 2 toggle: for example, mode 2 with isFavorite
        // false calls addToCollection and sets isFavorite true, and updateFavoriteButton then
        // selects the button and shows the unfavorite text.
        int mode = getIntent().getIntExtra("mode", 1);
        switch (mode) {
            case 1:
                if (!isFavorite) {
                    viewModel.addFavorite(pictureId);
                    analytics.logFavoriteItem(pictureId, "picture");
                    isFavorite = true;
                } else {
                    viewModel.removeFavorite(pictureId);
                    analytics.logUnfavoriteItem(pictureId, "picture");
                    isFavorite = false;
                }
                break;
            case 2:
                if (!isFavorite) {
                    viewModel.addToCollection(pictureId);
                    analytics.logFavoriteItem(pictureId, "picture");
                    isFavorite = true;
                } else {
                    viewModel.removeFromCollection(pictureId);
                    analytics.logUnfavoriteItem(pictureId, "picture");
                    isFavorite = false;
                }
                break;
            case 3:
                // Mode 3 only removes the picture, then closes the screen.
                viewModel.removePicture(pictureId);
                analytics.logUnfavoriteItem(pictureId, "picture");
                isFavorite = false;
                onBackPressed();
                break;
            default:
                break;
        }
        // Runs for every mode, unknown ones included, so the button always reflects isFavorite.
        updateFavoriteButton();
    }

    @Override
    @OnClick
    public void onReportButtonClick() {
        if (isFinishing()) {
            return;
        }

        ReportDialogFragment reportDialogFragment = ReportDialogFragment.newInstance(pictureId, 2);
        reportDialogFragment.show(getSupportFragmentManager(), reportDialogFragment.getTag());

        analytics.logButtonClick("report");
    }

//endregion

//region internal

    private boolean checkStoragePermission(int requestCode) {
        // Early return if storage media is not mounted.
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            Snackbar.make(mRoot, getString(R.string.picture_detail_save_nostorage), Snackbar.LENGTH_LONG).show();
            return false;
        }

        // On Android M and later a missing write permission starts the system request and returns
        // false at once; the flow continues only through onRequestPermissionsResult with this
        // request code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
            return false;
        }

        // At least 1024 * 1024 * 50 = 52,428,800 bytes must be free in the public Pictures
        // directory; below that the save is refused with a message.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (dir.getFreeSpace() < 1024 * 1024 * 50) {
            Snackbar.make(mRoot, getString(R.string.picture_detail_save_nospace), Snackbar.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    private void loadImages() {
        // The thumbnail uses IMMEDIATE priority and no animation so it appears first as a
        // backdrop. DATA disk caching stores the fetched source bytes rather than the resized
        // result.
        imageLoader.load(getIntent().getStringExtra("thumbnailUrl")).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.drawable.placeholder_picture_loading).error(R.drawable.placeholder_picture_loading_failed).override(screenSizeHelper.getSize(), screenSizeHelper.getSize()).priority(Priority.IMMEDIATE).dontAnimate()).into(mThumbnail);

        String pictureUrl = getIntent().getStringExtra("pictureUrl");
        // The full image goes through PictureLoadingTarget, which wraps a plain bitmap target on
        // mPicture and also receives the thumbnail, the horizontal progress bar and the refresh
        // button. Its URL is set before the request starts.
        PictureLoadingTarget target = new PictureLoadingTarget<>(new com.bumptech.glide.request.target.BitmapImageViewTarget(mPicture), mThumbnail, mPicture, mProgressHorizontal, mRefreshButton);
        target.setUrl(pictureUrl);

        // HIGH priority ranks this below the thumbnail. override still caps the decode at the
        // square size, and the cross-fade brings the bitmap into mPicture.
        imageLoader.asBitmap()
                .load(pictureUrl)
                .override(screenSizeHelper.getSize(), screenSizeHelper.getSize())
                .priority(Priority.HIGH)
                .dontTransform()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transition(com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions.withCrossFade())
                .into(target);
    }


    private void updateFavoriteButton() {
        // Selected means favorited. The label names the opposite action, so false shows
        // btn_favorite and true shows btn_unfavorite.
        mFavoriteButton.setSelected(isFavorite);
        mFavoriteButton.setText(getString(!isFavorite ? R.string.btn_favorite : R.string.btn_unfavorite));
    }

    private void saveImage() {
        // The save button stays hidden behind the spinner until one of three outcomes restores it:
        // load failure, save failure or success.
        mSaveButton.setVisibility(View.INVISIBLE);
        mProgress.setVisibility(View.VISIBLE);

        // Glide first fetches the picture as a file. Only once that file is ready is it handed to
        // DownloadPictureTask.
        imageTarget = new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, Transition<? super File> glideAnimation) {
                downloadTask = new DownloadPictureTask(PictureDetailActivity.this, new DownloadPictureTask.DownloadCallback() {

                    @Override
                    public void onSaveFailed() {
                        mSaveButton.setVisibility(View.VISIBLE);
                        mProgress.setVisibility(View.GONE);
                        Snackbar.make(mRoot, getString(R.string.picture_detail_save_failure), Snackbar.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSaved(File savedFile) {
                        mSaveButton.setVisibility(View.VISIBLE);
                        mProgress.setVisibility(View.GONE);
                        Snackbar.make(mRoot, getString(R.string.picture_detail_save_success, savedFile.getAbsolutePath()), Snackbar.LENGTH_LONG).show();

                        // Only a successful save reaches the download record.
                        recordDownload();
                    }
                });
                // The task receives the file, the picture id and a constant; its callbacks above
                // restore the button.
                downloadTask.execute(resource, pictureId, 2);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                mSaveButton.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.GONE);
                Snackbar.make(mRoot, getString(R.string.picture_detail_save_failure), Snackbar.LENGTH_SHORT).show();
            }
        };

        imageLoader.download(getIntent().getStringExtra("pictureUrl")).into(imageTarget);
    }

    /**
     * Records the download through ApiIntentService if it wasn't already recorded before.
     */
    private void recordDownload() {
        // Saves made offline are not recorded, and the flag stays false so a later online save can
        // still record one.
        if (isDownloaded || !isConnected) {
            return;
        }

        Intent i = new Intent(this, ApiIntentService.class);
        i.putExtra("action", 102);
        i.putExtra("id", pictureId);
        startService(i);
        // Set right after the service starts, without waiting on its outcome, so further saves in
        // this activity skip the request.
        isDownloaded = true;
    }

    private void releaseResources() {
        // Only an unfinished task is cancelled, with interruption allowed. The Glide requests for
        // the save target and both image views are then cleared so no load completes into the
        // destroyed views.
        if (downloadTask != null && downloadTask.getStatus() != AsyncTask.Status.FINISHED) {
            downloadTask.cancel(true);
        }
        if (imageTarget != null) {
            imageLoader.clear(imageTarget);
        }
        imageLoader.clear(mThumbnail);
        imageLoader.clear(mPicture);
    }

    private void loadAdView() {
        // If the manager returns null nothing is added, and the next change to connected tries
        // again.
        if (adView == null) {
            adView = adManager.createAdView(this, AdSize.LARGE_BANNER, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            if (adView != null) {
                mAdContainer.addView(adView);
                adView.loadAd(adManager.buildAdRequest());
            }
        }
    }

//endregion

}
