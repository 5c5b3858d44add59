package com.calteria.statusdp.api;

import c.c.o;
import c.c.p;
import c.c.s;
import c.c.t;

import com.calteria.statusdp.home.search.autocomplete.Tag;
import com.calteria.statusdp.picture.PictureResult;
import com.calteria.statusdp.picture.featured.PictureFeaturedResult;
import com.calteria.statusdp.picture.group.PictureGroupResult;
import com.calteria.statusdp.report.ReportResult;
import com.calteria.statusdp.status.StatusResult;
import com.calteria.statusdp.status.featured.StatusFeaturedResult;
import com.calteria.statusdp.status.group.StatusGroupResult;

import io.b.g_2;
import io.b.m;
import io.realm.au;

/**
 * Query values are added to the URL; path values fill the braces in the route.
 */
public interface ApiService {
    //Featured
    @c.c.f(a = "status/posts/featured")
    g_2<StatusFeaturedResult> getFeaturedStatuses(@t(a = "version") String currentVersion);
    /**
     * The version string is sent so the server can answer for the client's current content
     * version.
     */
    @c.c.f(a = "dp/posts/featured")
    g_2<PictureFeaturedResult> getFeaturedPictures(@t(a = "version") String currentVersion);

    //Posts
    @c.c.f(a = "status/posts")
    g_2<StatusResult> getStatuses(@t(a = "sort") int sort, @t(a = "purity")
        int purity, @t(a = "familyFilter") int familyFilter,
        @t(a = "filterTags") String category, @t(a = "tags") String tag, @t(a = "query") String query,
        @t(a = "page") int page);
    /**
     * Integer filters are always sent, so 0 reaches the server as a value rather than being left
     * out.
     */
    @c.c.f(a = "dp/posts")
    g_2<PictureResult> getPictures(@t(a = "sort") int sort, @t(a = "type")
        int type, @t(a = "familyFilter") int familyFilter,
        @t(a = "color") int color, @t(a = "filterTags") String category, @t(a = "tags") String tags,
        @t(a = "query") String query, @t(a = "page") int page);

    //Groups
    @c.c.f(a = "status/groups")
    g_2<StatusGroupResult> getStatusGroups(@t(a = "version") String version);
    @c.c.f(a = "dp/groups")
    g_2<PictureGroupResult> getPictureGroups(@t(a = "version") String version);

    //Search
    @c.c.f(a = "status/tag/{query}")
    g_2<au<Tag>> searchStatusTags(@s(a = "query") String query);
    /**
     * The query becomes part of the path, so it is placed into the URL path instead of a query
     * string.
     */
    @c.c.f(a = "dp/tag/{query}")
    g_2<au<Tag>> searchPictureTags(@s(a = "query") String query);

    //Tracking
    @c.c.f(a = "track/update")
    m<Integer> trackUpdate();
    /**
     * These return a blocking call, made synchronously from the intent service.
     */
    @p(a = "status/track/share/{id}")
    c.b_2<Integer> trackStatusShare(@s(a = "id") int statusId);
    @p(a = "dp/track/share/{id}")
    c.b_2<Integer> trackPictureShare(@s(a = "id") int pictureId);
    @p(a = "dp/track/download/{id}")
    c.b_2<Integer> trackPictureDownload(@s(a = "id") int pictureId);

    //Etc
    @o(a = "report")
    g_2<ReportResult> reportContent(@t(a = "type") int type, @t(a = "id") int id ,
        @t(a = "report") String reason);

    /**
     * Returns the device id to keep for later registrations; 0 is sent when none is stored.
     */
    @o(a = "device/android")
    c.b_2<Integer> registerDevice(@t(a = "device_id") int deviceId, @t(a = "sdk_version") int sdkVersion,
        @t(a = "app_version") int appVersion, @t(a = "layout") int layout,
        @t(a = "app_store") int appStore, @t(a = "token") String token);
}
