package com.calteria.statusdp.picture.favorite;

import android.arch.lifecycle.m;

import com.calteria.statusdp.common.models.ViewResponseModel;

import io.realm.ap;
import io.realm.as;
import io.realm.bd;

import java.io.Closeable;

/**
 * Exposes live favorites plus a view state derived from them; close() must be called to detach the
 * change listener.
 */
public class PictureFavoriteRepository implements Closeable {
    private m<ViewResponseModel> viewState = new m<>();
    private final PictureFavoriteLocal local;
    private bd<PictureFavorite> favorites;

    public PictureFavoriteRepository(ap realm) {
        local = new PictureFavoriteLocal(realm);
    }

    /**
     * Queries and registers the listener only once; later calls return the same live results.
     */
    public bd<PictureFavorite> getFavorites() {
        if (favorites == null) {
            favorites = local.getFavorites();
            favorites.a(new as<bd<PictureFavorite>>() {
                @Override
                public void a(bd<PictureFavorite> results) {
                    // Only a completed load sets the state, so an empty result still loading is
                    // not reported as no results.
                    boolean loaded = results != null && results.a();
                    if (loaded) {
                        viewState.a(results.size() > 0 ? ViewResponseModel.idle() : ViewResponseModel.noResults());
                    }
                }
            });

            // If the results already loaded empty before the listener fires, report no results at
            // once.
            if (favorites.e() && favorites.size() == 0) {
                viewState.a(ViewResponseModel.noResults());
            }
        }

        return favorites;
    }

    public void removeFavorite(int id) {
        local.removeFavorite(id);
    }

    public m<ViewResponseModel> getViewState() {
        return viewState;
    }

    public void clearFavorites() {
        local.clearFavorites();
    }

    /**
     * Removes the listener registered in getFavorites; safe to call before any query was made.
     */
    @Override
    public void close() {
        if (favorites != null) {
            favorites.g();
        }
    }
}
