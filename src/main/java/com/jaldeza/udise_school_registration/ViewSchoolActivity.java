/*
 * Shows one school's registration details for a chosen academic session and, for users allowed to
 * edit, opens an edit screen for it. onCreate reads the school code and session from the launching
 * intent and calls fetchSchoolDetails, which sends both to the getSchool web service while a
 * loading dialog is shown. handleSchoolResponse receives the response and either parses the data
 * object into the school field and fills the text views through displaySchoolDetails, or hides the
 * details and shows a not-found message. The parsed record also sets canEdit and rebuilds the
 * options menu, and the edit item then forwards that same record to EditSchoolActivity.
 */
package com.jaldeza.udise_school_registration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jaldeza.udise_school_registration.helpers.ApiClient;
import com.jaldeza.udise_school_registration.helpers.LoadingDialogHelper;
import com.jaldeza.udise_school_registration.helpers.ResponseHandler;
import com.jaldeza.udise_school_registration.model.SchoolRegistration;
import com.jaldeza.udise_school_registration.model.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewSchoolActivity extends AppCompatActivity {

    @BindView(R.id.toolbar_view_school)
    Toolbar toolbar;

    @BindView(R.id.parent_layout_view_school)
    View parent_layout;

    @BindView(R.id.layout_view_school_search_result)
    LinearLayout layout_school_details;

    @BindView(R.id.text_view_view_school_school_name)
    TextView text_view_school_name;

    @BindView(R.id.textview_view_school_udise_id_value)
    TextView text_view_udise_id;

    @BindView(R.id.textview_view_school_status_value)
    TextView text_view_school_status;

    @BindView(R.id.textview_view_school_init_date_value)
    TextView text_view_init_date;

    @BindView(R.id.textview_view_school_state_value)
    TextView text_view_state;

    @BindView(R.id.textview_view_school_district_value)
    TextView text_view_district;

    @BindView(R.id.textview_view_school_block_value)
    TextView text_view_block;

    @BindView(R.id.textview_view_school_cluster_value)
    TextView text_view_cluster;

    @BindView(R.id.textview_view_school_village_value)
    TextView text_view_village;

    @BindView(R.id.textview_view_school_pincode_vlaue)
    TextView text_view_pincode;

    @BindView(R.id.textview_view_school_category_value)
    TextView text_view_category;

    @BindView(R.id.textview_view_school_management_value)
    TextView text_view_management;

    @BindView(R.id.textview_view_school_type_value)
    TextView text_view_type;

    @BindView(R.id.textview_view_school_lowest_class_value)
    TextView text_view_lowest_class;

    @BindView(R.id.textview_view_school_highest_class_value)
    TextView text_view_highest_class;

    @BindView(R.id.textview_view_school_phone_value)
    TextView text_view_phone;

    @BindView(R.id.textview_view_school_mobile_value)
    TextView text_view_mobile;

    @BindView(R.id.textview_view_school_email_value)
    TextView text_view_email;

    /**
     * Application context, shared by the helper singletons and the toasts; the activity itself is
     * passed wherever the helpers need a screen.
     */
    private Context context;
    private boolean isConnected;
    private String session;
    /**
     * The school code and session come from the SCHCD and SESSION intent extras and are sent as
     * udise_id and ac_year.
     */
    private String schoolCode;
    /**
     * Set only from a response whose status is true, and the edit menu item relies on it being
     * non-null.
     */
    private SchoolRegistration school;
    /**
     * Starts false, so no edit item is shown until a response marks the record editable.
     */
    private boolean canEdit = false;

    /**
     * Expects the response to hold an object under data. A missing data key or status field throws
     * JSONException, which the caller catches.
     */
    private void handleSchoolResponse(JSONObject response) throws JSONException {
        JSONObject dataObject = response.getJSONObject("data");
        // The status is a string compared without regard to case, so "TRUE" or "True" also count
        // as found.
        if (dataObject.getString("status").equalsIgnoreCase("true")) {
            layout_school_details.setVisibility(View.VISIBLE);
            school = new Gson().fromJson(dataObject.toString(), SchoolRegistration.class);
            // A null value from getIsEditable throws here. The caller's catch then closes the dialog
            // and the details are not shown.
            canEdit = school.getIsEditable().equalsIgnoreCase("true");
            // Runs after canEdit is set, so the rebuilt menu sees the new value in
            // onCreateOptionsMenu.
            invalidateOptionsMenu();
            displaySchoolDetails();
        } else {
            layout_school_details.setVisibility(View.GONE);
            Toast.makeText(context, getString(R.string.error_no_school_found), Toast.LENGTH_LONG).show();
        }
        // Reached on both branches. When a step above throws, this line is skipped and the
        // caller's catch closes the dialog instead.
        LoadingDialogHelper.getInstance(context).dismiss();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title_view_school));
    }


    /**
     * The keyboard is hidden and the loading dialog shown before the request, and every callback
     * path below closes the dialog again.
     */
    private void fetchSchoolDetails() {
        ResponseHandler.getInstance(context).hideKeyboard(this);
        LoadingDialogHelper.getInstance(context).show(getString(R.string.msg_loading), this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("udise_id", schoolCode);
        params.put("ac_year", session);

        ApiClient.getInstance(context).sendRequest(this,
                "https://school-data.example/OnlineWebservices/OnlineAndroidAppWebservice.svc/getSchool",
                params, new ApiClient.ApiCallback() {
            @Override
            public void onError() {
                // On failure only the dialog is closed, and the detail layout keeps whatever
                // visibility it had.
                LoadingDialogHelper.getInstance(context).dismiss();
            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    handleSchoolResponse(response);
                } catch (JSONException e) {
                    LoadingDialogHelper.getInstance(context).dismiss();
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    ResponseHandler.getInstance(context).handleException(e);
                } catch(Exception e) {
                    LoadingDialogHelper.getInstance(context).dismiss();
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    ResponseHandler.getInstance(context).handleException(e);
                }
            }
        });
    }

    private void displaySchoolDetails() {
        text_view_school_name.setText(school.getSchoolName());
        text_view_udise_id.setText(school.getUdiseId());
        text_view_school_status.setText(school.getSchoolStatus());
        text_view_init_date.setText(school.getInitYear());

        text_view_state.setText(school.getStateName());
        text_view_district.setText(school.getDistrictName());
        text_view_block.setText(school.getBlockName());
        text_view_cluster.setText(school.getClusterName());
        text_view_village.setText(school.getVillageName());
        text_view_pincode.setText(school.getPincode());

        text_view_category.setText(school.getSchoolCategoryName());
        text_view_management.setText(school.getSchoolManagementName());
        text_view_type.setText(school.getSchoolTypeName());
        text_view_lowest_class.setText(school.getLowestClass());
        text_view_highest_class.setText(school.getHighestClass());

        // The phone is shown as the STD code and number joined by a hyphen, so for example 011 and
        // 23456789 give 011-23456789.
        text_view_phone.setText(school.getStdCode() + "-" + school.getPhone());
        text_view_mobile.setText(school.getMobile());
        text_view_email.setText(school.getEmail());
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_school);
        ButterKnife.bind(this);
        context = getApplicationContext();
        // Connectivity is checked once here. When offline, the helper shows a no-connection
        // message with this intent, but the fetch below is still attempted.
        isConnected = ApiClient.getInstance(context).isNetworkAvailable();

        if (!isConnected) {
            LoadingDialogHelper.getInstance(context).showNoConnectionMessage(parent_layout, this, getIntent());
        }

        Bundle extras = getIntent().getExtras();
        // Without a SCHCD extra no request is made, so school stays null and canEdit stays false.
        if (extras != null && extras.getString("SCHCD") != null) {
            schoolCode = extras.getString("SCHCD");
            session = extras.getString("SESSION");

            fetchSchoolDetails();
        }
        setupToolbar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Editing is offered only to block-level users
        if (canEdit && UserSession.getInstance(context).getUserLevel().equalsIgnoreCase("block")) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_view_school, menu);
        }
        // Returning true keeps the menu, which is empty unless the condition above inflated the
        // edit item.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the toolbar's up arrow enabled in setupToolbar, and it is handled like
        // the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.menu_view_school_edit) {
            Intent intent = new Intent(ViewSchoolActivity.this, EditSchoolActivity.class);
            // school is non-null here because the edit item exists only after a successful
            // response has set it.
            intent.putExtra("School", school);
            startActivity(intent);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
