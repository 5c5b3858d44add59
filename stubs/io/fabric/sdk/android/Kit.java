// Stand-in for Fabric's Kit (io.fabric.sdk.android), a crash-report service that cannot be had
// here: does nothing.
package io.fabric.sdk.android;

public abstract class Kit {
}
