// Stand-in for the crash-reporting kit: keeps the user details and writes reported exceptions to
// android.util.Log; nothing is sent anywhere; not the real library.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static String userId;
    private static String userName;
    private static String userEmail;

    public Crashlytics() {
    }

    public static void setUserIdentifier(String id) {
        userId = id;
    }

    public static void setUserName(String name) {
        userName = name;
    }

    public static void setUserEmail(String email) {
        userEmail = email;
    }

    public static void logException(Throwable e) {
        Log.e("CrashReport", "exception reported (user " + userId + ")", e);
    }
}
