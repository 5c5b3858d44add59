/*
 * Declares the server endpoints as a Retrofit interface, with paths relative to ApiClient's base
 * URL. The return type decides how a call runs. Observable and Single go through the RxJava2
 * adapter, and Call is run synchronously by ApiIntentService. Gson turns the response bodies into
 * the result types. Retrofit leaves a @Query parameter out of the URL when its value is null.
 */
package com.calteria.statusdp.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import com.calteria.statusdp.home.search.autocomplete.Tag;
import com.calteria.statusdp.picture.PictureResult;
import com.calteria.statusdp.picture.featured.PictureFeaturedResult;
import com.calteria.statusdp.picture.group.PictureGroupResult;
import com.calteria.statusdp.report.ReportResult;
import com.calteria.statusdp.status.StatusResult;
import com.calteria.statusdp.status.featured.StatusFeaturedResult;
import com.calteria.statusdp.status.group.StatusGroupResult;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.realm.RealmList;

public interface ApiService {
    //Featured
    @GET("status/posts/featured")
    Observable<StatusFeaturedResult> getFeaturedStatuses(@Query("version") String currentVersion);
    /**
     * Same shape as the featured-status request, but under the dp path and returning picture
     * results.
     */
    @GET("dp/posts/featured")
    Observable<PictureFeaturedResult> getFeaturedPictures(@Query("version") String currentVersion);

    //Posts
    @GET("status/posts")
    Observable<StatusResult> getStatuses(@Query("sort") int sort, @Query("purity")
        int purity, @Query("familyFilter") int familyFilter,
        @Query("filterTags") String category, @Query("tags") String tag, @Query("query") String query,
        @Query("page") int page);
    /**
     * Takes type and color where the status list takes purity. The nullable String filters
     * (category, tags, query) are left out of the URL when null, while the int parameters are
     * always sent.
     */
    @GET("dp/posts")
    Observable<PictureResult> getPictures(@Query("sort") int sort, @Query("type")
        int type, @Query("familyFilter") int familyFilter,
        @Query("color") int color, @Query("filterTags") String category, @Query("tags") String tags,
        @Query("query") String query, @Query("page") int page);

    //Groups
    @GET("status/groups")
    Observable<StatusGroupResult> getStatusGroups(@Query("version") String version);
    @GET("dp/groups")
    Observable<PictureGroupResult> getPictureGroups(@Query("version") String version);

    //Search
    @GET("status/tag/{query}")
    Observable<RealmList<Tag>> searchStatusTags(@Path("query") String query);
    /**
     * The search text becomes part of the path, and Retrofit URL-encodes path values by default.
     */
    @GET("dp/tag/{query}")
    Observable<RealmList<Tag>> searchPictureTags(@Path("query") String query);

    //Tracking
    @GET("track/update")
    Single<Integer> trackUpdate();
    /**
     * The tracking calls return Call rather than Observable because ApiIntentService executes them
     * synchronously. The Integer body becomes the key of the local record.
     */
    @PUT("status/track/share/{id}")
    Call<Integer> trackStatusShare(@Path("id") int statusId);
    @PUT("dp/track/share/{id}")
    Call<Integer> trackPictureShare(@Path("id") int pictureId);
    @PUT("dp/track/download/{id}")
    Call<Integer> trackPictureDownload(@Path("id") int pictureId);

    //Etc
    @POST("report")
    Observable<ReportResult> reportContent(@Query("type") int type, @Query("id") int id ,
        @Query("report") String reason);

    /**
     * A POST whose values all travel as query parameters. device_id is 0 until a registration has
     * succeeded, and the Integer response is the device id that ApiIntentService saves.
     */
    @POST("device/android")
    Call<Integer> registerDevice(@Query("device_id") int deviceId, @Query("sdk_version") int sdkVersion,
        @Query("app_version") int appVersion, @Query("layout") int layout,
        @Query("app_store") int appStore, @Query("token") String token);
}
