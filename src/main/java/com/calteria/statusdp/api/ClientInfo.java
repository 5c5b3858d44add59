/*
 * Builds TLS settings backed by the platform's default trust store. The constructor asks the
 * default TrustManagerFactory for its managers, keeps an X509 one and wraps it in a TLS
 * SSLContext, so the socket factory and the trust manager it hands out belong together. A static
 * method supplies the fixed client name sent to the server.
 */
package com.calteria.statusdp.api;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Names this client to the server and gives the HTTP clients the platform's default trust manager
 * and a TLS socket factory built on it.
 */
public class ClientInfo {
    private final X509TrustManager trustManager;
    private final SSLSocketFactory sslSocketFactory;

    public ClientInfo() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trusted certificates.
            factory.init((KeyStore) null);
            X509TrustManager found = null;
            // If several X509 managers are returned, the loop keeps the last one it sees.
            for (TrustManager manager : factory.getTrustManagers())
                if (manager instanceof X509TrustManager)
                    found = (X509TrustManager) manager;
            if (found == null)
                throw new IllegalStateException("No X509TrustManager on this platform");
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{found}, null);
            trustManager = found;
            sslSocketFactory = context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            // Checked security failures become unchecked, so construction fails outright instead
            // of leaving the final fields unset.
            throw new IllegalStateException(e);
        }
    }

    public static String getClientHeader() {
        return "com.calteria.statusdp/1";
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }
}
