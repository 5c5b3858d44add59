/*
 * Realm model for a download record that holds only an id. Public getters and setters go through
 * the realmGet$/realmSet$ accessors, so a managed proxy subclass can override those to read and
 * write the database instead of the plain field.
 */
package com.calteria.statusdp.picture.detail.download;

import com.google.gson.annotations.Expose;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.PictureDownloadRealmProxyInterface;

public class PictureDownload extends RealmObject implements PictureDownloadRealmProxyInterface {

    @Expose
    private int id;

    public int getId() {
        return realmGet$id();
    }

    public PictureDownload() {
        // Managed proxies set up their Realm context here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Injects the proxy context before the id is set, so the setter on a managed proxy already has
     * its Realm context.
     */
    public PictureDownload(final int id) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$id(id);
    }

    /*
    *
    * Db getter n setter
    *
    * */

    @Override
    public int realmGet$id() {
        return this.id;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    /*
    *
    * Public setter n getter
    *
    * */

    public void setId(int id) {
        this.realmSet$id(id);
    }
}
