package com.calteria.statusdp.api;

import okhttp3.Authenticator;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Route;

import android.content.SharedPreferences;

import com.calteria.statusdp.AppData;
import com.calteria.statusdp.Prefs;

import java.io.IOException;

/**
 * Runs when a request gets an auth challenge and fetches a new access token, guests using the
 * client id and signed-in users using the refresh token.
 */
public class TokenAuthenticator implements Authenticator {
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

    private Request buildTokenRequest(int userId) {
        return new Request.Builder()
            .header("Client", ClientInfo.getClientHeader())
            .url(ApiClient.getBaseUrl() + "token")
            .post(buildTokenForm(userId))
            .build();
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
        AppData.getEventBus().post(new ApiEvents.LogoutEvent());
    }

    private RequestBody buildTokenForm(int userId) {
        FormBody.Builder formBuilder;
        String tokenType;
        String token;
        // User id 0 is a guest, so the form holds only the client id.
        if (userId == 0) {
            formBuilder = new FormBody.Builder();
            tokenType = "client_id";
            token = clientId;
        }
        else {
            formBuilder = new FormBody.Builder()
                .add("client_id", clientId)
                .add("user_id", userId + "");
            tokenType = "refresh_token";
            // Without a stored refresh token the server is sent "no-token" and is expected to
            // refuse it.
            token = prefs.getString("refresh_token", "no-token");
        }
        return formBuilder.add(tokenType, token).build();
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        //Give up after three failed auth attempts
        if (retryCount >= 3)
            return null;

        //Get user id if the user is logged in
        int userId = prefs.getInt("user_id", 0);

        //Perform a new request to get auth token from server
        Response tokenResponse = new OkHttpClient.Builder()
            .sslSocketFactory(clientInfo.getSslSocketFactory(), clientInfo.getTrustManager())
            .build()
            .newCall(buildTokenRequest(userId))
            .execute();

        //If user is not a guest, logout and clear refresh token
        boolean unauthorized = tokenResponse.code() == 401;
        // A refused refresh token ends the session; guests are never logged out.
        if (userId != 0 && unauthorized) {
            logout();
        }

        //Retry the original request after updating the auth token
        if (tokenResponse.code() == 200) {
            ResponseBody body = tokenResponse.body();
            // A 200 response with no body stores an empty token.
            String accessToken = body != null ? body.string() : "";
            prefs.edit().putString("access_token", accessToken).apply();
            //Drop the cached token so the interceptor reloads it
            authInterceptor.clearToken();
            //Return a copy of the failed request with new auth header
            return response.request().newBuilder()
                .header("Bearer", accessToken)
                .build();
        }
        else retryCount++;
        tokenResponse.close();
        // Returning null tells the HTTP client to give up and pass the original response to the
        // caller.
        return null;
    }
}
