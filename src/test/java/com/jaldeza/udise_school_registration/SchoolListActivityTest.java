/*
 * Covers the registration list screen: rows built from registrations seeded into the service
 * state, the filter panel with status, location levels, type, date and search, paging,
 * pull-to-refresh, tapping a row, and the locked levels of a block session. seed() writes
 * registrations straight into the service's registrations array before the screen opens. list()
 * lays the RecyclerView out on every call so cell() finds view holders, and pick() selects spinner
 * entries by label. Each load is asynchronous, so every check waits with idleUntil first.
 */
package com.jaldeza.udise_school_registration;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SchoolListActivityTest extends AppTestCase {

    /** Adds a registration to the stand-in, in the shape its saveRegistration stores. */
    private void seed(int id, String statusId, String status, String type, String block, String cluster, String date) {
        JsonObject r = new JsonObject();
        // Registration ids are stored as strings, the same form the row's id cell shows.
        r.addProperty("registration_id", String.valueOf(id));
        r.addProperty("udise_id", "");
        r.addProperty("school_name", "School " + id);
        r.addProperty("registration_status_id", statusId);
        r.addProperty("registration_status", status);
        r.addProperty("registration_date", date);
        r.addProperty("registration_type", type);
        r.addProperty("state_id", "1");
        // The district id is the first three characters of the block id, so block 1011 gives
        // district 101.
        r.addProperty("district_id", block.substring(0, 3));
        r.addProperty("block_id", block);
        r.addProperty("cluster_id", cluster);
        r.addProperty("village_id", "");
        r.addProperty("mobile", "9876543210");
        // An empty action history is enough for a row to show.
        r.add("action_history", new JsonArray());
        service.state().getAsJsonArray("registrations").add(r);
    }

    private void seed(int id, String statusId, String status, String type, String cluster) {
        // The short form puts the registration in block 1011 with date 15-06-2025.
        seed(id, statusId, status, type, "1011", cluster, "15-06-2025");
    }

    private SchoolListActivity openFromHome() {
        HomeActivity home = open(HomeActivity.class, null);
        // Opening through Home's tile means the list gets the intent Home builds, not a null one.
        click(home, R.id.layout_home_view_schools);
        return open(SchoolListActivity.class, nextStarted(home));
    }

    private static RecyclerView list(SchoolListActivity activity) {
        RecyclerView rv = activity.findViewById(R.id.recycler_view_school_list_school_list);
        // Measuring at 480 by 800 and laying out on every call keeps holders bound after the list
        // reloads or scrolls.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv;
    }

    private static TextView cell(SchoolListActivity activity, int position, int id) {
        // The position must lie inside the laid-out 800 px, or findViewHolderForAdapterPosition
        // gives null and this throws.
        return list(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String regId(SchoolListActivity activity, int position) {
        return cell(activity, position, R.id.textview_school_list_row_reg_id).getText().toString();
    }

    private static int count(SchoolListActivity activity) {
        // The adapter's count includes rows not laid out, so paging can be checked without
        // scrolling them into view.
        return list(activity).getAdapter().getItemCount();
    }

    /** Selects by name. setSelection(int) would call the listener twice under Robolectric (once at once, once on layout). */
    private static void pick(Spinner spinner, String name) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(name)) {
                // Passing false asks for no animation, so the selection takes effect without extra
                // layout.
                spinner.setSelection(i, false);
                return;
            }
        }
        // A label the spinner lacks fails the test with that label, not with a wrong selection.
        throw new AssertionError(name + " not offered");
    }

    @Test
    public void listShowsRegistrationsAndStatusFilterNarrowsIt() throws Exception {
        seed(1001, "0", "Pending", "School", "10111");
        seed(1002, "4", "Approved", "Admin", "");
        seed(1003, "0", "Pending", "Admin", "10112");
        final SchoolListActivity activity = openFromHome();
        final Spinner status = activity.findViewById(R.id.spinner_school_list_status);
        final Spinner village = activity.findViewById(R.id.spinner_school_list_village);
        // The wait also covers the status and village spinners, which fill from separate loads.
        idleUntil(() -> count(activity) == 3 && status.getCount() == 8 && village.getCount() == 1);

        // Rows come newest id first: 1003 at position 0, 1002 at 1 and 1001 at 2.
        assertEquals("School 1002", cell(activity, 1, R.id.textview_school_list_row_school_name).getText().toString());
        assertEquals("1002", regId(activity, 1));
        TextView state = cell(activity, 1, R.id.textview_school_list_row_reg_status);
        assertEquals("Approved", state.getText().toString());
        // An Approved status is drawn in green, while the Pending row below is orange.
        assertEquals(ContextCompat.getColor(context, R.color.green), state.getCurrentTextColor());
        assertEquals("15-06-2025", cell(activity, 1, R.id.textview_school_list_row_reg_date_value).getText().toString());
        assertEquals("Admin", cell(activity, 1, R.id.textview_school_list_row_reg_type_value).getText().toString());
        TextView cluster = cell(activity, 1, R.id.textview_school_list_row_cluster_value);
        // A registration with an empty cluster id shows the cluster-not-mapped text in red.
        assertEquals(activity.getString(R.string.error_cluster_not_mapped), cluster.getText().toString());
        assertEquals(ContextCompat.getColor(context, R.color.red), cluster.getCurrentTextColor());
        assertEquals("1003", regId(activity, 0));
        assertEquals("10112", cell(activity, 0, R.id.textview_school_list_row_cluster_value).getText().toString());
        assertEquals(ContextCompat.getColor(context, R.color.orange),
                cell(activity, 0, R.id.textview_school_list_row_reg_status).getCurrentTextColor());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_filter_school_list));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_school_list_filter).getVisibility());
        pick(status, "Pending");
        click(activity, R.id.button_school_list_apply_filter);
        // Filtering on Pending drops 1002 and keeps the other two in the same newest-first order.
        idleUntil(() -> count(activity) == 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_school_list_list).getVisibility());
        assertEquals("1003", regId(activity, 0));
        assertEquals("1001", regId(activity, 1));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        for (int id = 1001; id <= 1025; id++) {
            seed(id, "0", "Pending", "School", "10111");
        }
        final SchoolListActivity activity = openFromHome();
        // Of 25 registrations the first page shows 20.
        idleUntil(() -> count(activity) == 20);
        // Scrolling far past the end reaches the last row, which asks for the next page; the
        // remaining five arrive and the loading bar is hidden again.
        list(activity).scrollBy(0, 100000);
        idleUntil(() -> count(activity) == 25);
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar_school_list_school_loading).getVisibility());
        list(activity).scrollToPosition(24);
        // The 25th row is the oldest, 1001.
        assertEquals("1001", regId(activity, 24));
    }

    @Test
    public void applyAndPullToRefreshStillWorkAfterRequestsFail() throws Exception {
        // With the service stopped before the screen opens, every load fails; each wait checks
        // that no dialog is left showing afterwards.
        service.stop();
        final SchoolListActivity activity = openFromHome();
        idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_filter_school_list));
        click(activity, R.id.button_school_list_apply_filter); // the lists never arrived
        idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

        final SwipeRefreshLayout swipe = activity.findViewById(R.id.layout_swipe_refresh_school_list);
        // SwipeRefreshLayout has no public way to fire its listener, so the private field is read
        // by reflection.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Refreshing is set first so that its later clearing shows the screen ended the refresh
        // even though the request failed.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        idleUntil(() -> !swipe.isRefreshing());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar_school_list_school_loading).getVisibility());
    }

    @Test
    public void tappingARowOpensItsStatus() throws Exception {
        seed(1001, "0", "Pending", "School", "10111");
        seed(1002, "0", "Pending", "School", "10111");
        final SchoolListActivity activity = openFromHome();
        idleUntil(() -> count(activity) == 2);
        RecyclerView rv = list(activity);
        View row = rv.findViewHolderForAdapterPosition(1).itemView;
        float x = row.getLeft() + 10, y = row.getTop() + 10;
        long t = SystemClock.uptimeMillis();
        // Nothing has been started yet, so the next started intent can only come from the tap.
        assertNull(nextStarted(activity));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent started = nextStarted(activity);
        assertEquals(ViewStatusActivity.class.getName(), started.getComponent().getClassName());
        // Position 1 is 1001 in newest-first order, and its id is passed as regID.
        assertEquals("1001", started.getStringExtra("regID"));
    }

    @Test
    public void locationCascadeTypeAndDateFiltersCombineAndNoMatchShowsEmptyText() throws Exception {
        // Only 1003 meets every filter below: 1001 is type School, 1002 is dated March, 1004 is in
        // cluster 10111 and 1005 is in block 1021.
        seed(1001, "0", "Pending", "School", "1011", "10112", "10-05-2025");
        seed(1002, "0", "Pending", "Admin", "1011", "10112", "10-03-2025");
        seed(1003, "0", "Pending", "Admin", "1011", "10112", "10-05-2025");
        seed(1004, "0", "Pending", "Admin", "1011", "10111", "10-05-2025");
        seed(1005, "0", "Pending", "Admin", "1021", "10211", "10-05-2025");
        final SchoolListActivity activity = open(SchoolListActivity.class, null);
        final Spinner district = activity.findViewById(R.id.spinner_school_list_district);
        final Spinner block = activity.findViewById(R.id.spinner_school_list_block);
        final Spinner cluster = activity.findViewById(R.id.spinner_school_list_cluster);
        final Spinner village = activity.findViewById(R.id.spinner_school_list_village);
        idleUntil(() -> count(activity) == 5 && ((Spinner) activity.findViewById(R.id.spinner_school_list_state)).getCount() == 3);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_filter_school_list));
        pick(activity.findViewById(R.id.spinner_school_list_state), "North State");
        // Each location pick loads the next level, so the test waits for that spinner's count
        // before picking from it.
        idleUntil(() -> district.getCount() == 3);
        pick(district, "Alderton");
        idleUntil(() -> block.getCount() == 3);
        pick(block, "Alderton North");
        idleUntil(() -> cluster.getCount() == 3 && village.getCount() == 3);
        pick(cluster, "Elmhurst");
        pick(activity.findViewById(R.id.spinner_school_list_reg_type), "Admin");
        activity.findViewById(R.id.edit_text_reg_date_from).performClick();
        // Idling lets the click show the date picker before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 3 is April and the field shows 01-04-2025.
        picker.updateDate(2025, 3, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01-04-2025", ((EditText) activity.findViewById(R.id.edit_text_reg_date_from)).getText().toString().trim());
        click(activity, R.id.button_school_list_apply_filter);
        idleUntil(() -> count(activity) == 1);
        assertEquals("1003", regId(activity, 0));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_filter_school_list));
        ((EditText) activity.findViewById(R.id.edit_text_school_list_search)).setText("no such school");
        click(activity, R.id.button_school_list_apply_filter);
        // A search with no match empties the list and shows the empty text.
        idleUntil(() -> activity.findViewById(R.id.textview_school_list_empty_view).getVisibility() == View.VISIBLE);
        assertEquals(0, count(activity));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_filter_school_list));
        // Back while the filter is open closes the filter and returns to the list instead of
        // finishing the activity.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_school_list_list).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void sessionLevelsAreLockedAndLimitTheList() throws Exception {
        seed(1001, "0", "Pending", "School", "1011", "10111", "10-05-2025");
        seed(1002, "0", "Pending", "School", "1012", "10121", "10-05-2025");
        seed(1003, "0", "Pending", "School", "1011", "10112", "10-05-2025");
        logInAsBlockUser();
        final SchoolListActivity activity = open(SchoolListActivity.class, null);
        final Spinner cluster = activity.findViewById(R.id.spinner_school_list_cluster);
        final Spinner village = activity.findViewById(R.id.spinner_school_list_village);
        final Spinner status = activity.findViewById(R.id.spinner_school_list_status);
        // A block session only sees registrations in its own block, so 1002 in block 1012 is left
        // out and two rows remain.
        idleUntil(() -> count(activity) == 2 && cluster.getCount() == 3 && village.getCount() > 0
                && status.getCount() > 0);
        assertEquals("1003", regId(activity, 0));
        assertEquals("1001", regId(activity, 1));
        // State, district and block are each fixed to one entry and disabled; only cluster and
        // below can be chosen.
        for (int id : new int[]{R.id.spinner_school_list_state, R.id.spinner_school_list_district, R.id.spinner_school_list_block}) {
            assertFalse(activity.findViewById(id).isEnabled());
            assertEquals(1, ((Spinner) activity.findViewById(id)).getCount());
        }
        assertTrue(cluster.isEnabled());
        // Choosing Oakpark keeps only 1001, the registration in cluster 10111.
        pick(cluster, "Oakpark");
        click(activity, R.id.button_school_list_apply_filter);
        idleUntil(() -> count(activity) == 1);
        assertEquals("1001", regId(activity, 0));
    }
}
