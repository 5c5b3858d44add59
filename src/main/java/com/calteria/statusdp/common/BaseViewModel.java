package com.calteria.statusdp.common;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.m;
import android.arch.lifecycle.r;

import com.calteria.statusdp.api.ApiClient;
import com.calteria.statusdp.api.ApiService;

import io.b.b.a_2;
import io.realm.ap;

/**
 * Each instance opens its own realm and takes the shared api service from ApiClient; a() closes
 * that realm and clears the disposables before calling super.
 */
public class BaseViewModel extends r {
    public final a_2 disposables = new a_2();
    public ap realm;
    public ApiService apiService;

    private final m<Boolean> loadingState = new m<>();

    public BaseViewModel() {
        super();
        realm = ap.m();
        apiService = ApiClient.getInstance().getApiService();
    }

    @Override
    protected void a() {
        if (!realm.j()) {
            realm.close();
        }
        disposables.c();
        super.a();
    }

    public void setLoading(boolean b) {
        loadingState.a(b);
    }

    public LiveData<Boolean> getLoading() {
        return loadingState;
    }

    public boolean isLoading() {
        // Returns false until a value has been set, so callers never unbox a null.
        return loadingState.a() == null ? false : loadingState.a();
    }
}
