package com.calteria.statusdp.api;

import a.aa;
import a.ab;
import a.ac;
import a.ad;
import a.ae;
import a.q;
import a.x;

import android.content.SharedPreferences;

import com.calteria.statusdp.AppData;
import com.calteria.statusdp.Prefs;

import java.io.IOException;

/**
 * Runs when a request gets an auth challenge and fetches a new access token, guests using the
 * client id and signed-in users using the refresh token.
 */
public class TokenAuthenticator implements a.b_2 {
    private ClientInfo clientInfo;
    private AuthInterceptor authInterceptor;
    private SharedPreferences prefs;
    /**
     * Shared across all requests, so three failures block every later retry until a logout resets
     * it.
     */
    private int retryCount;
    private String clientId;

    public TokenAuthenticator(ClientInfo clientInfo, AuthInterceptor authInterceptor) {
        this.clientInfo = clientInfo;
        this.authInterceptor = authInterceptor;
        this.prefs = Prefs.getPreferences();
        this.retryCount = 0;
        this.clientId = AppData.getClientId();
    }

    private aa buildTokenRequest(int userId) {
        return new aa.a_2()
            .a("Client", ClientInfo.getClientHeader())
            .a("https://api.example/v1/token")
            .a(buildTokenForm(userId))
            .a();
    }

    private void logout() {
        retryCount = 0;
        authInterceptor.clearToken();
        //Remove User ID & Refresh Token
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("user_id");
        editor.remove("refresh_token");
        editor.apply();
        //Notify listeners that the user was logged out
        AppData.getEventBus().a(new ApiEvents.LogoutEvent());
    }

    private ab buildTokenForm(int userId) {
        q.a_2 formBuilder;
        String tokenType;
        String token;
        // User id 0 is a guest, so the form holds only the client id.
        if (userId == 0) {
            formBuilder = new q.a_2();
            tokenType = "client_id";
            token = clientId;
        }
        else {
            formBuilder = new q.a_2()
                .a("client_id", clientId)
                .a("user_id", userId + "");
            tokenType = "refresh_token";
            // Without a stored refresh token the server is sent "no-token" and is expected to
            // refuse it.
            token = prefs.getString("refresh_token", "no-token");
        }
        return formBuilder.a(tokenType, token).a();
    }

    @Override
    public aa a(ae route, ac response) throws IOException {
        //Give up after three failed auth attempts
        if (retryCount >= 3)
            return null;

        //Get user id if the user is logged in
        int userId = prefs.getInt("user_id", 0);

        //Perform a new request to get auth token from server
        ac tokenResponse = new x.a_2()
            .a(clientInfo.getSslSocketFactory(), clientInfo.getTrustManager())
            .a()
            .a(buildTokenRequest(userId))
            .a();

        //If user is not a guest, logout and clear refresh token
        boolean unauthorized = tokenResponse.b() == 401;
        // A refused refresh token ends the session; guests are never logged out.
        if (userId != 0 && unauthorized) {
            logout();
        }

        //Retry the original request after updating the auth token
        if (tokenResponse.b() == 200) {
            ad body = tokenResponse.g();
            // A 200 response with no body stores an empty token.
            String accessToken = body != null ? body.f() : "";
            prefs.edit().putString("access_token", accessToken).apply();
            //Drop the cached token so the interceptor reloads it
            authInterceptor.clearToken();
            //Return a copy of the failed request with new auth header
            return response.a().e()
                .a("Bearer", accessToken)
                .a();
        }
        else retryCount++;
        // Returning null tells the HTTP client to give up and pass the original response to the
        // caller.
        return null;
    }
}
