/*
 * Robolectric tests for ViewStatusActivity that run against the web service held in `service`.
 * Each test first creates registrations through the same ApiClient request the app's registration
 * form sends. It may then write a user id, level and cluster into UserSession, and opens the
 * activity either from HomeActivity or with a regID extra. Screens, dialogs and the started
 * SuccessActivity intent are checked, and the outcome is also read back from `service.state()`,
 * chiefly `registration_status_id` and the newest `action_history` entry. Every step that waits on
 * an answer goes through `idleUntil`, since the requests finish asynchronously.
 */
package com.jaldeza.udise_school_registration;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaldeza.udise_school_registration.helpers.ApiClient;
import com.jaldeza.udise_school_registration.model.UserSession;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ViewStatusActivityTest extends AppTestCase {

    /**
     * Without a login, a lookup must also give the registration's mobile. For a wrong mobile the
     * service answers with status false and the message "No registration found for this
     * registration ID and mobile number", which the activity shows as a toast.
     */
    @Test
    public void loggedOutSearchNeedsTheRegistrationsMobile() throws Exception {
        // Category 1 and cluster 10112. The block, village and cluster names expected below are
        // the ones the service fills in for block 1011, village 101102 and cluster 10112.
        String id = register("1", "10112");
        HomeActivity home = open(HomeActivity.class, null);
        click(home, R.id.layout_home_view_status);
        final ViewStatusActivity status = open(ViewStatusActivity.class, nextStarted(home));
        EditText regId = status.findViewById(R.id.search_view_status_enter_registration_id);
        EditText mobile = status.findViewById(R.id.search_view_status_enter_mobile);

        // Searching with both fields empty stops at the first check, so the registration-id field
        // gets the required-field error.
        click(status, R.id.imageview_view_status_search_icon);
        assertEquals(status.getString(R.string.error_field_required), regId.getError().toString());

        regId.setText(id);
        mobile.setText("9123456789");
        click(status, R.id.imageview_view_status_search_icon);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No registration found for this registration ID and mobile number",
                ShadowToast.getTextOfLatestToast());
        // The result panel stays hidden after a failed lookup.
        assertEquals(View.GONE, status.findViewById(R.id.layout_view_status_search_result).getVisibility());

        // The IME search action runs the same search as the icon, and this time the mobile matches
        // the one register sent.
        mobile.setText("9876543210");
        mobile.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> shown(status, R.id.layout_view_status_search_result));
        assertEquals("Bright Future School", text(status, R.id.text_view_view_status_school_name));
        assertEquals("Pending", text(status, R.id.textview_view_status_status_value));
        assertEquals("Alderton North", text(status, R.id.textview_view_status_block_value));
        assertEquals("Stonebridge", text(status, R.id.textview_view_status_village_value));
        assertEquals("Elmhurst", text(status, R.id.textview_view_status_cluster_value));
        assertEquals("560001", text(status, R.id.textview_view_status_pincode_vlaue));
        // The activity joins std_code 080 and phone 2345678 with a hyphen.
        assertEquals("080-2345678", text(status, R.id.textview_view_status_phone_value));
        assertEquals("9876543210", text(status, R.id.textview_view_status_mobile_value));
        assertEquals("head@school.example", text(status, R.id.textview_view_status_email_value));
        // No approve/reject row is shown to a searcher who is not logged in.
        assertFalse(shown(status, R.id.layout_view_status_action_buttons));
    }

    /**
     * Follows one registration through two levels: a block user sends it to a cluster for
     * verification, then a user of that cluster approves it.
     */
    @Test
    public void blockSendsForVerificationThenClusterApproves() throws Exception {
        // Registered without a cluster, so the cluster has to come from the dialog.
        String id = register("1", "");
        // Only session fields are set and no authUser request is made, so this test gives the
        // session no user token.
        login("12", "block", "");
        final ViewStatusActivity block = openWithId(id);
        // Opening with a regID extra hides the registration-id entry row.
        assertEquals(View.GONE, block.findViewById(R.id.layout_view_status_enter_registration_id).getVisibility());
        // A block user looking at a pending registration gets no approve/reject row, yet the
        // send-for-verification button is still there to click.
        assertFalse(shown(block, R.id.layout_view_status_action_buttons));
        click(block, R.id.button_view_status_send_verification);
        // No cluster is picked in the spinner, so its default selection is what gets sent; the
        // service records cluster 10111 below.
        AlertDialog dialog = awaitDialog(R.id.spinner_layout_mark_cluster_select_cluster);
        ((EditText) dialog.findViewById(R.id.edit_text_layout_mark_cluster_comment)).setText("Please verify");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The activity finishes once the service answers, and the next started intent is
        // SuccessActivity carrying the registration id.
        idleUntil(block::isFinishing);
        Intent success = nextStarted(block);
        assertEquals(SuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(id, success.getStringExtra("SUCCESS_VALUE"));
        JsonObject reg = registration(id);
        // sendForVerification moves the status from 0 to 1, and its history entry carries
        // event_type 1 and the dialog comment.
        assertEquals("1", reg.get("registration_status_id").getAsString());
        assertEquals("10111", reg.get("cluster_id").getAsString());
        assertEquals("1", lastAction(reg).get("event_type").getAsString());
        assertEquals("Please verify", lastAction(reg).get("comment").getAsString());

        // Cluster 10111 is the one just assigned, which is what makes the approve/reject row
        // visible.
        login("13", "cluster", "10111");
        final ViewStatusActivity cluster = openWithId(id);
        assertTrue(shown(cluster, R.id.layout_view_status_action_buttons));
        cluster.onOptionsItemSelected(new RoboMenuItem(R.id.menu_view_status_history));
        assertTrue(shown(cluster, R.id.layout_school_history));
        RecyclerView history = cluster.findViewById(R.id.recycler_view_school_history_view_status);
        // There are two entries: the Registered one written at save time and the
        // send-for-verification one.
        assertEquals(2, history.getAdapter().getItemCount());
        // The RecyclerView must be measured and laid out before findViewHolderForAdapterPosition
        // can return a bound row.
        history.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        history.layout(0, 0, 480, 800);
        TextView sent = history.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.textview_school_action_history_row_school_status);
        // Position 1 is the second, newer entry, shown in orange.
        assertEquals("Sent for Verification", sent.getText().toString());
        assertEquals(ContextCompat.getColor(context, R.color.orange), sent.getCurrentTextColor());
        // Pressing back while the history is open returns to the school details instead of leaving
        // the activity.
        cluster.onBackPressed();
        assertTrue(shown(cluster, R.id.layout_school_detail));
        assertFalse(shown(cluster, R.id.layout_school_history));

        // approveSchool turns status 1 into 2, and the new history entry records the cluster level
        // and the comment.
        click(cluster, R.id.button_view_status_approve);
        dialog = awaitDialog(R.id.edit_text_layout_approve_approve);
        ((EditText) dialog.findViewById(R.id.edit_text_layout_approve_approve)).setText("Verified");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(cluster::isFinishing);
        assertEquals(SuccessActivity.class.getName(), nextStarted(cluster).getComponent().getClassName());
        reg = registration(id);
        assertEquals("2", reg.get("registration_status_id").getAsString());
        assertEquals("cluster", lastAction(reg).get("user_level").getAsString());
        assertEquals("Verified", lastAction(reg).get("comment").getAsString());
    }

    /**
     * Picking a reject reason that needs a comment shows the comment field. Submitting with that
     * field empty is refused until text is entered.
     */
    @Test
    public void rejectWithRequiredCommentIsRefusedWhileCommentEmpty() throws Exception {
        // Category 3, registered without a login, so the status starts at 0.
        String id = register("3", "");
        // A district-level user, whose rejection the service records as status 5; a cluster user's
        // rejection would give 8.
        login("11", "district", "");
        final ViewStatusActivity status = openWithId(id);
        click(status, R.id.button_view_status_reject);
        final AlertDialog dialog = awaitDialog(R.id.spinner_layout_reject_reason_reject_reason);
        ((Spinner) dialog.findViewById(R.id.spinner_layout_reject_reason_reject_reason)).setSelection(2);
        idleUntil(() -> dialog.findViewById(R.id.edit_text_layout_reject_reason_reject_reason).isShown());
        EditText comment = dialog.findViewById(R.id.edit_text_layout_reject_reason_reject_reason);
        // With the comment empty, the dialog stays open, the activity keeps running and the
        // service's status is still 0.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> true);
        assertEquals(status.getString(R.string.error_empty_rejection_reason), comment.getError().toString());
        assertTrue(dialog.isShowing());
        assertFalse(status.isFinishing());
        assertEquals("0", registration(id).get("registration_status_id").getAsString());

        // With a comment, the same button goes through. The result is status 5 and event_type 2,
        // and the typed comment is kept in place of the reason's text.
        comment.setText("Duplicate of another school");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(status::isFinishing);
        JsonObject reg = registration(id);
        assertEquals("5", reg.get("registration_status_id").getAsString());
        assertEquals("2", lastAction(reg).get("event_type").getAsString());
        assertEquals("Duplicate of another school", lastAction(reg).get("comment").getAsString());
    }

    /**
     * One activity is searched three times in turn, to check that rows and actions shown for one
     * status do not linger after the next search.
     */
    @Test
    public void eachSearchShowsOnlyItsOwnStatusRowsAndActions() throws Exception {
        // Registered before the login, so it stays pending at status 0.
        String pending = register("1", "");
        login("12", "block", "");
        String approved = register("1", ""); // a block user's registration is approved at once
        // A null intent keeps the search fields visible. As a logged-in user, only the id needs to
        // be entered.
        ViewStatusActivity status = open(ViewStatusActivity.class, null);
        search(status, approved, "Approved");
        // An approved registration shows its UDISE id and the mark-cluster action, but not
        // send-for-verification.
        assertTrue(shown(status, R.id.layout_view_status_udise_id));
        assertTrue(shown(status, R.id.layout_view_status_action_mark_cluster));
        assertFalse(shown(status, R.id.layout_view_status_action_send_verification));

        search(status, pending, "Pending");
        assertFalse(shown(status, R.id.layout_view_status_udise_id));
        assertFalse(shown(status, R.id.layout_view_status_action_mark_cluster));
        assertTrue(shown(status, R.id.layout_view_status_action_send_verification));

        // Searching the approved one again hides the send-for-verification row that the pending
        // one had shown.
        search(status, approved, "Approved");
        assertFalse(shown(status, R.id.layout_view_status_action_send_verification));
    }

    /**
     * Waits for the expected status text rather than for the result panel, because after the first
     * search the panel is already visible.
     */
    private static void search(final ViewStatusActivity status, String id, final String expected) throws Exception {
        ((EditText) status.findViewById(R.id.search_view_status_enter_registration_id)).setText(id);
        click(status, R.id.imageview_view_status_search_icon);
        idleUntil(() -> expected.equals(text(status, R.id.textview_view_status_status_value)));
    }

    /** Registers a school while logged out, through the request the app's registration sends. */
    private String register(String category, String cluster) throws Exception {
        Map<String, String> p = new HashMap<>();
        // Key and value pairs, read two at a time by the loop below. The category argument goes to
        // school_category_id, and cluster_id is sent empty when cluster is "".
        String[] kv = {"school_name", "Bright Future School", "state_id", "1", "district_id", "101",
                "block_id", "1011", "cluster_id", cluster, "village_id", "101102", "pincode", "560001",
                "school_type_id", "3", "school_category_id", category, "school_management_id", "1",
                "lowest_class", "1", "highest_class", "5", "total_enrollment", "120", "total_teacher", "6",
                "estab_year", "2020", "std_code", "080", "phone", "2345678", "mobile", "9876543210",
                "email", "head@school.example"};
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        // A one-element array lets the anonymous callback hand the response back, since captured
        // locals must be effectively final.
        final JSONObject[] answer = new JSONObject[1];
        ApiClient.getInstance(context).sendRequest(null, "https://school-registry.example/OnlineWebservices/"
                + "OnlineAndroidAppWebservice.svc/saveInitializedSchoolData", p, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                answer[0] = response;
            }

            @Override
            public void onError() {
            }
        });
        // Waits until onSuccess has stored a response.
        idleUntil(() -> answer[0] != null);
        // The service puts the new id in data.registration_id. Ids start at 1001, or one past the
        // highest id already stored.
        return answer[0].getJSONObject("data").getString("registration_id");
    }

    /**
     * Writes the session directly with no login request, so the app knows this user only by these
     * three values.
     */
    private void login(String userId, String level, String clusterId) {
        UserSession session = UserSession.getInstance(context);
        session.setUserId(userId);
        session.setUserLevel(level);
        session.setClusterId(clusterId);
    }

    /**
     * The regID extra makes the activity load the registration itself, and the result panel
     * turning visible marks that the load has finished.
     */
    private ViewStatusActivity openWithId(String id) throws Exception {
        final ViewStatusActivity status = open(ViewStatusActivity.class,
                new Intent(context, ViewStatusActivity.class).putExtra("regID", id));
        idleUntil(() -> shown(status, R.id.layout_view_status_search_result));
        return status;
    }

    /**
     * The latest dialog may still be an earlier one or not yet inflated. This waits until it is a
     * showing AlertDialog that contains viewId.
     */
    private static AlertDialog awaitDialog(final int viewId) throws Exception {
        idleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && d.isShowing() && d.findViewById(viewId) != null;
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Reads the service's live state, so it reflects every action taken so far; an unknown id
     * fails the test.
     */
    private JsonObject registration(String id) {
        for (JsonElement e : service.state().getAsJsonArray("registrations")) {
            if (e.getAsJsonObject().get("registration_id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no registration " + id);
    }

    private static JsonObject lastAction(JsonObject reg) {
        // History entries are appended, so the last one is the newest action. Every saved
        // registration has at least its Registered entry.
        JsonArray history = reg.getAsJsonArray("action_history");
        return history.get(history.size() - 1).getAsJsonObject();
    }

    /**
     * Checks only this view's own visibility flag, not whether a parent hides it.
     */
    private static boolean shown(ViewStatusActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(ViewStatusActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
