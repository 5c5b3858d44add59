/*
 * Creates one shared ApiService on first use. Its OkHttp client sets the SSL factory and trust
 * manager from ClientInfo, adds AuthInterceptor's headers to every request, and lets
 * TokenAuthenticator fetch a new token. Gson converts the JSON, and RxJava2 adapts the Observable
 * and Single return types. The interceptor and authenticator share one AuthInterceptor instance.
 */
package com.calteria.statusdp.api;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

public class ApiClient {
    private static ApiClient instance;
    private ClientInfo clientInfo;
    private AuthInterceptor authInterceptor;
    private TokenAuthenticator tokenAuthenticator;
    private ApiService apiService;

    private ApiClient() {
        this.clientInfo = new ClientInfo();
        this.authInterceptor = new AuthInterceptor();
        // The authenticator gets this same interceptor so that, after saving a new access token,
        // it can clear the interceptor's cached copy. These fields must be set before the builder
        // below, because buildHttpClient reads them.
        this.tokenAuthenticator = new TokenAuthenticator(clientInfo, authInterceptor);
        this.apiService = new Retrofit.Builder()
            .baseUrl(getBaseUrl())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(buildConverterFactory())
            .client(buildHttpClient())
            .build()
            .create(ApiService.class);
    }

    /**
     * Synchronized so that two threads calling this for the first time can't each build a separate
     * client.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null)
            instance = new ApiClient();
        return instance;
    }

    /**
     * Drops the singleton, so the next getInstance builds a new client and reads the base URL
     * property again. Objects that already hold the old ApiService keep using it.
     */
    public static void reset() {
        instance = null;
    }

    /**
     * OkHttp calls the authenticator when a response comes back 401.
     */
    private OkHttpClient buildHttpClient() {
        return new OkHttpClient.Builder()
            .sslSocketFactory(clientInfo.getSslSocketFactory(), clientInfo.getTrustManager())
            .authenticator(tokenAuthenticator)
            .addInterceptor(authInterceptor)
            .readTimeout(15L, TimeUnit.SECONDS)
            .writeTimeout(15L, TimeUnit.SECONDS)
            .connectTimeout(20L, TimeUnit.SECONDS)
            .build();
    }

    private GsonConverterFactory buildConverterFactory() {
        return GsonConverterFactory.create(new GsonBuilder().setDateFormat("y-MM-d H:m:s").create());
    }

    /**
     * The server's base URL: the system property statusdp.api.url when set (e.g. a local stand-in),
     * else the real server.
     */
    public static String getBaseUrl() {
        return System.getProperty("statusdp.api.url", "https://api.example/v1/");
    }

    public ApiService getApiService() {
        return apiService;
    }
}
