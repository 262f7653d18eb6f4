// Stand-in for Fabric, which starts the crash-report kits (a report service, not served here).
// It starts nothing and sends nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    /**
     * Returns nothing and starts no kit, unlike Fabric's own with.
     */
    public static void with(Context context, Object... kits) {
    }
}
