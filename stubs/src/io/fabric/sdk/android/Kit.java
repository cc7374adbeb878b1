// Stand-in for Fabric's Kit (io.fabric.sdk.android:fabric), because Fabric is not served. A kit does
// nothing here.
package io.fabric.sdk.android;

public abstract class Kit {
}
