/*
 * Shared helper for server replies, logging and device details, built as a singleton around the
 * context from the first getInstance call. That first call also starts Fabric with Crashlytics if
 * it is not already running. handleResponse checks a JSON reply's status and error object and, on
 * failure, closes the progress dialog and shows an error through LoadingDialogHelper. log appends
 * to SDMS.log after rotateLogIfNeeded empties the file once it passes 2 MB, and errors from both
 * go to handleException.
 */
package com.jaldeza.udise_school_registration.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.crashlytics.android.Crashlytics;
import com.jaldeza.udise_school_registration.R;
import com.jaldeza.udise_school_registration.model.UserSession;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseHandler {

    private static Context context;
    private static ResponseHandler instance;

    private ResponseHandler(Context cxt) {
        context = cxt;
    }

    /**
     * Only the first call's context is kept; it backs every later method here.
     */
    public static synchronized ResponseHandler getInstance(Context cxt) {
        if (instance == null) {
            instance = new ResponseHandler(cxt);
            if (!Fabric.isInitialized())
                Fabric.with(cxt, new Crashlytics());
        }
        return instance;
    }


    /**
     * Draws 10 characters from the 62 letters and digits. nextFloat is below 1, so the index stays
     * within 0 to 61.
     */
    public static String generateRandomString() {
        StringBuilder sb = new StringBuilder();
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "1234567890" + "abcdefghijklmnopqrstuvwxyz";
        Random rand = new Random();
        while (sb.length() < 10) {
            sb.append(chars.charAt((int) (rand.nextFloat() * chars.length())));
        }
        return sb.toString();
    }

    public int getColor(int value) {
        return ContextCompat.getColor(context, value);
    }

    /**
     * Does nothing when no view has focus.
     */
    public void hideKeyboard(Activity context) {
        View view = context.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * User id, email and first name are attached only when a session is logged in; otherwise the
     * exception is reported without them.
     */
    public void handleException(Exception e) {
        if (UserSession.getInstance(context).isLoggedIn()) {
            Crashlytics.setUserIdentifier(UserSession.getInstance(context).getUserId());
            Crashlytics.setUserEmail(UserSession.getInstance(context).getEmail());
            Crashlytics.setUserName(UserSession.getInstance(context).getFirstName());
        }
        Crashlytics.logException(e);

    }

    /**
     * Errors from rotation are reported through handleException and never propagate to the caller.
     */
    public void rotateLogSafely(String message) {
        try {
            rotateLogIfNeeded();
        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * Rotates first, then appends the message as one line to SDMS.log; IO errors go to handleException.
     */
    public void log(String message) {
        // Rotation runs before the write, so the new line lands in the emptied file.
        rotateLogSafely(message);
        try {
            // Opened in append mode (true), so earlier lines stay.
            FileWriter writer = new FileWriter(new File(context.getExternalFilesDir(null), "SDMS.log"), true);
            writer.write(message + "\n");
            writer.close();
        } catch (IOException e) {
            handleException(e);
        }
    }

    /**
     * Returns true only when api_details.status is "true" in any case and the error object is
     * empty. Missing keys throw JSONException to the caller. With errors {"a":"X","b":"Y"}, the
     * dialog shows "X\nY\n" in key order and the method returns false.
     */
    public boolean handleResponse(JSONObject jsonResponse, Activity context) throws JSONException {
        if (jsonResponse.getJSONObject("api_details").getString("status").equalsIgnoreCase("true")) {
            JSONObject errors = jsonResponse.getJSONObject("error");
            if (errors.length() > 0) {
                Iterator<String> keys = errors.keys();
                String message = "";
                String key = "";
                while (keys.hasNext()) {
                    key = keys.next();
                    message = message + errors.getString(key);
                    message = message + "\n";
                }
                // The progress dialog is closed first so the error dialog is not shown alongside
                // it.
                LoadingDialogHelper.getInstance(ResponseHandler.this.context).dismiss();
                LoadingDialogHelper.getInstance(ResponseHandler.this.context).showErrorDialog(message, context);
                return false;
            } else
                return true;
        } else {
            LoadingDialogHelper.getInstance(ResponseHandler.this.context).dismiss();
            // Any status other than "true" shows the fixed "web service disabled" message,
            // ignoring the error object.
            LoadingDialogHelper.getInstance(ResponseHandler.this.context).showErrorDialog(this.context.getString(R.string.error_webservice_disabled), context);
            return false;
        }
    }

    public Drawable getDrawableCompat(int drawableId) {
        Drawable drawable;
        // LOLLIPOP and later use ContextCompat; older releases use Resources.getDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            drawable = ContextCompat.getDrawable(context, drawableId);
        else
            drawable = context.getResources().getDrawable(drawableId);
        return drawable;
    }

    public String getAppVersion() {
        PackageInfo pInfo = null;
        String version = "";
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns an empty string if the package lookup fails.
        return version;
    }

    public void rotateLogIfNeeded() {
        // 2 × 1024 × 1024 = 2,097,152 bytes.
        int maxfileSize = 1024 /*KB*/ * 1024 /*B*/ * 2 /*MB*/;
        File path = new File(context.getExternalFilesDir(null).getPath());
        File file = new File(path, "SDMS.log");
        if (file.exists()) {
            long logFileSize = file.length();
            if (logFileSize > maxfileSize) {
                // Empties the file in place rather than removing it.
                deleteLogFile();
                // This calls back into rotateLogIfNeeded, so it runs only once the file is
                // truncated: the size check then fails and the recursion stops after one round.
                if (file.length() <= maxfileSize) {
                    log("Message:" + "\t" + "Previous Log Deleted!");
                }
            }
        }
    }

    /**
     * Sets the length to 0 through RandomAccessFile, so the file stays in place. Open or IO
     * failures are ignored and leave it unchanged.
     */
    public void deleteLogFile() {
        File path = new File(context.getExternalFilesDir(null).getPath());
        File file = new File(path, "SDMS.log");
        RandomAccessFile rfile;
        if (file.exists()) {
            try {
                rfile = new RandomAccessFile(file, "rw");
                rfile.setLength(0);
                rfile.close();
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            }
        }

    }

    public String getDeviceId() {
        String android_id = "";
        try {
            android_id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {

        }
        // Stays an empty string if the settings lookup throws.
        return android_id;
    }

}
