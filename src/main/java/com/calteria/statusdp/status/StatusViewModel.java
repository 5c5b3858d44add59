/*
 * Supplies the status screen with the live status list and view state from the repository, and
 * with favorite add, favorite remove and search. Settings are held in LiveData, seeded from the
 * stored settings and updated from the app event bus, so each search reads the current family
 * filter. An offline search sends nothing and posts a no-internet state instead.
 */
package com.calteria.statusdp.status;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.calteria.statusdp.AppData;
import com.calteria.statusdp.common.BaseViewModel;
import com.calteria.statusdp.common.models.PaginationModel;
import com.calteria.statusdp.common.models.ViewResponseModel;
import com.calteria.statusdp.setting.Setting;
import com.calteria.statusdp.setting.SettingHolder;

import io.realm.RealmResults;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class StatusViewModel extends BaseViewModel {

    /**
     * Latest settings, read only for the family filter of each search.
     */
    private MutableLiveData<Setting> settingLiveData;
    private final StatusRepository repository;

    public StatusViewModel() {
        settingLiveData = new MutableLiveData<>();
        repository = new StatusRepository(disposables, realm, apiService);
        observeSettings();
    }

    private void observeSettings() {
        settingLiveData.setValue(AppData.getSettings());
        disposables.add(AppData.getEventBus()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // Other event types on the bus are ignored.
                        if (o instanceof SettingHolder.SettingRef) {
                            settingLiveData.setValue(((SettingHolder.SettingRef) o).getSetting());
                        }
                    }
                }));
    }

    public void addFavorite(int id) {
        repository.addFavorite(id);
    }

    public void setPagination(PaginationModel pagination) {
        repository.setPagination(pagination);
    }

    /**
     * Fixed mode, sorting and purity; only the filterTags, tags, query and family filter vary per
     * search.
     */
    public void searchStatuses(String filterTags, String tags, String query) {
        if (isConnected()) {
            StatusRequest request = new StatusRequest();
            request.setMode(1);
            request.setSorting(0);
            request.setPurity(0);
            // Falls back to 0 when no settings value has been set.
            request.setFamilyFilter(settingLiveData.getValue() != null ? settingLiveData.getValue().getFamilyFilter() : 0);
            request.setFilterTags(filterTags);
            request.setTags(tags);
            request.setQuery(query);
            // The request goes out only if pagination has a next page, and each call moves on to
            // the page after the current one.
            repository.loadNextPage(request);
        } else {
            // Calling getViewState here also creates the view state and its network subscription
            // if that has not happened yet.
            repository.getViewState().setValue(ViewResponseModel.noInternet());
        }
    }

    public void removeFavorite(int id) {
        repository.removeFavorite(id);
    }

    public RealmResults<Status> getStatuses() {
        return repository.getStatuses();
    }

    public LiveData<ViewResponseModel> getViewState() {
        return repository.getViewState();
    }

    public PaginationModel getPagination() {
        return repository.getPagination();
    }
}
