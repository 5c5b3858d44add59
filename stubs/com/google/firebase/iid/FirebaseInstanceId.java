// Stand-in for Firebase Instance ID's FirebaseInstanceId (com.google.firebase:firebase-iid), which
// cannot be had here: one instance per process, whose token is made (a random id) on first ask.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;
    private String token;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public synchronized String getToken() {
        // Never null, unlike the real one before a token exists.
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
