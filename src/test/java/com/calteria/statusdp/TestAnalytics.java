package com.calteria.statusdp;

import org.robolectric.shadows.ShadowLog;

/** Test helper: reads what the Firebase Analytics stand-in wrote to the log. */
public final class TestAnalytics {

    private TestAnalytics() {
    }

    /** The last screen logged, as the stand-in writes it ("screen NAME ..."). */
    public static String lastScreen() {
        // reduce keeps the last matching entry. get() throws NoSuchElementException if no screen
        // was logged.
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .filter(item -> item.msg.startsWith("screen ")).reduce((a, b) -> b).get().msg;
    }
}
