/*
 * Exercises the master school directory, the single-school view and the edit flow against the JSON
 * state the test service serves. Rows are read through row(), which forces a layout so the
 * RecyclerView creates view holders, and they are tapped with raw touch events because rows react
 * to touches, not clicks. The edit test changes the service's school records directly through
 * masterSchool() to set up a case, then reads the same records back to see what Save sent. The
 * session level set by logIn decides whether the view screen offers an edit entry.
 */
package com.jaldeza.udise_school_registration;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaldeza.udise_school_registration.helpers.LoadingDialogHelper;
import com.jaldeza.udise_school_registration.model.UserSession;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

public class SchoolDirectoryTest extends AppTestCase {

    @Test
    public void directoryListsTheSchoolsAndACategoryFilterNarrowsIt() throws Exception {
        final MasterSchoolListActivity list = open(MasterSchoolListActivity.class, null);
        final RecyclerView rv = list.findViewById(R.id.recycler_view_master_school_list_master_school_list);
        final Spinner category = list.findViewById(R.id.spinner_master_school_list_category);
        final Spinner village = list.findViewById(R.id.spinner_master_school_list_village);
        final Spinner session = list.findViewById(R.id.spinner_master_school_list_session);
        // Four loads finish separately, so the test waits for all of them: four schools, category
        // options beyond the first entry, a village adapter and three sessions.
        idleUntil(() -> rv.getAdapter().getItemCount() == 4 && category.getCount() > 1
                && village.getAdapter() != null && session.getCount() == 3);
        View row = row(rv, 0);
        assertEquals("Brookdale Upper Primary School", text(row, R.id.textview_master_school_list_row_school_name));
        assertEquals("UDISE ID 00201100001", text(row, R.id.textview_master_school_list_row_udise_id));
        assertEquals("Upper Primary only", text(row, R.id.textview_master_school_list_row_school_category_value));
        assertEquals("Department of Education", text(row, R.id.textview_master_school_list_row_school_management_value));
        assertEquals("Co-Educational", text(row, R.id.textview_master_school_list_row_school_type_value));
        assertEquals("Functional", text(row, R.id.textview_master_school_list_row_school_status_value));
        assertEquals("210001", text(row, R.id.textview_master_school_list_row_pincode_value));

        // Opening the filter shows the filter panel; Apply hides it and shows the list again.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.menu_filter_school_list));
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout_master_school_list_filter).getVisibility());
        category.setSelection(1); // Primary
        click(list, R.id.button_master_school_list_apply_filter);
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout_master_school_list_list).getVisibility());
        // Apply reloads the list, so the test waits for the filtered count instead of reading it
        // at once.
        idleUntil(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("UDISE ID 00101100001", text(row(rv, 0), R.id.textview_master_school_list_row_udise_id));

        tap(rv, row(rv, 0));
        // Tapping a row starts ViewSchoolActivity with the row's UDISE id as SCHCD and the
        // selected session as SESSION.
        Intent started = nextStarted(list);
        assertEquals(ViewSchoolActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("00101100001", started.getStringExtra("SCHCD"));
        assertEquals("2026-27", started.getStringExtra("SESSION"));

        category.setSelection(0); // All
        // Setting the category back to All and applying restores all four; search text then
        // narrows to one school and an empty search brings all four back.
        assertEquals(4, apply(list, rv));
        EditText search = list.findViewById(R.id.edit_text_master_school_list_search);
        search.setText("riverside");
        assertEquals(1, apply(list, rv));
        search.setText("");
        assertEquals(4, apply(list, rv));
    }

    /**
     * Callers must expect at least one row: the wait ends as soon as the list is non-empty, so a
     * result of zero would keep idleUntil waiting.
     */
    private static int apply(MasterSchoolListActivity list, final RecyclerView rv) throws Exception {
        click(list, R.id.button_master_school_list_apply_filter);
        idleUntil(() -> rv.getAdapter().getItemCount() > 0);
        return rv.getAdapter().getItemCount();
    }

    @Test
    public void viewShowsTheSchoolInTheRightFieldsOrSaysNoneFound() throws Exception {
        final ViewSchoolActivity view = open(ViewSchoolActivity.class, school("00101100001"));
        final View details = view.findViewById(R.id.layout_view_school_search_result);
        // The details layout only turns visible once the school has loaded, which makes it the
        // signal to wait for.
        idleUntil(() -> details.getVisibility() == View.VISIBLE);
        assertEquals("Greenfield Primary School", text(view, R.id.text_view_view_school_school_name));
        assertEquals("00101100001", text(view, R.id.textview_view_school_udise_id_value));
        assertEquals("Functional", text(view, R.id.textview_view_school_status_value));
        assertEquals("1998", text(view, R.id.textview_view_school_init_date_value));
        assertEquals("North State", text(view, R.id.textview_view_school_state_value));
        assertEquals("Alderton", text(view, R.id.textview_view_school_district_value));
        assertEquals("Alderton North", text(view, R.id.textview_view_school_block_value));
        assertEquals("Oakpark", text(view, R.id.textview_view_school_cluster_value));
        assertEquals("Greenfield", text(view, R.id.textview_view_school_village_value));
        assertEquals("110001", text(view, R.id.textview_view_school_pincode_vlaue));
        assertEquals("Primary", text(view, R.id.textview_view_school_category_value));
        assertEquals("Department of Education", text(view, R.id.textview_view_school_management_value));
        assertEquals("Co-Educational", text(view, R.id.textview_view_school_type_value));
        assertEquals("1", text(view, R.id.textview_view_school_lowest_class_value));
        assertEquals("5", text(view, R.id.textview_view_school_highest_class_value));
        assertEquals("0110-2345671", text(view, R.id.textview_view_school_phone_value));
        assertEquals("9810000001", text(view, R.id.textview_view_school_mobile_value));
        assertEquals("greenfield@school.example", text(view, R.id.textview_view_school_email_value));

        // An id the service does not know gives a "No school found" toast and leaves the details
        // layout GONE.
        final ViewSchoolActivity missing = open(ViewSchoolActivity.class, school("99999999999"));
        idleUntil(() -> "No school found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, missing.findViewById(R.id.layout_view_school_search_result).getVisibility());
    }

    @Test
    public void blockUserEditsTheManagementAndTheServiceKeepsIt() throws Exception {
        logIn("12", "block");
        // The school's classes are changed in the service first so the edit screen can be seen to
        // select the school's own classes, 2 and 4, and not the first and last of the category.
        masterSchool("00101100001").addProperty("lowest_class", "2");
        masterSchool("00101100001").addProperty("highest_class", "4");
        final ViewSchoolActivity view = open(ViewSchoolActivity.class, school("00101100001"));
        final Toolbar toolbar = view.findViewById(R.id.toolbar_view_school);
        // The edit item only appears once the toolbar menu has been rebuilt after loading, so the
        // test waits for it before selecting it.
        idleUntil(() -> toolbar.getMenu().findItem(R.id.menu_view_school_edit) != null);
        view.onOptionsItemSelected(new RoboMenuItem(R.id.menu_view_school_edit));
        Intent editIntent = nextStarted(view);
        assertEquals(EditSchoolActivity.class.getName(), editIntent.getComponent().getClassName());

        // The edit screen is opened with the exact intent the view screen started, so it gets the
        // same extras.
        final EditSchoolActivity edit = open(EditSchoolActivity.class, editIntent);
        final Spinner management = edit.findViewById(R.id.spinner_edit_school_school_management);
        final Spinner category = edit.findViewById(R.id.spinner_edit_school_school_category);
        final Spinner status = edit.findViewById(R.id.spinner_edit_school_school_status);
        final Spinner lowest = edit.findViewById(R.id.spinner_edit_school_lowest_class);
        final Spinner highest = edit.findViewById(R.id.spinner_edit_school_highest_class);
        idleUntil(() -> management.getCount() > 0 && category.getCount() > 0 && status.getCount() > 0);
        assertEquals("Greenfield Primary School", text(edit, R.id.edit_text_edit_school_school_name));
        // The school name is shown but cannot be edited.
        assertFalse(edit.findViewById(R.id.edit_text_edit_school_school_name).isEnabled());
        assertEquals("Department of Education", management.getSelectedItem());
        assertEquals(4, management.getCount()); // North State Board too: the school's state
        assertEquals("Primary", category.getSelectedItem());
        assertEquals("Functional", status.getSelectedItem());
        assertEquals("Co-Educational", ((Spinner) edit.findViewById(R.id.spinner_edit_school_school_type)).getSelectedItem());
        assertEquals(5, lowest.getCount()); // classes 1-5 of Primary
        assertEquals("2", lowest.getSelectedItem()); // the school's own classes
        assertEquals("4", highest.getSelectedItem());

        // Index 4 of the five classes 1 to 5 is class 5, above the highest class 4, so Save shows
        // the invalid-class toast and the screen stays open.
        lowest.setSelection(4);
        click(edit, R.id.button_edit_school_save);
        assertEquals(edit.getString(R.string.error_invalid_school_class), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        // Index 1 is class 2, which restores a valid range of 2 to 4 before the management is
        // changed.
        lowest.setSelection(1);
        management.setSelection(2); // Private Unaided
        click(edit, R.id.button_edit_school_save);
        // A good save finishes the edit screen and starts SuccessActivity with the school's UDISE
        // id as SUCCESS_VALUE.
        idleUntil(edit::isFinishing);
        Intent success = nextStarted(edit);
        assertEquals(SuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("00101100001", success.getStringExtra("SUCCESS_VALUE"));
        // The service's record now holds the new management id and name, while the classes stay 2
        // and 4.
        assertEquals("5", masterSchool("00101100001").get("school_management_id").getAsString());
        assertEquals("Private Unaided", masterSchool("00101100001").get("school_management_name").getAsString());
        assertEquals("2", masterSchool("00101100001").get("lowest_class").getAsString());
        assertEquals("4", masterSchool("00101100001").get("highest_class").getAsString());
        SuccessActivity done = open(SuccessActivity.class, success);
        assertEquals("00101100001", text(done, R.id.text_view_success_value));

        // With no statuses to pick from, Save asks for one instead of failing
        service.state().add("school_statuses", new JsonArray());
        final EditSchoolActivity again = open(EditSchoolActivity.class, editIntent);
        final Spinner management2 = again.findViewById(R.id.spinner_edit_school_school_management);
        final Spinner category2 = again.findViewById(R.id.spinner_edit_school_school_category);
        // An empty status spinner cannot be waited on by its count, so the wait also requires the
        // loading dialog to be closed.
        idleUntil(() -> management2.getCount() > 0 && category2.getCount() > 0
                && !LoadingDialogHelper.getInstance(context).progressDialog.isShowing());
        click(again, R.id.button_edit_school_save);
        assertEquals(again.getString(R.string.error_select_school_status), ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }

    @Test
    public void clusterUserGetsNoEditEntry() throws Exception {
        logIn("13", "cluster");
        final ViewSchoolActivity view = open(ViewSchoolActivity.class, school("00101100001"));
        final View details = view.findViewById(R.id.layout_view_school_search_result);
        idleUntil(() -> details.getVisibility() == View.VISIBLE);
        Toolbar toolbar = view.findViewById(R.id.toolbar_view_school);
        // Without this idle, an empty menu could only mean the rebuild had not yet run, not that
        // cluster users get no edit entry.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the rebuilt menu
        assertEquals(0, toolbar.getMenu().size());
    }

    private void logIn(String userId, String level) {
        // Only the session's id and level are set; these decide which options and limits the
        // screens apply.
        UserSession.getInstance(context).setUserId(userId);
        UserSession.getInstance(context).setUserLevel(level);
    }

    private static Intent school(String udiseId) {
        // Builds the extras ViewSchoolActivity reads: SCHCD for the school and SESSION for the
        // year.
        return new Intent().putExtra("SCHCD", udiseId).putExtra("SESSION", "2026-27");
    }

    /**
     * Returns the live record held in the service state, so addProperty on it changes what the
     * service later serves; returns null when no school has that id.
     */
    private JsonObject masterSchool(String udiseId) {
        for (JsonElement e : service.state().getAsJsonArray("schools")) {
            if (e.getAsJsonObject().get("udise_id").getAsString().equals(udiseId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static View row(RecyclerView rv, int position) {
        // Measuring at 480 by 2000 and laying out makes the RecyclerView bind holders for the rows
        // that fit; findViewHolderForAdapterPosition gives null for a row outside that area, which
        // the assertion reports.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    private static String text(View parent, int id) {
        // One overload searches inside a row view, the other inside a whole activity; both fail
        // with a ClassCastException if the id is not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A finger down and up on the row, as RecyclerTouchListener reads a tap. */
    private static void tap(RecyclerView rv, View row) {
        long now = SystemClock.uptimeMillis();
        // The touch lands 5 px inside the row's top-left corner, so it hits that row and not its
        // neighbour.
        float x = row.getLeft() + 5;
        float y = row.getTop() + 5;
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point 50 ms apart, with no move in between, is read as a tap.
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
