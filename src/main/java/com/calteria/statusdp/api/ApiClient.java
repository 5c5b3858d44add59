package com.calteria.statusdp.api;

import a.x;

import c.a.a.h;
import c.n;

import com.google.gson.g;

import java.util.concurrent.TimeUnit;

/**
 * Holds one shared HTTP client and API service, so the token cache and retry count are shared by
 * all calls.
 */
public class ApiClient {
    private static ApiClient instance;
    private ClientInfo clientInfo;
    private AuthInterceptor authInterceptor;
    private TokenAuthenticator tokenAuthenticator;
    private ApiService apiService;

    private ApiClient() {
        this.clientInfo = new ClientInfo();
        this.authInterceptor = new AuthInterceptor();
        this.tokenAuthenticator = new TokenAuthenticator(clientInfo, authInterceptor);
        this.apiService = new n.a_2()
            .a("https://api.example/v1/")
            .a(h.a())
            .a(buildConverterFactory())
            .a(buildHttpClient())
            .a()
            .a(ApiService.class);
    }

    /**
     * Synchronized so that threads racing at first use still build only one client.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null)
            instance = new ApiClient();
        return instance;
    }

    public static void reset() {
        // The next getInstance builds a new client with new auth state; services that already hold
        // the old ApiService keep using it.
        instance = null;
    }

    private x buildHttpClient() {
        return new x.a_2()
            .a(clientInfo.getSslSocketFactory(), clientInfo.getTrustManager())
            .a(tokenAuthenticator)
            .a(authInterceptor)
            .b(15L, TimeUnit.SECONDS)
            .c(15L, TimeUnit.SECONDS)
            .a(20L, TimeUnit.SECONDS)
            .a();
    }

    private c.b.a.a_2 buildConverterFactory() {
        // Dates such as "2017-3-5 9:7:2" parse, since single-letter fields also accept one-digit
        // values.
        return c.b.a.a_2.a(new g().a("y-MM-d H:m:s").a());
    }

    public ApiService getApiService() {
        return apiService;
    }
}
