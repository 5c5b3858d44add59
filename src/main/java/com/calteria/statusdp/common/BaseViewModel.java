/*
 * Shared base for view models that need local storage, the REST service and a connection flag.
 * Subclasses use realm and apiService directly and add their Rx subscriptions to disposables so
 * those end with the model. The flag lives in LiveData so screens can observe it, while
 * isConnected() reads it once.
 */
package com.calteria.statusdp.common;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.calteria.statusdp.api.ApiClient;
import com.calteria.statusdp.api.ApiService;

import io.reactivex.disposables.CompositeDisposable;
import io.realm.Realm;

/**
 * Each instance opens its own realm and takes the shared api service from ApiClient; onCleared()
 * closes that realm and clears the disposables before calling super.
 */
public class BaseViewModel extends ViewModel {
    public final CompositeDisposable disposables = new CompositeDisposable();
    public Realm realm;
    public ApiService apiService;

    private final MutableLiveData<Boolean> connectedState = new MutableLiveData<>();

    public BaseViewModel() {
        super();
        realm = Realm.getDefaultInstance();
        apiService = ApiClient.getInstance().getApiService();
    }

    @Override
    protected void onCleared() {
        if (!realm.isClosed()) {
            realm.close();
        }
        disposables.clear();
        super.onCleared();
    }

    public void setConnected(boolean connected) {
        connectedState.setValue(connected);
    }

    public LiveData<Boolean> getConnected() {
        return connectedState;
    }

    public boolean isConnected() {
        // Gives false until setConnected has run once, because the LiveData value stays null until
        // then.
        return connectedState.getValue() == null ? false : connectedState.getValue();
    }
}
