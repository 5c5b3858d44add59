package com.calteria.statusdp.api;

import a.aa;
import a.ac;
import a.u;

import com.calteria.statusdp.Prefs;

import java.io.IOException;

/**
 * Adds the JSON accept header and the cached access token to every request.
 */
public class AuthInterceptor implements u {
    private String token;

    private String getToken() {
        // The token is read from preferences once and kept until clearToken is called.
        if (token == null)
            token = Prefs.getPreferences().getString("access_token", "no-token");
        return token;
    }

    @Override
    public ac a(u.a_2 chain) throws IOException {
        aa.a_2 requestBuilder = chain.a().e();

        requestBuilder.b("Accept", "application/json");
        // Replaces any existing header of the same name instead of adding a second one.
        requestBuilder.b("Bearer", getToken());

        return chain.a(requestBuilder.a());
    }

    public void clearToken() {
        token = null;
    }
}
