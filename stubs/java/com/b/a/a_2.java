// Stand-in for the crash-reporting kit: keeps the user details and writes reported exceptions to
// android.util.Log; nothing is sent anywhere; not the real library.
package com.b.a;

import android.util.Log;

public class a_2 {

    private static String userId;
    private static String userName;
    private static String userEmail;

    public a_2() {
    }

    public static void a(String id) {
        userId = id;
    }

    public static void b(String name) {
        userName = name;
    }

    public static void c(String email) {
        userEmail = email;
    }

    public static void a(Exception e) {
        Log.e("CrashReport", "exception reported (user " + userId + ")", e);
    }
}
