/*
 * Checks the dashboard end to end from its home tile. Registrations with chosen status ids are
 * seeded into the service's state first, so the counts are known. The dashboard opens from the
 * intent the tile started, and the test waits for chart data, then checks the chart entries and
 * the centre total. Next it switches to the list and checks every status row's text and count
 * colour, and finally the order in which back leaves the list and then the screen.
 */
package com.jaldeza.udise_school_registration;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DashboardActivityTest extends AppTestCase {

    /**
     * Appends count registrations with the given status, all in state 1, district 101 and block
     * 1011. The ids are built as statusId + "00" + i; for example, seed("5", 3) gives 5000, 5001
     * and 5002.
     */
    private void seed(String statusId, int count) {
        for (int i = 0; i < count; i++) {
            JsonObject r = new JsonObject();
            r.addProperty("registration_id", statusId + "00" + i);
            r.addProperty("registration_status_id", statusId);
            r.addProperty("state_id", "1");
            r.addProperty("district_id", "101");
            r.addProperty("block_id", "1011");
            service.state().getAsJsonArray("registrations").add(r);
        }
    }

    @Test
    public void chartHoldsNonZeroStatusesAndListShowsEveryStatusColoured() throws Exception {
        // Seeds 2 registrations with status 0, 1 with status 4 and 3 with status 5, for 6 in all.
        seed("0", 2);
        seed("4", 1);
        seed("5", 3);
        HomeActivity home = open(HomeActivity.class, null);
        click(home, R.id.layout_home_dashboard);
        Intent started = nextStarted(home);
        assertEquals(DashboardActivity.class.getName(), started.getComponent().getClassName());
        final DashboardActivity dashboard = open(DashboardActivity.class, started);
        final PieChart chart = dashboard.findViewById(R.id.piechart_schools_statistics_dashboard);
        idleUntil(() -> chart.getData() != null);

        List<PieEntry> entries = chart.getData().getDataSet().getValues();
        // Only the three statuses with schools appear, in list order: Pending, Approved and
        // Rejected sit at positions 0, 3 and 6 of the seven-row list below.
        assertEquals(3, entries.size());
        assertEquals("Pending", entries.get(0).getLabel());
        assertEquals(2f, entries.get(0).getValue(), 0f);
        assertEquals("Approved", entries.get(1).getLabel());
        assertEquals(1f, entries.get(1).getValue(), 0f);
        assertEquals("Rejected", entries.get(2).getLabel());
        assertEquals(3f, entries.get(2).getValue(), 0f);
        // The centre text is the sum of the entries: 2 + 1 + 3 = 6.
        assertEquals("Total Schools\n6", chart.getCenterText().toString());

        // the menu switches to the list: every status (7), count coloured by its type
        LinearLayout list = dashboard.findViewById(R.id.layout_stats_labels);
        // Calls the handler directly with a fake item, so no inflated options menu is needed.
        dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.menu_switch_view_dashboard));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, chart.getVisibility());
        assertEquals(7, list.getChildCount());
        int green = ContextCompat.getColor(context, R.color.green);
        int red = ContextCompat.getColor(context, R.color.red);
        int info = ContextCompat.getColor(context, R.color.info);
        String[][] rows = {{"Pending", "2"}, {"Sent for Verification", "0"}, {"Verified by Cluster", "0"},
                {"Approved", "1"}, {"Approved by District", "0"}, {"Rejected by Cluster", "0"}, {"Rejected", "3"}};
        // Expected colours by position: the three pending-type statuses use info, the two
        // approvals use green and the two rejections use red, including rows whose count is 0.
        int[] colors = {info, info, info, green, green, red, red};
        for (int i = 0; i < rows.length; i++) {
            View row = list.getChildAt(i);
            TextView count = row.findViewById(R.id.text_number_of_schools_school_statistics);
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.text_school_status_statistics)).getText().toString());
            assertEquals(rows[i][1], count.getText().toString());
            assertEquals(colors[i], count.getCurrentTextColor());
        }

        // back from the list returns to the chart; back from the chart closes the screen
        dashboard.onBackPressed();
        assertEquals(View.VISIBLE, chart.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // The first back only swaps the list for the chart; the second one finishes the screen.
        assertFalse(dashboard.isFinishing());
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
    }
}
