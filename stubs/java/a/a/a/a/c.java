// Stand-in for the crash-reporting set-up entry point: only records that set-up was called and
// writes to android.util.Log; nothing is sent anywhere; not the real library.
package a.a.a.a;

import android.content.Context;
import android.util.Log;

public class c {

    private static boolean setUp;

    /** Whether a(Context, kits...) has been called. */
    public static boolean j() {
        return setUp;
    }

    public static void a(Context context, Object... kits) {
        setUp = true;
        Log.i("CrashReport", "crash reporting set up (log only)");
    }
}
