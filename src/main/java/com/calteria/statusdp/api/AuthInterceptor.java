/*
 * Adds an Accept header for JSON and the access token to every request. The token is read from
 * preferences on first use and cached until clearToken, which TokenAuthenticator calls after
 * saving a new token so the next request reloads it.
 */
package com.calteria.statusdp.api;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.calteria.statusdp.Prefs;

import java.io.IOException;

public class AuthInterceptor implements Interceptor {
    private String token;

    private String getToken() {
        if (token == null)
            token = Prefs.getPreferences().getString("access_token", "no-token");
        return token;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();

        requestBuilder.header("Accept", "application/json");
        requestBuilder.header("Bearer", getToken());

        return chain.proceed(requestBuilder.build());
    }

    public void clearToken() {
        token = null;
    }
}
