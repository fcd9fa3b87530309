/*
 * Fetches school statistics from a web service and shows them on a dashboard, either as a pie
 * chart or as a list of coloured rows. onCreate binds the views, sets up the toolbar and starts
 * loadStatistics. The request callback hands the JSON to handleStatisticsResponse, which appends
 * the parsed entries to the shared schoolStatistics list, stores the total, and then builds both
 * the chart and the rows from that list. A loading dialog opens before the request and is
 * dismissed on every outcome. The menu item and the back button swap which of the chart and the
 * list is visible.
 */
package com.jaldeza.udise_school_registration;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldeza.udise_school_registration.helpers.ApiClient;
import com.jaldeza.udise_school_registration.helpers.LoadingDialogHelper;
import com.jaldeza.udise_school_registration.helpers.ResponseHandler;
import com.jaldeza.udise_school_registration.model.SchoolStatistic;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardActivity extends AppCompatActivity {

    @BindView(R.id.parent_layout_dashboard)
    View parent_layout;
    @BindView(R.id.layout_stats_labels)
    LinearLayout layout_school_statistics;
    @BindView(R.id.piechart_schools_statistics_dashboard)
    PieChart mChart;
    @BindView(R.id.toolbar_dashboard)
    Toolbar toolbar;

    /**
     * Only handleStatisticsResponse fills this list, and both updateChartData and addStatisticRows
     * read it. Entries are appended, not replaced, so each accepted response adds to what is
     * already here.
     */
    private ArrayList<SchoolStatistic> schoolStatistics = new ArrayList<>();

    /**
     * Kept as the server's string and placed unparsed under the label in the chart's centre text.
     */
    private String totalSchools;
    private Context context;
    private Boolean isConnected;
    /**
     * context holds the application context, so this inflater wraps the activity in AppTheme to
     * style the inflated rows.
     */
    private LayoutInflater inflater;

    /**
     * The getJSONObject and getJSONArray calls throw JSONException when a key is missing, and
     * loadStatistics catches it. The dialog is dismissed whether or not the response is accepted.
     */
    private void handleStatisticsResponse(JSONObject jsonResponse) throws JSONException {
        // When ResponseHandler rejects the response, nothing is parsed and the chart and list stay
        // unfilled.
        boolean response_status = ResponseHandler.getInstance(context).handleResponse(jsonResponse, this);

        if (response_status) {

            JSONObject data = jsonResponse.getJSONObject("data");

            JSONArray jsonSOFormats = data.getJSONArray("school_statistics");
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // SchoolStatistic objects rather than untyped maps.
            Type type = new TypeToken<ArrayList<SchoolStatistic>>() {
            }.getType();
            ArrayList<SchoolStatistic> stats = new Gson().fromJson(jsonSOFormats.toString(), type);

            schoolStatistics.addAll(stats);

            JSONObject object = data.getJSONObject("total_statistics");
            totalSchools = object.getString("total_schools");

            // setupChart must run after totalSchools is set, because it puts the total into the
            // centre text.
            setupChart();
            addStatisticRows();
        }

        LoadingDialogHelper.getInstance(context).dismiss();
    }

    /**
     * Sends an empty parameter map. Whichever callback path runs closes the dialog opened here.
     */
    private void loadStatistics() {
        LoadingDialogHelper.getInstance(context).show(getString(R.string.msg_loading), this);

        HashMap<String, String> params = new HashMap<>();

        ApiClient.getInstance(context).sendRequest(DashboardActivity.this, "https://schoolreg.example/OnlineWebservices/OnlineAndroidAppWebservice.svc/getSchoolStatistics", params, new ApiClient.ApiCallback() {
            @Override
            public void onError() {
                LoadingDialogHelper.getInstance(context).dismiss();
            }

            @Override
            public void onSuccess(JSONObject jsonResponse) {
                // Any failure while parsing or drawing ends in one of the catches, including a
                // non-numeric count in updateChartData. Each catch closes the dialog, shows the
                // message and passes the error to ResponseHandler.
                try {

                    handleStatisticsResponse(jsonResponse);

                } catch (JSONException err) {

                    LoadingDialogHelper.getInstance(context).dismiss();

                    Toast.makeText(context, err.getMessage(), Toast.LENGTH_LONG).show();

                    ResponseHandler.getInstance(context).handleException(err);
                } catch (Exception err) {

                    LoadingDialogHelper.getInstance(context).dismiss();

                    Toast.makeText(context, err.getMessage(), Toast.LENGTH_LONG).show();

                    ResponseHandler.getInstance(context).handleException(err);
                }
            }
        });
    }

    /**
     * Clearing first means repeated calls rebuild the list instead of stacking duplicate rows.
     * Rows follow the order of schoolStatistics.
     */
    private void addStatisticRows() {
        layout_school_statistics.removeAllViews();

        for (SchoolStatistic stat : schoolStatistics) {
            // With a null parent, the layout_ attributes on the row's root are not applied against
            // the container.
            View row = inflater.inflate(R.layout.layout_school_statistics, null);

            TextView textStatusValue = row.findViewById(R.id.text_number_of_schools_school_statistics);
            TextView textStatusLabel = row.findViewById(R.id.text_school_status_statistics);


            textStatusLabel.setText(stat.getSchoolStatus());
            // The count is a String, so setText shows it exactly as received.
            textStatusValue.setText(stat.getNumberOfSchools());

            // A null status type would throw from the switch. Any unrecognised value falls to
            // default and gets the same colour as neutral.
            switch (stat.getStatusType()) {
                case "positive":
                    textStatusValue.setTextColor(ResponseHandler.getInstance(context).getColor(R.color.green));
                    break;
                case "negative":
                    textStatusValue.setTextColor(ResponseHandler.getInstance(context).getColor(R.color.red));
                    break;
                case "neutral":
                    textStatusValue.setTextColor(ResponseHandler.getInstance(context).getColor(R.color.info));
                    break;
                default:
                    textStatusValue.setTextColor(ResponseHandler.getInstance(context).getColor(R.color.info));
                    break;
            }

            layout_school_statistics.addView(row);

        }
    }

    private void setupChart() {
        mChart.getDescription().setEnabled(false);

        mChart.setExtraOffsets(17f, 0f, 17f, 0f);

        mChart.setDragDecelerationFrictionCoef(0.95f);

        // center text: italic label followed by the enlarged total
        SpannableString s = new SpannableString(this.getString(R.string.text_total_schools) + "\n" + totalSchools);
        // Both spans split at the fixed index 13: characters before it are italic, and those from
        // it to the end are drawn at twice the size. The length of the label text therefore
        // decides where the split falls.
        s.setSpan(new RelativeSizeSpan(2f), 13, s.length(), 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), 0, 13, 0);
        mChart.setCenterText(s);

        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);

        // The transparent ring extends to 61 percent of the radius and the hole to 58, which
        // leaves a thin translucent band around the hole.
        mChart.setHoleRadius(58f);
        mChart.setTransparentCircleRadius(61f);

        mChart.setDrawCenterText(true);

        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);


        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(true);
        l.setWordWrapEnabled(true);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(10f);


        mChart.setEntryLabelColor(Color.WHITE);
        mChart.setEntryLabelTextSize(12f);
        // Slice labels are off, so status names appear only in the legend, while updateChartData
        // draws the counts outside the slices.
        mChart.setDrawEntryLabels(false);

        updateChartData();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);

        //get supported action bar object
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setTitle(getString(R.string.title_dashboard));
    }

    /**
     * Builds one slice for each statistic with a positive count. Zero counts are left out of the
     * chart but still get a row in the list. For counts "5", "0" and "3", two slices of 5 and 3
     * are drawn. Integer.parseInt throws on a non-numeric count.
     */
    private void updateChartData() {
        ArrayList<PieEntry> values = new ArrayList<>();

        for (SchoolStatistic stat : schoolStatistics) {
            if (Integer.parseInt(stat.getNumberOfSchools()) > 0)
                values.add(new PieEntry(Integer.parseInt(stat.getNumberOfSchools()), stat.getSchoolStatus()));
        }

        PieDataSet dataSet = new PieDataSet(values, "");

        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        // add a lot of colors

        ArrayList<Integer> colors = new ArrayList<Integer>();

        // Five palettes and a holo blue are joined into one list, and slices take their colours in
        // that order.
        for (int c : ColorTemplate.VORDIPLOM_COLORS) {
            colors.add(c);
        }

        for (int c : ColorTemplate.JOYFUL_COLORS) {
            colors.add(c);
        }

        for (int c : ColorTemplate.COLORFUL_COLORS) {
            colors.add(c);
        }

        for (int c : ColorTemplate.LIBERTY_COLORS) {
            colors.add(c);
        }

        for (int c : ColorTemplate.PASTEL_COLORS) {
            colors.add(c);
        }

        colors.add(ColorTemplate.getHoloBlue());
        dataSet.setColors(colors);


        // Because values sit outside the slices, these two lengths size the two segments of the
        // line from each slice to its value.
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.4f);

        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData data = new PieData(dataSet);
        // Counts are whole numbers, so this formatter drops the decimal part the chart would
        // otherwise show.
        data.setValueFormatter(new DashboardActivity.IntegerValueFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);

        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);

        mChart.invalidate();
    }

    /**
     * Each show method makes one view visible and hides the other with GONE, so the hidden view
     * takes no layout space.
     */
    private void showChart() {
        layout_school_statistics.setVisibility(View.GONE);
        mChart.setVisibility(View.VISIBLE);
    }

    private void showStatisticsList() {
        layout_school_statistics.setVisibility(View.VISIBLE);
        mChart.setVisibility(View.GONE);
    }

    /**
     * Visibility is the only record of the current mode, and both the menu handler and back
     * handling read it through these checks.
     */
    private boolean isChartShown() {
        return mChart.getVisibility() == View.VISIBLE;
    }

    private boolean isListShown() {
        return layout_school_statistics.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onBackPressed() {
        // Back first returns from the list to the chart, and only closes the activity when the
        // list is not shown.
        if (isListShown()) {
            showChart();
            // Rebuilds the menu, so its icon offers the list again
            invalidateOptionsMenu();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        ButterKnife.bind(this);

        context = getApplicationContext();
        inflater = LayoutInflater.from(new ContextThemeWrapper(DashboardActivity.this, R.style.AppTheme));

        isConnected = ApiClient.getInstance(context).isNetworkAvailable();

        // The message is shown, but loading still goes ahead below.
        if (!isConnected) {
            //Show no connectivity message
            LoadingDialogHelper.getInstance(context).showNoConnectionMessage(parent_layout, DashboardActivity.this, DashboardActivity.this.getIntent());
        }

        //Function calls
        setupToolbar();
        loadStatistics();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_dashboard, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {

            // The up arrow takes the same path as back, so from the list it returns to the chart
            // instead of leaving.
            onBackPressed();

        } else if (item.getItemId() == R.id.menu_switch_view_dashboard) {
            // The icon shows the mode the next tap will switch to: a pie chart while the list is
            // shown, a list while the chart is shown.
            if (isChartShown()) {
                showStatisticsList();

                item.setIcon(ResponseHandler.getInstance(context).getDrawableCompat(R.drawable.ic_pie_chart_white_24dp));
            } else if (isListShown()) {
                showChart();

                item.setIcon(ResponseHandler.getInstance(context).getDrawableCompat(R.drawable.ic_list_numbered_white_24dp));
            }
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * This is an inner, non-static class, so each instance holds a reference to the activity.
     */
    public class IntegerValueFormatter implements IValueFormatter {

        @Override
        public String getFormattedValue(float value, Entry entry,
                                        int dataSetIndex, ViewPortHandler viewPortHandler) {
            // The cast truncates toward zero, so 12.0 becomes "12".
            return "" + (int) value;
        }
    }
}
