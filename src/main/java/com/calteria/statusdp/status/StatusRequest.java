/*
 * Holds the search parameters for one status request. The view model fills it, the repository sets
 * the page, and the remote source passes each getter's value to the API call.
 */
package com.calteria.statusdp.status;

public class StatusRequest {

    private String filterTags;

    private String tags;

    private String query;

    private int sorting;

    private int purity;

    private int familyFilter;

    /**
     * The repository sets this to one past the current page just before submitting.
     */
    private int page;

    private int mode;

    public StatusRequest() {
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setFilterTags(String filterTags) {
        this.filterTags = filterTags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setSorting(int sorting) {
        this.sorting = sorting;
    }

    public void setPurity(int purity) {
        this.purity = purity;
    }

    public void setFamilyFilter(int familyFilter) {
        this.familyFilter = familyFilter;
    }

    public String getFilterTags() {
        return filterTags;
    }

    public String getTags() {
        return tags;
    }

    public String getQuery() {
        return query;
    }

    public int getSorting() {
        return sorting;
    }

    public int getPurity() {
        return purity;
    }

    public int getFamilyFilter() {
        return familyFilter;
    }

    public int getPage() {
        return page;
    }
}
