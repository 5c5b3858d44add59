package com.calteria.statusdp.status;

/**
 * Plain holder for one query; page is left at 0 until the repository assigns it.
 */
public class StatusRequest {

    private String query;

    private String tags;

    private String resolution;

    private int sorting;

    private int order;

    private int familyFilter;

    /**
     * Set by the repository as the current page plus 1 just before submission.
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

    public void setQuery(String query) {
        this.query = query;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setSorting(int sorting) {
        this.sorting = sorting;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setFamilyFilter(int familyFilter) {
        this.familyFilter = familyFilter;
    }

    public String getQuery() {
        return query;
    }

    public String getTags() {
        return tags;
    }

    public String getResolution() {
        return resolution;
    }

    public int getSorting() {
        return sorting;
    }

    public int getOrder() {
        return order;
    }

    public int getFamilyFilter() {
        return familyFilter;
    }

    public int getPage() {
        return page;
    }
}
