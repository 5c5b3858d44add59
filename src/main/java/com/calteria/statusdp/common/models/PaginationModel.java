/*
 * Holds the paging metadata of a paged list response and stores it as a Realm object. Gson maps
 * the snake_case JSON keys onto the fields through @SerializedName, and deserialize and serialize
 * convert between an object and a JSON string. The public getters and setters go through the
 * realmGet$ and realmSet$ accessors. hasNextPage and hasPrevPage derive navigation from
 * currentPage and lastPage.
 */
package com.calteria.statusdp.common.models;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.PaginationModelRealmProxyInterface;

public class PaginationModel extends RealmObject implements PaginationModelRealmProxyInterface {

    @Expose
    @SerializedName("current_page")
    private int currentPage;
    @Expose
    private int from;
    @Expose
    @SerializedName("last_page")
    private int lastPage;
    @Expose
    @SerializedName("next_page_url")
    private String nextPageUrl;
    @Expose
    @SerializedName("per_page")
    private int perPage;
    @Expose
    @SerializedName("prev_page_url")
    private String prevPageUrl;
    @Expose
    private int to;
    @Expose
    private int total;

    /**
     * Defaults of currentPage 0 and lastPage 1 make hasNextPage true and hasPrevPage false before
     * any page is loaded, so the first request can go ahead. Gson calls this no-argument
     * constructor too, so keys absent from the JSON keep these values; for example, perPage stays
     * 20.
     */
    public PaginationModel() {
        realmSet$perPage(20);
        realmSet$currentPage(0);
        realmSet$lastPage(1);
    }

    /**
     * Any parsing failure, such as malformed JSON, is swallowed and returned as null, so callers
     * must null-check the result.
     */
    public static PaginationModel deserialize(String paginationJson) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(paginationJson, PaginationModel.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A null model yields a null string rather than Gson's "null" text.
     */
    public static String serialize(PaginationModel paginationModel) {
        if (paginationModel == null) {
            return null;
        }
        Gson gson = new Gson();
        return gson.toJson(paginationModel);
    }

    public int getCurrentPage() {
        return realmGet$currentPage();
    }

    public void setCurrentPage(int currentPage) {
        realmSet$currentPage(currentPage);
    }

    public int getFrom() {
        return realmGet$from();
    }

    public void setFrom(int from) {
        realmSet$from(from);
    }

    public int getLastPage() {
        return realmGet$lastPage();
    }

    public void setLastPage(int lastPage) {
        realmSet$lastPage(lastPage);
    }

    public String getNextPageUrl() {
        return realmGet$nextPageUrl();
    }

    public void setNextPageUrl(String nextPageUrl) {
        realmSet$nextPageUrl(nextPageUrl);
    }

    public int getPerPage() {
        return realmGet$perPage();
    }

    public void setPerPage(int perPage) {
        realmSet$perPage(perPage);
    }

    public String getPrevPageUrl() {
        return realmGet$prevPageUrl();
    }

    public void setPrevPageUrl(String prevPageUrl) {
        realmSet$prevPageUrl(prevPageUrl);
    }

    public int getTo() {
        return realmGet$to();
    }

    public void setTo(int to) {
        realmSet$to(to);
    }

    public int getTotal() {
        return realmGet$total();
    }

    public void setTotal(int total) {
        realmSet$total(total);
    }

    /**
     * True while currentPage is below lastPage: page 2 of 3 gives true, and page 3 of 3 gives
     * false.
     */
    public boolean hasNextPage() {
        return realmGet$currentPage() < realmGet$lastPage();
    }

    /**
     * Page numbers count from 1, so only page 2 and above have a previous page; the default page 0
     * has none.
     */
    public boolean hasPrevPage() {
        return realmGet$currentPage() > 1;
    }

    /**
     * Plain field accessors. The public getters and setters call only these, so overriding them
     * changes what the whole class reads and writes.
     */
    public int realmGet$currentPage() {
        return currentPage;
    }

    public int realmGet$from() {
        return from;
    }

    public int realmGet$lastPage() {
        return lastPage;
    }

    public String realmGet$nextPageUrl() {
        return nextPageUrl;
    }

    public int realmGet$perPage() {
        return perPage;
    }

    public String realmGet$prevPageUrl() {
        return prevPageUrl;
    }

    public int realmGet$to() {
        return to;
    }

    public int realmGet$total() {
        return total;
    }

    public void realmSet$currentPage(int value) {
        currentPage = value;
    }

    public void realmSet$from(int value) {
        from = value;
    }

    public void realmSet$lastPage(int value) {
        lastPage = value;
    }

    public void realmSet$nextPageUrl(String value) {
        nextPageUrl = value;
    }

    public void realmSet$perPage(int value) {
        perPage = value;
    }

    public void realmSet$prevPageUrl(String value) {
        prevPageUrl = value;
    }

    public void realmSet$to(int value) {
        to = value;
    }

    public void realmSet$total(int value) {
        total = value;
    }
}
