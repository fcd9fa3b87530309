/*
 * Checks the request log the app writes to SDMS.log in its external files directory, and how
 * refused or failed answers reach the user. Each log line splits on tabs into url, device id,
 * correlation id, kind and payload, and lines() keeps only one route's lines so a test can compare
 * fields across the request, header and response lines of a call. send() drives ApiClient and
 * ResponseHandler the way a screen does, showing the loading dialog first, and waits with
 * idleUntil until a callback records an outcome.
 */
package com.jaldeza.udise_school_registration;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldeza.udise_school_registration.helpers.ApiClient;
import com.jaldeza.udise_school_registration.helpers.LoadingDialogHelper;
import com.jaldeza.udise_school_registration.helpers.ResponseHandler;
import com.jaldeza.udise_school_registration.model.UserSession;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RequestLogTest extends AppTestCase {
    private static final String URL = "https://registry.example/OnlineWebservices/OnlineAndroidAppWebservice.svc/";

    private File logFile() {
        return new File(context.getExternalFilesDir(null), "SDMS.log");
    }

    /** The log's lines for one route, each split into url, device id, correlation id, kind, payload. */
    private List<String[]> lines(String route) throws Exception {
        // Matching "/" + route + tab ties the route to the end of the url field, so a route only
        // matches its own lines and not a longer route that begins with the same name.
        List<String[]> found = new ArrayList<>();
        for (String line : Files.readAllLines(logFile().toPath())) {
            if (line.contains("/" + route + "\t")) {
                found.add(line.split("\t"));
            }
        }
        return found;
    }

    /** Sends a request as the screens do (progress dialog, handleResponse); answers "ok", "refused" or "error". */
    private String send(final Activity activity, String route, Map<String, String> params) throws Exception {
        // A one-element array lets the anonymous callback set the outcome; null means no callback
        // has run yet, which is what idleUntil polls.
        final String[] result = {null};
        // The dialog is opened before the request so the later checks that it is no longer showing
        // prove that handleResponse or onError closed it.
        LoadingDialogHelper.getInstance(context).show("Loading", activity);
        ApiClient.getInstance(context).sendRequest(activity, URL + route, params, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // A JSONException becomes the result text, so a malformed answer fails the
                    // caller's assertEquals with the exception message instead of leaving
                    // idleUntil waiting.
                    result[0] = ResponseHandler.getInstance(context).handleResponse(response, activity) ? "ok" : "refused";
                } catch (JSONException e) {
                    result[0] = e.toString();
                }
            }

            @Override
            public void onError() {
                LoadingDialogHelper.getInstance(context).dismiss();
                result[0] = "error";
            }
        });
        idleUntil(() -> result[0] != null);
        return result[0];
    }

    private static String dialogMessage() {
        // Reads the message view of the latest dialog Robolectric recorded; with no dialog shown
        // this throws rather than returning an empty string.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
    }

    @Test
    public void loginLinesShareOneCorrelationIdAndTokensAreMasked() throws Exception {
        final LoginActivity login = open(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.edit_text_login_username)).setText("cluster1");
        ((EditText) login.findViewById(R.id.edit_text_login_password)).setText("cluster@123");
        click(login, R.id.button_login_login);
        idleUntil(() -> login.isFinishing());
        List<String[]> auth = lines("authUser");
        // One login gives exactly three authUser lines, in the order request, header, response,
        // all with the first line's correlation id and the session's device id.
        assertEquals(3, auth.size());
        String[] kinds = {"REQUEST PARAM", "HEADER PARAM", "RESPONSE PARAM"};
        for (int i = 0; i < 3; i++) {
            assertEquals(kinds[i], auth.get(i)[3]);
            assertEquals(auth.get(0)[2], auth.get(i)[2]);
            assertEquals(String.valueOf(ResponseHandler.getInstance(context).getDeviceId()), auth.get(i)[1]);
        }
        assertEquals(10, auth.get(0)[2].length());
        assertTrue(auth.get(0)[4].contains("userID=cluster1"));
        // The header line masks api_token as ***, while the response line still holds the real
        // token that UserSession stored after login.
        assertTrue(auth.get(1)[4].contains("api_token=***"));
        assertTrue(auth.get(2)[4].contains(UserSession.getInstance(context).getUserToken()));

        // Once logged in, every request carries the session, with the token masked in the log.
        assertEquals("ok", send(login, "getAllState", new HashMap<String, String>()));
        String[] request = lines("getAllState").get(0);
        // A later request gets its own correlation id, and the session's user id, level and token
        // are added to its payload with the token masked.
        assertFalse(auth.get(0)[2].equals(request[2]));
        assertTrue(request[4].contains("user_id=13"));
        assertTrue(request[4].contains("user_level=cluster"));
        assertTrue(request[4].contains("user_token=***"));
        assertFalse(request[4].contains(UserSession.getInstance(context).getUserToken()));
    }

    @Test
    public void logOverTwoMegabytesIsTruncatedBeforeTheNextLine() throws Exception {
        // RandomAccessFile cannot create a file whose directory is missing, so the directory is
        // made first.
        logFile().getParentFile().mkdirs();
        RandomAccessFile big = new RandomAccessFile(logFile(), "rw");
        // 2 * 1024 * 1024 + 1 is 2,097,153 bytes, one byte over 2 MiB, so the size check on the
        // next write clears the file.
        big.setLength(2 * 1024 * 1024 + 1);
        big.close();
        ResponseHandler.getInstance(context).log("next line");
        List<String> lines = Files.readAllLines(logFile().toPath());
        // Only the deletion marker and the new line survive; none of the padded content is kept.
        assertEquals(2, lines.size());
        assertEquals("Message:\tPrevious Log Deleted!", lines.get(0));
        assertEquals("next line", lines.get(1));
    }

    @Test
    public void errorAnswerShowsItsMessagesInTheErrorDialog() throws Exception {
        HomeActivity home = open(HomeActivity.class, null);
        Map<String, String> params = new HashMap<>();
        params.put("from_date", "2024-01-01");
        params.put("to_date", "later");
        // Neither date is in dd-MM-yyyy form, so the service refuses, handleResponse returns false
        // and both messages are joined, each ending in a newline.
        assertEquals("refused", send(home, "getInitializedSchools", params));
        assertEquals("From date must be a date as dd-MM-yyyy\nTo date must be a date as dd-MM-yyyy\n", dialogMessage());
        assertFalse(LoadingDialogHelper.getInstance(context).progressDialog.isShowing());
    }

    @Test
    public void disabledServiceShowsItsDialogAndNetworkFailureToastsItsKind() throws Exception {
        HomeActivity home = open(HomeActivity.class, null);
        // A status of the string "false" under api_details makes handleResponse show the
        // disabled-service dialog even though error and data are empty.
        JSONObject disabled = new JSONObject("{\"api_details\":{\"status\":\"false\"},\"error\":{},\"data\":{}}");
        LoadingDialogHelper.getInstance(context).show("loading", home);
        assertFalse(ResponseHandler.getInstance(context).handleResponse(disabled, home));
        assertEquals(context.getString(R.string.error_webservice_disabled), dialogMessage());
        assertFalse(LoadingDialogHelper.getInstance(context).progressDialog.isShowing());

        // With the service stopped the call fails at the network level: onError runs, the
        // bad-network toast shows, and the last log line has kind NETWORK ERROR and the
        // correlation id of that request's first line.
        service.stop();
        assertEquals("error", send(home, "getAllState", new HashMap<String, String>()));
        assertEquals(context.getString(R.string.error_bad_network), ShadowToast.getTextOfLatestToast());
        List<String[]> lines = lines("getAllState");
        String[] last = lines.get(lines.size() - 1);
        assertEquals("NETWORK ERROR", last[3]);
        assertEquals(lines.get(0)[2], last[2]);
    }
}
