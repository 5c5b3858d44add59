// Stand-in for Crashlytics (com.crashlytics.android), a crash-report service that cannot be had
// here: a Kit that reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Unlike the real class, it has no logging methods.
 */
public class Crashlytics extends Kit {
}
