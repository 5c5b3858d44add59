/*
 * Gives the home screen one view model over three stores, all built from the inherited
 * disposables, realm and apiService: tag autocomplete, featured statuses and featured pictures.
 * Reads return the stores' live Realm results or response LiveData; each refresh checks
 * connectivity first and, when offline, writes a no-internet state into the same LiveData that
 * observers already watch, while a search made offline is simply dropped.
 */
package com.calteria.statusdp.home;

import android.arch.lifecycle.LiveData;

import com.calteria.statusdp.common.BaseViewModel;
import com.calteria.statusdp.common.models.ViewResponseModel;
import com.calteria.statusdp.home.collection.Collection;
import com.calteria.statusdp.home.search.autocomplete.AutoCompleteRepository;
import com.calteria.statusdp.home.search.autocomplete.Tag;
import com.calteria.statusdp.home.search.autocomplete.TagSearch;
import com.calteria.statusdp.picture.featured.PictureFeatured;
import com.calteria.statusdp.picture.featured.PictureFeaturedViewModel;
import com.calteria.statusdp.status.featured.StatusFeatured;
import com.calteria.statusdp.status.featured.StatusFeaturedViewModel;

import io.realm.RealmResults;

public class HomeViewModel extends BaseViewModel {
  /**
   * Subclass field initializers run only after the superclass constructor returns, so these stores
   * receive whatever BaseViewModel has assigned to those members by then.
   */
  private final AutoCompleteRepository tagSearchStore = new AutoCompleteRepository(disposables, realm, apiService);
  private final StatusFeaturedViewModel statusFeaturedStore = new StatusFeaturedViewModel(disposables, realm, apiService);
  private final PictureFeaturedViewModel pictureFeaturedStore = new PictureFeaturedViewModel(disposables, realm, apiService);

  public HomeViewModel() {
    super();
  }

  @Override
  public void onCleared() {
    super.onCleared();
  }

  /**
   * "In sync" is the store's loaded flag; the fragment saves it and restores it through
   * setStatusFeaturedSync.
   */
  public boolean isStatusFeaturedInSync() {
    return statusFeaturedStore.isLoaded();
  }

  public void setStatusFeaturedSync(boolean isSync) {
    statusFeaturedStore.setLoaded(isSync);
  }

  /**
   * The argument is passed on as the favorite id to add.
   */
  public void addStatusFeaturedFavorite(int id) {
    statusFeaturedStore.addFavorite(id);
  }

  public void removeStatusFeaturedFavorite(int id) {
    statusFeaturedStore.removeFavorite(id);
  }

  /**
   * The offline branch calls setValue, which LiveData allows only on the main thread, so a caller
   * must be on it when offline.
   */
  public void refreshStatusFeatured() {
    if (isConnected()) {
      statusFeaturedStore.refresh();
    } else {
      statusFeaturedStore.getViewState().setValue(ViewResponseModel.noInternet());
    }
  }

  public LiveData<ViewResponseModel> getStatusFeaturedResponse() {
    return statusFeaturedStore.getViewState();
  }

  public RealmResults<StatusFeatured> getStatusFeatured() {
    return statusFeaturedStore.getFeaturedStatuses();
  }

  /**
   * Status collections come from the status store; picture collections come from
   * getPictureCollections.
   */
  public RealmResults<Collection> getCollections() {
    return statusFeaturedStore.getFeaturedCollections();
  }

  public boolean isPictureFeaturedInSync() {
    return pictureFeaturedStore.isLoaded();
  }

  public void setPictureFeaturedSync(boolean isSync) {
    pictureFeaturedStore.setLoaded(isSync);
  }

  public void addPictureFeaturedFavorite(int id) {
    pictureFeaturedStore.addFavorite(id);
  }

  public void removePictureFeaturedFavorite(int id) {
    pictureFeaturedStore.removeFavorite(id);
  }

  /**
   * Mirrors refreshStatusFeatured for the picture store, with the same main-thread rule when
   * offline.
   */
  public void refreshPictureFeatured() {
    if (isConnected()) {
      pictureFeaturedStore.refresh();
    } else {
      pictureFeaturedStore.getViewState().setValue(ViewResponseModel.noInternet());
    }
  }

  public LiveData<ViewResponseModel> getPictureFeaturedResponse() {
    return pictureFeaturedStore.getViewState();
  }

  public RealmResults<PictureFeatured> getPictureFeatured() {
    return pictureFeaturedStore.getFeaturedPictures();
  }

  public RealmResults<Collection> getPictureCollections() {
    return pictureFeaturedStore.getFeaturedCollections();
  }

  public void searchTags(int searchType, String query) {
    // Unlike the refresh methods, no state is posted when offline, so search observers see no
    // change.
    if (isConnected()) {
      // Any type other than 0 is searched as type 1
      int type = searchType == 0 ? 0 : 1;

      tagSearchStore.search(new TagSearch.Query(type, query));
    }
  }

  public RealmResults<Tag> getTags() {
    return tagSearchStore.getTags();
  }

  public LiveData<ViewResponseModel> getSearchResponses() {
    return tagSearchStore.getResults();
  }
}
