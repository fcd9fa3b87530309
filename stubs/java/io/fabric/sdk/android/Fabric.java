// Stand-in for the crash-reporting set-up entry point: only records that set-up was called and
// writes to android.util.Log; nothing is sent anywhere; not the real library.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private static boolean setUp;

    /** Whether with(Context, kits...) has been called. */
    public static boolean isInitialized() {
        return setUp;
    }

    /**
     * Ignores the kits and returns nothing. The library's with starts the kits and returns the
     * Fabric instance.
     */
    public static void with(Context context, Object... kits) {
        setUp = true;
        Log.i("CrashReport", "crash reporting set up (log only)");
    }
}
