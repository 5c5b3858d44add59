/*
 * Keeps one default Realm instance for the life of the view model, shared by the favorite service
 * and the download repository built on it. Each public method delegates to one of the two, and
 * onCleared closes the repository before the Realm.
 */
package com.calteria.statusdp.picture.detail;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import io.realm.Realm;

import com.calteria.statusdp.picture.detail.download.DownloadRepository;

public class PictureDetailViewModel extends ViewModel {

    private final Realm realm;
    private final PictureFavoriteService favoriteRepository;
    private final DownloadRepository downloadRepository;

    public PictureDetailViewModel() {
        realm = Realm.getDefaultInstance();
        favoriteRepository = new PictureFavoriteService(realm);
        downloadRepository = new DownloadRepository(realm);
    }

    @Override
    protected void onCleared() {
        // The repository is closed first, while the Realm it was built on is still open; the Realm
        // is then closed only if it is not already closed.
        downloadRepository.close();
        if (!realm.isClosed()) {
            realm.close();
        }
    }

    public void addFavorite(int id) {
        favoriteRepository.favoritePicture(id);
    }

    public void removeFavorite(int id) {
        favoriteRepository.unfavorite(id);
    }

    public void addToCollection(int id) {
        favoriteRepository.favoriteFeatured(id);
    }

    public void removeFromCollection(int id) {
        favoriteRepository.removeFavorite(id);
    }

    public void removePicture(int id) {
        favoriteRepository.clearFavorite(id);
    }

    /**
     * Returns the downloaded state from the download repository.
     */
    public LiveData<Boolean> observeDownloaded(int pictureId) {
        return downloadRepository.observeDownload(pictureId);
    }

}
