package com.calteria.statusdp.picture;

/**
 * Query parameters for one page request; page is set by the list model, not by callers.
 */
public class PictureRequest {

    private int languageId;
    private String keyword;
    private String tagFilter;
    private int typeId;
    private int familyFilter;
    private int colorId;
    private int resolution;
    /**
     * Stays 0 until set.
     */
    private int page;
    private String sortOrder;

    public int getTypeId() {
        return typeId;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getColorId() {
        return colorId;
    }

    public void setTagFilter(String tagFilter) {
        this.tagFilter = tagFilter;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getFamilyFilter() {
        return familyFilter;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public int getResolution() {
        return resolution;
    }

    public void setFamilyFilter(int familyFilter) {
        this.familyFilter = familyFilter;
    }

    public int getPage() {
        return page;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getTagFilter() {
        return tagFilter;
    }

    public String getSortOrder() {
        return sortOrder;
    }
}
