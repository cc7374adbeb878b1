// Stand-in for Fabric (io.fabric.sdk.android:fabric), because it is not served. Starting the kits
// does nothing: no crash or analytics service is reached.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
