/*
 * A mutable set of parameters for one picture list call, filled by setters and read by the
 * repository when it calls the API. Fields that are not set keep their defaults, 0 for numbers and
 * null for strings, and are sent that way.
 */
package com.calteria.statusdp.picture;

public class PictureRequest {

    private int languageId;
    private String filterTags;
    private String tags;
    private int sort;
    private int familyFilter;
    private int type;
    private int color;
    /**
     * PictureListModel sets this to the page after the current one just before submitting.
     */
    private int page;
    private String query;

    public int getSort() {
        return sort;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public void setFilterTags(String filterTags) {
        this.filterTags = filterTags;
    }

    public int getType() {
        return type;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getFamilyFilter() {
        return familyFilter;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getColor() {
        return color;
    }

    public void setFamilyFilter(int familyFilter) {
        this.familyFilter = familyFilter;
    }

    public int getPage() {
        return page;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getFilterTags() {
        return filterTags;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getTags() {
        return tags;
    }

    public String getQuery() {
        return query;
    }
}
