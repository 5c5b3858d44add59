/*
 * Holds one picture record that is stored in Realm and mapped from JSON by Gson. Each field
 * carries @Expose, and @SerializedName maps snake_case keys such as count_share or is_favorite
 * onto camelCase fields. The favorite and featured flags are stored as ints, and boolean views
 * read them so that only the value 1 means true. getSizeInKB turns the raw size into display text.
 */
package com.calteria.statusdp.picture;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.text.DecimalFormat;
import java.util.Date;

@SuppressWarnings("unused")
public class Picture extends RealmObject {

    /**
     * Picture identifier, which PictureItemViewHolder passes to its callbacks for opening the
     * picture and changing its favorite state.
     */
    @Expose
    private int id;

    @SerializedName("type_id")
    @Expose
    private int typeId;

    @SerializedName("family_filter_id")
    @Expose
    private int familyFilterId;

    @SerializedName("color_id")
    @Expose
    private int colorId;

    @SerializedName("language_id")
    @Expose
    private int languageId;

    /**
     * JSON key count_share lands here, so the field name and the key differ in both word order and
     * wording.
     */
    @SerializedName("count_share")
    @Expose
    private int shareCount;

    @Expose
    private String description;

    @Expose
    private String thumbnail;

    @Expose
    private String image;

    @Expose
    private int size;

    @Expose
    private int resolution;

    @SerializedName("count_favorite")
    @Expose
    private int favoriteCount;

    /**
     * Stored as an int, as it arrives in JSON, and read through isFavorite(), which treats only 1
     * as favorited.
     */
    @SerializedName("is_favorite")
    @Expose
    private int isFavorite;

    @SerializedName("count_download")
    @Expose
    private int downloadCount;

    /**
     * Same int encoding as isFavorite; isFeatured() reads only 1 as true.
     */
    @SerializedName("is_featured")
    @Expose
    private int isFeatured;

    @Expose
    private int status;

    @SerializedName("created_at")
    @Expose
    private Date createdAt;

    @SerializedName("updated_at")
    @Expose
    private Date updatedAt;

    /**
     * Realm needs a public no-argument constructor. This one also explicitly sets the favorite
     * flag to 0, so a new instance starts as not favorited.
     */
    public Picture() {
        setFavorite(false);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
            this.id = id;
        }

        public  Date getCreatedAt() {
           return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public int getLanguageId() {
        return languageId;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public int getFamilyFilterId() {
        return familyFilterId;
    }

    public void setFamilyFilterId(int familyFilterId) {
        this.familyFilterId = familyFilterId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * Divides size by 1024.0 and formats it with up to two fraction digits; e.g. 1536 gives "1.5"
     * and 2048 gives "2". Because the pattern has no required integer digit, 512 gives ".5". The
     * text goes to the detail screen on click.
     */
    public String getSizeInKB() {
        DecimalFormat df = new DecimalFormat("##.##");
        return df.format(getSize() / 1024.0);
    }

    public int getResolution() {
        return resolution;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Any stored value other than 1, such as 2 or -1, reads as false.
     */
    public boolean isFavorite() {
        return getIsFavorite() == 1;
    }
    public void setIsFavorite(int favorite) {
        this.isFavorite = favorite;
    }
    public int getIsFavorite() {
        return this.isFavorite;
    }
    /**
     * Maps true to 1 and false to 0, the only two values this class writes itself.
     */
    public void setFavorite(boolean value) {
        setIsFavorite(value ? 1 : 0);
    }

    public boolean isFeatured() {
        return getIsFeatured() == 1;
    }
    public int getIsFeatured() {
        return isFeatured;
    }
    public void setIsFeatured(int isFeatured) {
        this.isFeatured = isFeatured;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
