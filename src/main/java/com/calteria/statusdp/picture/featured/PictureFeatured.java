/*
 * Holds one featured picture as a Realm row, filled from JSON by Gson through the @Expose and
 * @SerializedName mappings. Every public getter and setter goes through a realmGet$ or realmSet$
 * method. In this class those methods read and write the plain fields, and a RealmObjectProxy
 * subclass can override them so the same calls reach the stored row. The favorite and featured
 * flags are stored as ints and read as booleans, with exactly 1 meaning set.
 */
package com.calteria.statusdp.picture.featured;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.PictureFeaturedRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.text.DecimalFormat;
import java.util.Date;

public class PictureFeatured extends RealmObject implements PictureFeaturedRealmProxyInterface {
    @Expose
    @SerializedName("color_id")
    private int colorId;
    @Expose
    @SerializedName("created_at")
    private Date createdAt;
    @Expose
    private String description;
    @Expose
    @SerializedName("count_download")
    private int downloadCount;
    @Expose
    @SerializedName("family_filter_id")
    private int familyFilterId;
    @Expose
    @SerializedName("count_favorite")
    private int favoriteCount;
    /**
     * Join key: favorites, Picture rows and this table are matched on equal id values.
     */
    @Expose
    private int id;
    @Expose
    private String image;
    /**
     * Stored as an int so it can be queried with equalTo("isFavorite", 1); setFavorite writes only
     * 0 or 1, but setIsFavorite and the JSON can store any int.
     */
    @Expose
    @SerializedName("is_favorite")
    private int isFavorite;
    /**
     * Same int encoding as isFavorite; isFeatured() is true only for 1.
     */
    @Expose
    @SerializedName("is_featured")
    private int isFeatured;
    @Expose
    @SerializedName("language_id")
    private int languageId;
    @Expose
    private int resolution;
    @Expose
    @SerializedName("count_share")
    private int shareCount;
    /**
     * getSizeInKB divides this by 1024, so it is treated as a count of bytes.
     */
    @Expose
    private int size;
    @Expose
    private int status;
    @Expose
    private String thumbnail;
    @Expose
    @SerializedName("type_id")
    private int typeId;
    @Expose
    @SerializedName("updated_at")
    private Date updatedAt;

    /**
     * The object context is injected before any accessor runs, because setFavorite below goes
     * through realmSet$, which a proxy overrides.
     */
    public PictureFeatured() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }

        // Starts every new instance unflagged by writing 0 through the accessor.
        this.setFavorite(false);
    }

    public int getColorId() {
        return realmGet$colorId();
    }

    public Date getCreatedAt() {
        return realmGet$createdAt();
    }

    public String getDescription() {
        return realmGet$description();
    }

    public int getDownloadCount() {
        return realmGet$downloadCount();
    }

    public int getFamilyFilterId() {
        return realmGet$familyFilterId();
    }

    public int getFavoriteCount() {
        return realmGet$favoriteCount();
    }

    public int getId() {
        return realmGet$id();
    }

    public String getImage() {
        return realmGet$image();
    }

    public int getIsFavorite() {
        return realmGet$isFavorite();
    }

    public int getIsFeatured() {
        return realmGet$isFeatured();
    }

    public int getLanguageId() {
        return realmGet$languageId();
    }

    public int getResolution() {
        return realmGet$resolution();
    }

    public int getShareCount() {
        return realmGet$shareCount();
    }

    public int getSize() {
        return realmGet$size();
    }

    /**
     * Divides bytes by 1024 and formats with at most two decimals, no grouping and the default
     * locale's decimal separator; for example, 1536 gives "1.5" and 3072 gives "3".
     */
    public String getSizeInKB() {
        return new DecimalFormat("##.##")
                .format(realmGet$size() / 1024.0);
    }

    public int getStatus() {
        return realmGet$status();
    }

    public String getThumbnail() {
        return realmGet$thumbnail();
    }

    public int getTypeId() {
        return realmGet$typeId();
    }

    public Date getUpdatedAt() {
        return realmGet$updatedAt();
    }

    /**
     * Only the exact value 1 counts, so a stored 2 or -1 reads as false.
     */
    public boolean isFavorite() {
        return realmGet$isFavorite() == 1;
    }

    public boolean isFeatured() {
        return realmGet$isFeatured() == 1;
    }

    /**
     * Reads the plain field; a proxy subclass can override this and the other realmGet$ and
     * realmSet$ methods to use the database instead.
     */
    @Override
    public int realmGet$colorId() {
        return colorId;
    }

    @Override
    public Date realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public int realmGet$downloadCount() {
        return downloadCount;
    }

    @Override
    public int realmGet$familyFilterId() {
        return familyFilterId;
    }

    @Override
    public int realmGet$favoriteCount() {
        return favoriteCount;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$image() {
        return image;
    }

    @Override
    public int realmGet$isFavorite() {
        return isFavorite;
    }

    @Override
    public int realmGet$isFeatured() {
        return isFeatured;
    }

    @Override
    public int realmGet$languageId() {
        return languageId;
    }

    @Override
    public int realmGet$resolution() {
        return resolution;
    }

    @Override
    public int realmGet$shareCount() {
        return shareCount;
    }

    @Override
    public int realmGet$size() {
        return size;
    }

    @Override
    public int realmGet$status() {
        return status;
    }

    @Override
    public String realmGet$thumbnail() {
        return thumbnail;
    }

    @Override
    public int realmGet$typeId() {
        return typeId;
    }

    @Override
    public Date realmGet$updatedAt() {
        return updatedAt;
    }

    @Override
    public void realmSet$colorId(int value) {
        colorId = value;
    }

    @Override
    public void realmSet$createdAt(Date value) {
        createdAt = value;
    }

    @Override
    public void realmSet$description(String value) {
        description = value;
    }

    @Override
    public void realmSet$downloadCount(int value) {
        downloadCount = value;
    }

    @Override
    public void realmSet$familyFilterId(int value) {
        familyFilterId = value;
    }

    @Override
    public void realmSet$favoriteCount(int value) {
        favoriteCount = value;
    }

    public void realmSet$id(int value) {
        id = value;
    }

    @Override
    public void realmSet$image(String value) {
        image = value;
    }

    @Override
    public void realmSet$isFavorite(int value) {
        isFavorite = value;
    }

    @Override
    public void realmSet$isFeatured(int value) {
        isFeatured = value;
    }

    @Override
    public void realmSet$languageId(int value) {
        languageId = value;
    }

    @Override
    public void realmSet$resolution(int value) {
        resolution = value;
    }

    @Override
    public void realmSet$shareCount(int value) {
        shareCount = value;
    }

    @Override
    public void realmSet$size(int value) {
        size = value;
    }

    @Override
    public void realmSet$status(int value) {
        status = value;
    }

    @Override
    public void realmSet$thumbnail(String value) {
        thumbnail = value;
    }

    @Override
    public void realmSet$typeId(int value) {
        typeId = value;
    }

    @Override
    public void realmSet$updatedAt(Date value) {
        updatedAt = value;
    }

    public void setColorId(int colorId) {
        realmSet$colorId(colorId);
    }

    public void setCreatedAt(Date createdAt) {
        realmSet$createdAt(createdAt);
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public void setDownloadCount(int downloadCount) {
        realmSet$downloadCount(downloadCount);
    }

    public void setFamilyFilterId(int familyFilterId) {
        realmSet$familyFilterId(familyFilterId);
    }

    /**
     * Writes 1 for true and 0 for false, matching the == 1 test in isFavorite().
     */
    public void setFavorite(boolean favorite) {
        realmSet$isFavorite(favorite ? 1 : 0);
    }

    public void setFavoriteCount(int favoriteCount) {
        realmSet$favoriteCount(favoriteCount);
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public void setImage(String image) {
        realmSet$image(image);
    }

    /**
     * Stores the raw int without conversion, so a value other than 0 or 1 is kept as given.
     */
    public void setIsFavorite(int isFavorite) {
        realmSet$isFavorite(isFavorite);
    }

    public void setIsFeatured(int isFeatured) {
        realmSet$isFeatured(isFeatured);
    }

    public void setLanguageId(int languageId) {
        realmSet$languageId(languageId);
    }

    public void setResolution(int resolution) {
        realmSet$resolution(resolution);
    }

    public void setShareCount(int shareCount) {
        realmSet$shareCount(shareCount);
    }

    public void setSize(int size) {
        realmSet$size(size);
    }

    public void setStatus(int status) {
        realmSet$status(status);
    }

    public void setThumbnail(String thumbnail) {
        realmSet$thumbnail(thumbnail);
    }

    public void setTypeId(int typeId) {
        realmSet$typeId(typeId);
    }

    public void setUpdatedAt(Date updatedAt) {
        realmSet$updatedAt(updatedAt);
    }
}
