/*
 * Runs the home screen: a two-tab pager (tab 0 status, tab 1 picture), a search view and a
 * settings button. onPageSelected keeps tabIndex current, and the search callbacks read it to
 * choose between StatusActivity and PictureActivity. onCreate binds the views and gets the
 * activity-scoped HomeViewModel, which the tab fragments share. It feeds connectivity into that
 * view model, then creates notification channels and shows the tour, each once. Results from
 * search, speech and settings come back through onActivityResult by request code; a settings
 * result schedules a delayed restart, and onDestroy cancels any pending handler work.
 */
package com.calteria.statusdp.home;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.arch.lifecycle.Observer;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.calteria.statusdp.Analytics;
import com.calteria.statusdp.AppData;
import com.calteria.statusdp.Prefs;
import com.calteria.statusdp.R;
import com.calteria.statusdp.ad.AdManager;
import com.calteria.statusdp.api.ApiClient;
import com.calteria.statusdp.common.connectivity.ConnectivityListener;
import com.calteria.statusdp.common.connectivity.ConnectivityManager;
import com.calteria.statusdp.common.models.ViewResponseModel;
import com.calteria.statusdp.home.search.SearchView;
import com.calteria.statusdp.picture.PictureActivity;
import com.calteria.statusdp.setting.Setting;
import com.calteria.statusdp.setting.SettingActivity;
import com.calteria.statusdp.status.StatusActivity;
import com.calteria.statusdp.tour.TourDialog;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends android.support.v7.app.AppCompatActivity implements ViewPager.OnPageChangeListener, SearchView.SearchViewListener {
  /**
   * Request codes let onActivityResult tell the callers apart; a result carrying 201 is read as
   * speech-recognizer output, so the search view must launch speech with this code.
   */
  private static final int ACTIVITY_CODE_SPEECH = 201;
  private static final int ACTIVITY_CODE_SEARCH = 101;
  private static final int ACTIVITY_CODE_SETTINGS = 301;

  private HomeViewModel viewModel;

  private SharedPreferences prefs;
  @BindView(R.id.appbar)
  AppBarLayout mAppBar;
  @BindView(R.id.pager)
  ViewPager mPager;
  @BindView(R.id.searchView)
  SearchView mSearchView;
  @BindView(R.id.btnSettings)
  ImageButton mSettingsButton;
  @BindView(R.id.tabs)
  TabLayout mTabLayout;
  /**
   * Position of the selected pager page: 0 sends searches to StatusActivity, 1 to PictureActivity,
   * and any other value opens nothing.
   */
  private int tabIndex = 0;
  /**
   * Set by the first back press; a second press while it is true exits. Only resetExitFlag clears
   * it.
   */
  private boolean exitPending = false;
  /**
   * Both handlers are kept as fields so onDestroy can drop their pending runnables.
   */
  private Handler restartHandler;
  private Handler exitHandler;

  private Analytics analytics;
  private ConnectivityManager connectivityManager;

  private Setting settings;

  /**
   * Runs only on Android O and later, and only while the "notification_init" preference is unset.
   * It registers three high-importance channels ("update", "promotion", "other"), each with a
   * green light and no badge, then sets the flag so later launches skip this.
   */
  private void createNotificationChannels() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      if (!prefs.getBoolean("notification_init", false)) {
        List<NotificationChannel> channels = new ArrayList<>();
        // for update channel
        NotificationChannel channel = new NotificationChannel(
            "update", getString(R.string.notification_update_title), NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription(getString(R.string.notification_update_summary));
        channel.enableLights(true);
        channel.setLightColor(Color.GREEN);
        channel.setShowBadge(false);
        channels.add(channel);

        // for promotion channel
        channel = new NotificationChannel(
            "promotion", getString(R.string.notification_promotion_title), NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription(getString(R.string.notification_promotion_summary));
        channel.enableLights(true);
        channel.setLightColor(Color.GREEN);
        channel.setShowBadge(false);
        channels.add(channel);

        // for other channel
        channel = new NotificationChannel(
            "other", getString(R.string.notification_other_title), NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription(getString(R.string.notification_other_summary));
        channel.enableLights(true);
        channel.setLightColor(Color.GREEN);
        channel.setShowBadge(false);
        channels.add(channel);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
          manager.createNotificationChannels(channels);
        }

        // Do not show again
        prefs.edit().putBoolean("notification_init", true).apply();
      }
    }
  }

  /**
   * A missing "isFirstRun" preference counts as true, so a fresh install sees the tour. It is
   * skipped during a configuration change so a rotation does not add a second copy. The dialog
   * goes into clRoot on the back stack, and the flag is cleared right away.
   */
  private void showFirstRunTour() {
    if (prefs.getBoolean("isFirstRun", true) && !isChangingConfigurations()) {
      // show the tour
      TourDialog dialog = TourDialog.newInstance();
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
      transaction.add(R.id.clRoot, dialog)
          .addToBackStack(null)
          .commit();

      // Do not show again
      prefs.edit().putBoolean("isFirstRun", false).apply();
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  /**
   * Opens the tab's list filtered by one tag, using mode 2 and the id as a string. For example,
   * tag 7 picked on tab 1 starts PictureActivity with tagIds "7". The tag view is logged even when
   * no activity opens.
   */
  @Override
  public void onTagSelected(int tagId, String tagName) {
    Intent intent = null;
    switch (tabIndex) {
      case 0:
        intent = new Intent(this, StatusActivity.class);
        break;
      case 1:
        intent = new Intent(this, PictureActivity.class);
        break;
      default:
        break;
    }
    if (intent != null) {
      intent.putExtra("tagIds", String.valueOf(tagId));
      intent.putExtra("mode", 2);
      intent.putExtra("title", tagName);
      startActivity(intent);
    }

    analytics.logViewItem(tagId, "tag", tagName);
  }

  /**
   * If no app can handle the intent, such as a device without a speech recognizer,
   * startActivityForResult throws; a snackbar is shown instead, and the "speak" click is not
   * logged.
   */
  @Override
  public void launchForResult(Intent intent, int requestCode) {
    try {
      startActivityForResult(intent, requestCode);
      analytics.logButtonClick("speak");
    } catch (ActivityNotFoundException exception) {
      Snackbar.make(mPager, getString(R.string.err_speech_unsupported), Snackbar.LENGTH_SHORT).show();
    }
  }

  /**
   * Opens the tab's list in query mode (mode 3), with the query as its title. It uses the search
   * request code so that a RESULT_OK return puts focus back on the search input.
   */
  @Override
  public void onSearch(String query) {
    Intent intent = null;
    switch (tabIndex) {
      case 0:
        intent = new Intent(this, StatusActivity.class);
        break;
      case 1:
        intent = new Intent(this, PictureActivity.class);
        break;
      default:
        break;
    }
    if (intent != null) {
      intent.putExtra("query", query);
      intent.putExtra("mode", 3);
      intent.putExtra("title", query);
      startActivityForResult(intent, ACTIVITY_CODE_SEARCH);
    }

    analytics.logSearch(query);
  }

  @Override
  public void onPageSelected(int position) {
    this.tabIndex = position;

    if (tabIndex == 0) {
      mSearchView.setHint(R.string.hint_search_status);
      analytics.logScreenView(this, "Status Home View");
    } else {
      mSearchView.setHint(R.string.hint_search_picture);
      analytics.logScreenView(this, "Picture Home View");
    }
  }

  /**
   * The current tab is passed so the view model searches the tags of the list the user is looking
   * at.
   */
  @Override
  public void onQueryChanged(String query) {
    viewModel.searchTags(tabIndex, query);
  }

  /**
   * Public and not called from this activity.
   */
  public void clearData() {
    // The view model is cleared before its Realm database is deleted. commit() writes
    // synchronously, so the version keys are gone before this returns.
    viewModel.onCleared();
    // The default database configuration may be null; when present, it is passed to the static
    // call on Realm after the view model is cleared.
    RealmConfiguration config = Realm.getDefaultConfiguration();
    if (config != null) {
      Realm.deleteRealm(config);
    }
    // The saved data versions go too, so the restarted app stores the server's data again.
    Prefs.getPreferences().edit()
        .remove("StatusFeaturedResultVersion")
        .remove("PictureFeaturedResultVersion")
        .remove("StatusGroupVersion")
        .remove("PictureGroupVersion")
        .commit();
  }

  public void resetExitFlag() {
    exitPending = false;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Speech returns ranked candidates, and the first one is searched as if typed. For settings, a
    // missing "action" extra counts as ACTION_RESTART, and only ACTION_RESET_DATA asks
    // AppRestarter to reset the database. The restart runs 2000 ms after the toast.
    switch (requestCode) {
      case ACTIVITY_CODE_SPEECH:
        if (resultCode == RESULT_OK && null != data) {
          ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
          onSearch(result.get(0));
        }
        break;
      case ACTIVITY_CODE_SEARCH:
        if (resultCode == RESULT_OK && null != data) {
          mSearchView.focusSearchInput();
        }
        break;
      case ACTIVITY_CODE_SETTINGS:
        if (resultCode == RESULT_OK && null != data) {
          int action = data.getIntExtra("action", SettingActivity.ACTION_RESTART);
          boolean resetDB = action == SettingActivity.ACTION_RESET_DATA;
          restartHandler = new Handler();
          Toast.makeText(this, getString(R.string.info_restart), Toast.LENGTH_LONG).show();
          restartHandler.postDelayed(new AppRestarter(this, resetDB), 2000);
        }
        break;
      default:
        break;
    }
    // The base call runs after the switch so that results still reach the base class and any
    // fragments.
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * The first press only warns, and the 3000 ms runnable is reposted from scratch, so older
   * pending callbacks are cancelled first. Only a press while exitPending is true performs the
   * normal back action.
   */
  @Override
  public void onBackPressed() {
    if (exitPending) {
      super.onBackPressed();
    } else {
      exitPending = true;
      Toast.makeText(this, getString(R.string.home_exit), Toast.LENGTH_SHORT).show();
      if (exitHandler != null) {
        exitHandler.removeCallbacksAndMessages(null);
      }
      exitHandler = new Handler();
      exitHandler.postDelayed(new WeakHomeActivityRunnable(this), 3000);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.home_activity);
    ButterKnife.bind(this);

    io.fabric.sdk.android.Fabric.with(this, new Crashlytics());

    // init preferences
    prefs = Prefs.getPreferences();

    // init app level data
    settings = AppData.getSettings();
    // The fullscreen setting is read once here, so a change made later takes effect only when the
    // activity is created again.
    if (settings.isFullscreenEnabled()) {
      getWindow().setFlags(
          WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    // Get view model
    viewModel = android.arch.lifecycle.ViewModelProviders.of(this).get(HomeViewModel.class);

    // Init analytics
    analytics = Analytics.getInstance(this);

    // search view
    mSearchView.setActionListener(this);
    // The search view receives the view model's tags once, at creation.
    mSearchView.setSuggestions(viewModel.getTags());

    // Tabs
    mPager.setAdapter(new HomePagerAdapter(getApplicationContext(), getSupportFragmentManager()));
    // This activity listens to page changes so that onPageSelected can track tabIndex; onDestroy
    // removes the listener.
    mPager.addOnPageChangeListener(this);
    // setupWithViewPager builds the tabs from the adapter's pages. The icons then replace the
    // titles, and the null checks cover an adapter with fewer pages.
    mTabLayout.setupWithViewPager(mPager);

    TabLayout.Tab tab = mTabLayout.getTabAt(0);
    if (null != tab) {
      tab.setIcon(R.drawable.ic_status).setText("");
    }

    tab = mTabLayout.getTabAt(1);
    if (null != tab) {
      tab.setIcon(R.drawable.ic_profile_picture).setText("");
    }

    // init connectivity manager
    connectivityManager = new ConnectivityManager(this, getLifecycle(), new ConnectivityListener() {
      @Override
      public void onConnectivityChanged(boolean isConnected) {
        viewModel.setConnected(isConnected);
      }
    });

    // Registered with this activity as owner, so updates stop when the activity is destroyed.
    viewModel.getSearchResponses().observe(this, new Observer<ViewResponseModel>() {
      @Override
      public void onChanged(ViewResponseModel searchResponseResult) {
        mSearchView.setNetworkResponseProgress(searchResponseResult);
      }
    });

    createNotificationChannels();

    showFirstRunTour();
  }

  /**
   * Cancelling both handlers keeps the restart and exit runnables from firing after the activity
   * is gone.
   */
  @Override
  protected void onDestroy() {
    // Remove listeners
    mPager.removeOnPageChangeListener(this);

    // Cancel handlers
    if (restartHandler != null) {
      restartHandler.removeCallbacksAndMessages(null);
    }
    if (exitHandler != null) {
      exitHandler.removeCallbacksAndMessages(null);
    }

    // On a real finish, not a rotation, the shared singletons and the event bus are reset so the
    // next launch builds them afresh.
    if (!isChangingConfigurations()) {
      // Reset data
      AdManager.clearInstance();
      Analytics.clearInstance();
      ApiClient.reset();

      // App
      AppData.resetEventBus();
    }
    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();

    // The hint and screen log are redone here because onPageSelected fires only on a page change,
    // not on return.
    if (tabIndex == 0) {
      mSearchView.setHint(R.string.hint_search_status);
      analytics.logScreenView(this, "Status Home View");
    } else {
      mSearchView.setHint(R.string.hint_search_picture);
      analytics.logScreenView(this, "Picture Home View");
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  /**
   * The annotation names no id; HomeActivity_ViewBinding attaches this method to btnSettings. The
   * settings result is handled under ACTIVITY_CODE_SETTINGS.
   */
  @OnClick
  public void onSettingsButtonClick(View view) {
    startActivityForResult(new Intent(this, SettingActivity.class), ACTIVITY_CODE_SETTINGS);
    analytics.logButtonClick("settings");
  }
}
