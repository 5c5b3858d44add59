/*
 * Realm model for a favorited picture, also mapped from JSON by Gson through its @Expose fields
 * and the snake_case names in @SerializedName. Every public getter and setter goes through a
 * realmGet$/realmSet$ accessor, so a managed proxy subclass can override those to read and write
 * the database while unmanaged objects use the plain fields. It also derives display values: a
 * size in kilobytes, a favorite flag that is always true and a download count that is always 0.
 */
package com.calteria.statusdp.picture.favorite;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.PictureFavoriteRealmProxyInterface;

import java.text.DecimalFormat;
import java.util.Date;

public class PictureFavorite extends RealmObject implements PictureFavoriteRealmProxyInterface {

    @Expose
    private int id;

    @Expose
    private String description;
    @Expose
    private String image;
    @Expose
    private String thumbnail;
    @Expose
    private int size;
    @Expose
    private int resolution;
    @Expose
    @SerializedName("type_id")
    private int typeId;
    @Expose
    @SerializedName("color_id")
    private int colorId;
    @Expose
    @SerializedName("language_id")
    private int languageId;
    @Expose
    @SerializedName("family_filter_id")
    private int familyFilterId;
    @Expose
    @SerializedName("created_at")
    private Date createdAt;

    /**
     * Managed proxies set up their Realm context here, before any accessor is used.
     */
    public PictureFavorite() {
        // Managed proxies set up their Realm context here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Every object of this type stands for a favorite, so the flag is fixed at true.
     */
    public boolean isFavorite() {
        return true;
    }

    public int getId() {
        return realmGet$id();
    }

    public String getDescription() {
        return realmGet$description();
    }

    public String getImage() {
        return realmGet$image();
    }

    public String getThumbnail() {
        return realmGet$thumbnail();
    }

    public int getSize() {
        return realmGet$size();
    }

    /**
     * Divides the byte count by 1024.0 and formats it with up to two decimals and no trailing
     * zeros: a size of 1536 gives "1.5", 2048 gives "2" and 3000 gives "2.93".
     */
    public String getSizeInKB() {
        final DecimalFormat decim = new DecimalFormat("##.##");
        return decim.format(realmGet$size() / 1024.0);
    }

    /**
     * The download count is not held in this model, so 0 is returned.
     */
    public int getDownloadCount() {
        return 0;
    }

    public int getResolution() {
        return realmGet$resolution();
    }

    public int getTypeId() {
        return realmGet$typeId();
    }

    public int getColorId() {
        return realmGet$colorId();
    }

    public int getLanguageId() {
        return realmGet$languageId();
    }

    public int getFamilyFilterId() {
        return realmGet$familyFilterId();
    }

    public Date getCreatedAt() {
        return realmGet$createdAt();
    }

    /*
    *
    * Database getter & setter
    *
    * */

    @Override
    public int realmGet$id() {
        // The plain-field accessors below are what unmanaged objects use; a proxy overrides them
        // to reach the database.
        return this.id;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public String realmGet$description() {
        return this.description;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public String realmGet$image() {
        return this.image;
    }

    @Override
    public void realmSet$image(String image) {
        this.image = image;
    }

    @Override
    public String realmGet$thumbnail() {
        return this.thumbnail;
    }

    @Override
    public void realmSet$thumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public int realmGet$size() {
        return this.size;
    }

    @Override
    public void realmSet$size(int size) {
        this.size = size;
    }

    @Override
    public int realmGet$resolution() {
        return this.resolution;
    }

    @Override
    public void realmSet$resolution(int resolution) {
        this.resolution = resolution;
    }

    @Override
    public int realmGet$typeId() {
        return this.typeId;
    }

    @Override
    public void realmSet$typeId(int typeId) {
        this.typeId = typeId;
    }

    @Override
    public int realmGet$colorId() {
        return this.colorId;
    }

    @Override
    public void realmSet$colorId(int colorId) {
        this.colorId = colorId;
    }

    @Override
    public int realmGet$languageId() {
        return this.languageId;
    }

    @Override
    public void realmSet$languageId(int languageId) {
        this.languageId = languageId;
    }

    @Override
    public int realmGet$familyFilterId() {
        return this.familyFilterId;
    }

    @Override
    public void realmSet$familyFilterId(int familyFilterId) {
        this.familyFilterId = familyFilterId;
    }

    @Override
    public Date realmGet$createdAt() {
        return this.createdAt;
    }

    @Override
    public void realmSet$createdAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    /*
    *
    * Public getter & setter
    *
    * */

    public void setId(int id) {
        // The public setters route through the accessors so writes on a managed object reach the
        // database.
        this.realmSet$id(id);
    }

    public void setDescription(String description) {
        this.realmSet$description(description);
    }

    public void setImage(String image) {
        this.realmSet$image(image);
    }

    public void setThumbnail(String thumbnail) {
        this.realmSet$thumbnail(thumbnail);
    }

    public void setSize(int size) {
        this.realmSet$size(size);
    }

    public void setResolution(int resolution) {
        this.realmSet$resolution(resolution);
    }

    public void setTypeId(int typeId) {
        this.realmSet$typeId(typeId);
    }

    public void setColorId(int colorId) {
        this.realmSet$colorId(colorId);
    }

    public void setLanguageId(int languageId) {
        this.realmSet$languageId(languageId);
    }

    public void setFamilyFilterId(int familyFilterId) {
        this.realmSet$familyFilterId(familyFilterId);
    }

    public void setCreatedAt(Date createdAt) {
        this.realmSet$createdAt(createdAt);
    }
}
