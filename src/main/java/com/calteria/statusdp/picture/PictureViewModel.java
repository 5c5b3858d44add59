/*
 * Presents the picture list to the UI. It forwards list, pagination and favorite calls to a
 * PictureListModel built from the inherited disposables, Realm and API service, and it keeps the
 * current settings in a LiveData. The settings are seeded on creation and then replaced from the
 * app event bus, and loadPictures reads the family filter from them to build each request.
 */
package com.calteria.statusdp.picture;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.calteria.statusdp.AppData;
import com.calteria.statusdp.common.BaseViewModel;
import com.calteria.statusdp.common.models.PaginationModel;
import com.calteria.statusdp.common.models.ViewResponseModel;
import com.calteria.statusdp.setting.Setting;
import com.calteria.statusdp.setting.SettingHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmResults;

public class PictureViewModel extends BaseViewModel {

    private final PictureListModel pictureListModel;
    private MutableLiveData<Setting> settings = new MutableLiveData<>();

    public PictureViewModel() {
        pictureListModel = new PictureListModel(disposables, realm, apiService);
        observeSettings();
    }

    private void observeSettings() {
        // Seeded with the current settings, so loadPictures has a family filter before any event
        // arrives.
        settings.setValue(AppData.getSettings());
        disposables.add(AppData.getEventBus().observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // Other event types on the bus are ignored.
                        if (o instanceof SettingHolder.SettingRef) {
                            settings.setValue(((SettingHolder.SettingRef) o).getSetting());
                        }
                    }
                }));
    }

    public void addFavorite(int id) {
        pictureListModel.addFavorite(id);
    }

    public void setPagination(PaginationModel pagination) {
        pictureListModel.setPagination(pagination);
    }

    /**
     * Language, sort and type are fixed at 1, 0 and 0; only the family filter comes from
     * settings.
     */
    public void loadPictures(String filterTagIds, String tagIds, String query, int colorId) {
        // When offline, no request is sent: the view state shows no internet instead, and the
        // pagination stays as it was.
        if (isConnected()) {
            PictureRequest request = new PictureRequest();
            request.setLanguageId(1);
            request.setSort(0);
            request.setType(0);
            // When settings are missing, the family filter falls back to 0.
            request.setFamilyFilter(settings.getValue() != null ? settings.getValue().getFamilyFilter() : 0);
            request.setColor(colorId);
            request.setFilterTags(filterTagIds);
            request.setTags(tagIds);
            request.setQuery(query);
            // loadNextPage fills in the page number, and it sends nothing when there is no next
            // page.
            pictureListModel.loadNextPage(request);
        } else {
            // Calling getViewState here also makes the first subscription to results if it has not
            // happened yet.
            pictureListModel.getViewState().setValue(ViewResponseModel.noInternet());
        }
    }

    public void removeFavorite(int id) {
        pictureListModel.removeFavorite(id);
    }

    public RealmResults<Picture> getPictures() {
        return pictureListModel.getPictures();
    }

    public LiveData<ViewResponseModel> getViewState() {
        return pictureListModel.getViewState();
    }

    public PaginationModel getPagination() {
        return pictureListModel.getPagination();
    }
}
