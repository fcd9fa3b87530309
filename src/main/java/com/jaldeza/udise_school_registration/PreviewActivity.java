/*
 * Shows a read-only summary of the school registration passed in the launching Intent under
 * "School", then submits it to a web service. Logged-in users submit straight from the summary;
 * everyone else first requests a one-time code, which swaps the summary for a code-entry panel,
 * and the code they type must match the one the server returned before registerSchool runs. Both
 * panels live on one screen and are switched by visibility, which onBackPressed and the saved
 * instance state both read. The number of code requests is kept in shared preferences, and while
 * the activity is resumed a local broadcast with action "otp_intent" fills in the code field.
 */
package com.jaldeza.udise_school_registration;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldeza.udise_school_registration.helpers.ApiClient;
import com.jaldeza.udise_school_registration.helpers.LoadingDialogHelper;
import com.jaldeza.udise_school_registration.helpers.PrefsManager;
import com.jaldeza.udise_school_registration.helpers.ResponseHandler;
import com.jaldeza.udise_school_registration.model.SchoolRegistration;
import com.jaldeza.udise_school_registration.model.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * To display school registration information in preview form before hitting for saving
 */
public class PreviewActivity extends AppCompatActivity {
    /**
     * Views injected by ButterKnife.bind in onCreate. They are package-private so the binding
     * class can assign them directly, and they are null until that call runs.
     */
    @BindView(R.id.parent_layout_preview) View parent_layout;
    @BindView(R.id.appbar_preview) AppBarLayout appbar;
    @BindView(R.id.toolbar_preview) Toolbar toolbar;
    @BindView(R.id.textview_preview_school_name_value) TextView text_view_school_name;
    @BindView(R.id.textview_preview_state_value) TextView text_view_state;
    @BindView(R.id.textview_preview_district_value) TextView text_view_district;
    @BindView(R.id.textview_preview_block_value) TextView text_view_block;
    @BindView(R.id.textview_preview_village_value) TextView text_view_village;
    @BindView(R.id.textview_preview_pincode_vlaue) TextView text_view_pincode;
    @BindView(R.id.textview_preview_category_value) TextView text_view_category;
    @BindView(R.id.textview_preview_management_value) TextView text_view_management;
    @BindView(R.id.textview_preview_type_value) TextView text_view_type;
    @BindView(R.id.textview_preview_lowest_class_value) TextView text_view_lowest_class;
    @BindView(R.id.textview_preview_highest_class_value) TextView text_view_highest_class;
    @BindView(R.id.textview_preview_total_enrollment_value) TextView text_view_total_enrollment;
    @BindView(R.id.textview_preview_total_teachers_value) TextView text_view_total_teachers;
    @BindView(R.id.textview_preview_estab_year) TextView text_view_estab_year;
    @BindView(R.id.textview_preview_phone_value) TextView text_view_phone;
    @BindView(R.id.textview_preview_mobile_value) TextView text_view_mobile;
    @BindView(R.id.textview_preview_email_value) TextView text_view_email;
    @BindView(R.id.textview_preview_cancel) TextView text_view_edit_detail;
    @BindView(R.id.textview_preview_resend_otp) TextView text_view_resend_otp;
    @BindView(R.id.textview_preview_otp_hint) TextView text_view_preview_otp;
    @BindView(R.id.edittext_preview_otp) EditText edittext_otp;
    @BindView(R.id.button_preview_confirm) Button button_preview_confirm;
    @BindView(R.id.button_preview_verify) Button button_otp_verify;
    @BindView(R.id.preview_layout_preview) ScrollView layout_preview;
    @BindView(R.id.preview_layout_OTP) ScrollView layout_otp;
    @BindView(R.id.progressbar_preview_otp_waiting) ProgressBar progressbar_otp_waiting;
    /**
     * Application context, set in onCreate and used by the helper singletons, toasts and network
     * callbacks. Dialogs and the loading indicator are given the activity itself, because they
     * need a window.
     */
    private Context context;
    private Boolean isConnected;
    /**
     * Read from the Intent in onCreate. populateFields, sendOtp, registerSchool and the verify
     * listener all dereference it without a null check.
     */
    private SchoolRegistration schoolData;
    /**
     * Code and mobile number from the last successful code reply. Both stay null until then, and
     * equalsIgnoreCase(null) returns false, so verification always fails before a reply has
     * arrived.
     */
    private String sentOtp, sentMobile;
    /**
     * otpResendCount mirrors the preference read in sendOtp. maxOtpResends is the highest stored
     * count that still lets a request go out.
     */
    private int otpResendCount = 0, maxOtpResends = 3;
    private final int initialValue=1;

    /**
     * To handle response received for OTP webservice
     *
     * @param json response object
     */
    private void handleOtpResponse(JSONObject json) throws JSONException {
        // handleResponse returns true only when the reply is free of errors. The loading dialog is
        // dismissed at the end in every case, but a JSONException thrown earlier skips that line
        // and leaves dismissal to the caller's catch.
        if (ResponseHandler.getInstance(context).handleResponse(json, this)) {
            // Get OTP and Mobile from json data
            JSONObject data = json.getJSONObject("data");

            // Change preview to OTP layout
            if (isPreviewLayoutVisible()) { showOtpLayout(); }

            // Kept for the later comparison in the verify listener. A missing "mobile" or "otp"
            // key throws JSONException before the toast is shown.
            sentMobile = data.getString("mobile");
            sentOtp = data.getString("otp");

            // Show toast for successful OTP
            Toast.makeText(context, getString(R.string.success_otp_sent), Toast.LENGTH_LONG).show();

            // Show progress bar while waiting for the OTP message, which is read only with SMS permission
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED) {
                progressbar_otp_waiting.setVisibility(View.VISIBLE);
            }
        }
        // Hide loading indicator
        LoadingDialogHelper.getInstance(context).dismiss();
    }
    /**
     * To handle response received for School Registration
     *
     * @param json response object
     */
    private void handleRegisterResponse(JSONObject json) throws JSONException {
        // Continue only there is no error
        if (ResponseHandler.getInstance(context).handleResponse(json, this)) {
            // Reading "data" only after handleResponse succeeds means error replies never reach
            // this parse.
            JSONObject data = json.getJSONObject("data");

            // Status arrives as a string and is compared case-insensitively, so "True" also counts
            // as success. Any other value only shows the server's message and leaves the user on
            // this screen to retry.
            if ( data.getString("status").equalsIgnoreCase("true") ) {
                String key, value;
                // Only a logged-in block-level user receives a UDISE id. Cluster users, other
                // levels and anonymous users get a registration id, so each branch expects a
                // different key in the reply.
                if ( UserSession.getInstance(context).isLoggedIn() && UserSession.getInstance(context).getUserLevel().equalsIgnoreCase("block") ) {
                    key = getString(R.string.msg_udise_id);
                    value = data.getString("udise_id");
                } else {
                    key = getString(R.string.msg_registration_id);
                    value = data.getString("registration_id");
                }
                String message = data.getString("message");

                // Go to success screen
                Intent intent = new Intent(PreviewActivity.this, SuccessActivity.class);
                intent.putExtra("SUCCESS_KEY", key);
                intent.putExtra("SUCCESS_VALUE", value);
                intent.putExtra("SUCCESS_MESSAGE", message);
                // finish is called before startActivity, so this screen leaves the back stack and
                // Back from the success screen does not return to a registration that has already
                // been saved.
                finish();
                startActivity(intent);

            } else {
                Toast.makeText(context, data.getString("message"), Toast.LENGTH_LONG).show();
            }
        }
        // Hide loading indicator
        LoadingDialogHelper.getInstance(context).dismiss();
    }
    /**
     * To initiate and setup the toolbar
     */
    private void setupToolbar() {
        // Must run before the getSupportActionBar calls below, which configure the action bar
        // backed by this toolbar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title_preview)); // Title
    }
    /**
     * To setup and initialize the event listeners of UI elements
     */
    private void setupListeners() {
        // To go back to previous edit screen when 'edit detail' option clicked
        text_view_edit_detail.setOnClickListener(new View.OnClickListener() {
            // Goes through onBackPressed, so the panel check there applies to this link too.
            @Override public void onClick(View view) { onBackPressed(); }
        });

        // To send request when 'Registration' button clicked
        button_preview_confirm.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Logged-in users bypass the code flow. Anonymous users first pass through the SMS
                // permission check, which leads to sendOtp.
                if (UserSession.getInstance(context).isLoggedIn()) {
                    // Logged-in users register schools directly
                    registerSchool();
                } else {
                    requestSmsPermission();
                }
            }
        });

        // To verify the OTP sent to cell phone
        button_otp_verify.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Trimmed so surrounding spaces do not cause a mismatch. A match also requires the
                // school's mobile to equal the number the server reported, so a code issued for a
                // different number is rejected.
                String enteredOtp = edittext_otp.getText().toString().trim();

                // Make sure the OTP is not empty
                if ( !enteredOtp.isEmpty() ) {

                    // Compare the sent OTP with given one
                    if ( enteredOtp.equalsIgnoreCase(sentOtp) && schoolData.getMobile().equalsIgnoreCase(sentMobile) ) {

                        // Reset OTP resend count
                        PrefsManager.getInstance(context).putInt("UDISE_SCH_REG_USER_TOKEN", 0);

                        // When OTP matched, make the call to save registration
                        registerSchool();

                    } else {
                        edittext_otp.setError(null);
                        edittext_otp.requestFocus();
                        edittext_otp.setError(getString(R.string.error_otp_not_matched));
                    }
                } else {
                    edittext_otp.setError(null);
                    edittext_otp.setError(getString(R.string.error_otp_blank));
                }
            }
        });

        // To resend the OTP(for maximum 3 times)
        text_view_resend_otp.setOnClickListener(new View.OnClickListener() {
            // Resend takes the same permission path as the first request, so each tap adds one to
            // the stored count in sendOtp.
            @Override public void onClick(View v) {
                // Check sms permission and get otp
                requestSmsPermission();
            }
        });
    }
    /**
     * To populate the fetched school data into UI fields
     */
    private void populateFields() {
        text_view_school_name.setText(schoolData.getSchoolName());
        text_view_category.setText(schoolData.getSchoolCategoryName());
        text_view_management.setText(schoolData.getSchoolManagementName());
        text_view_type.setText(schoolData.getSchoolTypeName());
        text_view_lowest_class.setText(schoolData.getLowestClass());
        text_view_highest_class.setText(schoolData.getHighestClass());
        text_view_total_enrollment.setText(schoolData.getTotalEnrollment());
        text_view_total_teachers.setText(schoolData.getTotalTeachers());
        text_view_estab_year.setText(schoolData.getEstablishedYear());
        text_view_mobile.setText(schoolData.getMobile());
        // Std code and number are joined with a hyphen, so "011" and "2345678" display as
        // "011-2345678".
        text_view_phone.setText(schoolData.getStdCode() + "-" + schoolData.getPhone());
        text_view_email.setText(schoolData.getEmail());
        text_view_state.setText(schoolData.getStateName());
        text_view_district.setText(schoolData.getDistrictName());
        text_view_block.setText(schoolData.getBlockName());
        text_view_village.setText(schoolData.getVillageName());
        text_view_pincode.setText(schoolData.getPincode());

        // Appends the mobile to the hint text currently shown in the layout. Because it reads the
        // existing text, this relies on populateFields running once per onCreate.
        String otpHint = text_view_preview_otp.getText().toString().concat(" " + schoolData.getMobile());
        text_view_preview_otp.setText(otpHint);

        // Logged-in users register directly, others confirm through OTP
        if (UserSession.getInstance(context).isLoggedIn()) {button_preview_confirm.setText(getString(R.string.button_register));}
        else{    button_preview_confirm.setText(getString(R.string.button_preview_confirm));}
    }
    /**
     * To get OTP for entered cellphone for verification process
     */
    private void sendOtp() {
        // Get resend count
        otpResendCount = PrefsManager.getInstance(context).getInt("UDISE_SCH_REG_USER_TOKEN");
        // Starting from a stored 0, reads of 0, 1, 2 and 3 each pass and are incremented, so four
        // requests go out. The call that reads 4 resets the count to 0 and shows the retry dialog
        // instead of sending.
        if (otpResendCount <= maxOtpResends) {
            otpResendCount++;
            // Saved before the request is sent, so a request that fails still uses up an attempt.
            PrefsManager.getInstance(context).putInt("UDISE_SCH_REG_USER_TOKEN", otpResendCount);

            // Display loading indicator
            LoadingDialogHelper.getInstance(context).show(getString(R.string.msg_loading_sending_otp), this);
            Map<String, String> params = new HashMap<>();
            params.put("mobile", schoolData.getMobile());
            params.put("email", schoolData.getEmail());
            // onError only dismisses the loading dialog. The stored count is not rolled back, and
            // the panel stays unchanged.
            ApiClient.getInstance(context)
                    .sendRequest(PreviewActivity.this, "https://school-registry.example/OnlineWebservices/OnlineAndroidAppWebservice.svc/getOTP", params, new ApiClient.ApiCallback() {
                        @Override public void onError() {
                            // Hide loading indicator
                            LoadingDialogHelper.getInstance(context).dismiss();
                        }

                        @Override
                        public void onSuccess(JSONObject jsonRootObject) {
                            // Both catch branches do the same work: dismiss the dialog, toast the
                            // message and pass the exception to ResponseHandler.
                            try {
                                handleOtpResponse(jsonRootObject); // Handle the response
                            } catch (JSONException e) {
                                // Hide loading indicator
                                LoadingDialogHelper.getInstance(context).dismiss();
                                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                                ResponseHandler.getInstance(context).handleException(e);
                            } catch (Exception e) {
                                // Hide loading indicator
                                LoadingDialogHelper.getInstance(context).dismiss();
                                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                                ResponseHandler.getInstance(context).handleException(e);
                            }
                        }
                    });

        } else {
            // Resetting here lets the next attempt start from 0, after the user has been sent to
            // the home screen.
            PrefsManager.getInstance(context).putInt("UDISE_SCH_REG_USER_TOKEN", 0); // Reset otp resend count
            showRetryDialog();
        }
    }
    /**
     * To display the alert to show max. retry limit reached, so required to retry after sometime
     */
    private void showRetryDialog() {
        // If building or showing the dialog throws, the exception message is toasted instead.
        try {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.error_OTP_retry_title)
                    .setMessage(R.string.error_OTP_retry_msg)
                    .setPositiveButton(R.string.msg_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int confirm) {
                            // OK finishes this screen and opens HomeActivity, which abandons the
                            // registration shown here.
                            Intent intent = new Intent(PreviewActivity.this, HomeActivity.class);
                            finish();
                            startActivity(intent);
                        }
                    })
                    .setIcon(R.drawable.ic_warning)
                    .show();
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show(); }
    }
    /**
     * To show notice to enable receiving message permission and to get OTP for entered cellphone
     */
    private void requestSmsPermission() {
        // Without the permission, a rationale dialog appears first. Its OK asks the system, and
        // the answer arrives in onRequestPermissionsResult under code 1. Dismissing the dialog any
        // other way sends nothing. With the permission already granted, the code is requested at
        // once.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.msg_sms_permission_request)
                    .setPositiveButton(R.string.msg_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int confirm) {
                            // Request code 1 must match the case handled in
                            // onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(PreviewActivity.this,
                                    new String[]{ Manifest.permission.RECEIVE_SMS },
                                    1);
                        }
                    })
                    .show();
        } else { sendOtp(); }
    }
    // To save the school registration on the server
    private void registerSchool() {
        // Display loading indicator
        LoadingDialogHelper.getInstance(context).show(getString(R.string.msg_loading_register_school), this);
        // Ids are sent for state, district, block, village, type, category and management. The
        // names shown in the summary are never sent.
        Map<String, String> params = new HashMap<>();
        params.put("state_id", schoolData.getStateId());
        params.put("district_id", schoolData.getDistrictId());
        params.put("block_id", schoolData.getBlockId());
        params.put("village_id", schoolData.getVillageId());
        params.put("school_name", schoolData.getSchoolName());
        params.put("pincode", schoolData.getPincode());
        params.put("school_type_id", schoolData.getSchoolTypeId());
        params.put("school_category_id", schoolData.getSchoolCategoryId());
        params.put("school_management_id", schoolData.getSchoolManagementId());
        params.put("lowest_class", schoolData.getLowestClass());
        params.put("highest_class", schoolData.getHighestClass());
        params.put("total_enrollment", schoolData.getTotalEnrollment());
        params.put("total_teacher", schoolData.getTotalTeachers());
        params.put("estab_year", schoolData.getEstablishedYear());
        params.put("std_code", schoolData.getStdCode());
        params.put("phone", schoolData.getPhone());
        params.put("mobile", schoolData.getMobile());
        params.put("email", schoolData.getEmail());

        // Additional parameter for cluster user
        if (UserSession.getInstance(context).isLoggedIn() && UserSession.getInstance(context).getUserLevel().equalsIgnoreCase("cluster") ) {
            params.put("cluster_id", UserSession.getInstance(context).getClusterId());
        }

        // handleRegisterResponse dismisses the loading dialog when it completes normally. If it
        // throws, the catch blocks below dismiss the dialog instead.
        ApiClient.getInstance(context)
                .sendRequest(this, "https://school-registry.example/OnlineWebservices/OnlineAndroidAppWebservice.svc/saveInitializedSchoolData", params, new ApiClient.ApiCallback() {
                    @Override public void onError() {
                        // Hide loading indicator
                        LoadingDialogHelper.getInstance(context).dismiss();
                    }

                    @Override
                    public void onSuccess(JSONObject jsonRootObject) {
                        try {
                            handleRegisterResponse(jsonRootObject); // Handle the response
                        } catch (JSONException e) {
                            // Hide loading indicator
                            LoadingDialogHelper.getInstance(context).dismiss();
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                            ResponseHandler.getInstance(context).handleException(e);
                        } catch (Exception e) {
                            // Hide loading indicator
                            LoadingDialogHelper.getInstance(context).dismiss();
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                            ResponseHandler.getInstance(context).handleException(e);
                        }
                    }
                }); // callback ends for server request
    }
    /**
     * To show preview detail layout for the filled information
     */
    private void showPreviewLayout() {
        getSupportActionBar().setTitle(getString(R.string.title_preview));
        appbar.setVisibility(View.VISIBLE);
        // These two methods are the only places that change panel visibility. INVISIBLE keeps the
        // hidden panel's layout space, and the visibility checks below read exactly these values.
        layout_otp.setVisibility(View.INVISIBLE);
        layout_preview.setVisibility(View.VISIBLE);
    }
    /**
     * To show OTP verification layout
     */
    private void showOtpLayout() {
        getSupportActionBar().setTitle(getString(R.string.title_otp_verification));
        // The app bar is removed entirely while the code panel is shown, and it comes back in
        // showPreviewLayout.
        appbar.setVisibility(View.GONE);
        layout_otp.setVisibility(View.VISIBLE);
        layout_preview.setVisibility(View.INVISIBLE);
    }
    /**
     * To find out whether the OTP layout is visible or not
     */
    private boolean isOtpLayoutVisible() { return (layout_otp.getVisibility() == View.VISIBLE); }
    /**
     * To find out whether the preview layout is visible or not
     */
    private boolean isPreviewLayoutVisible() { return (layout_preview.getVisibility() == View.VISIBLE); }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both outcomes call sendOtp. Denial only hides the waiting spinner, because without the
        // permission the receiver cannot fill the code in, and the user must type it.
        switch (requestCode) {
            case 1: // For receiving SMS
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted.
                    sendOtp();
                } else {
                    // Permission denied, the OTP cannot be read automatically, so hide the waiting indicator
                    progressbar_otp_waiting.setVisibility(View.GONE);
                    sendOtp();
                }
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // If OTP layout is visible, go back to preview layout first
        if (isOtpLayoutVisible()) {
            showPreviewLayout();
        } else {
            super.onBackPressed();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow acts like Back, so from the code panel it returns to the summary first. The
        // result of the super call is still returned.
        if (item.getItemId() == android.R.id.home) { onBackPressed(); }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Read back at the end of onCreate, after populateFields, so the code panel reopens when
        // the activity is recreated.
        savedInstanceState.putBoolean("isOTPLayoutVisible", isOtpLayoutVisible());
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        ButterKnife.bind(this);
        context = getApplicationContext(); // Global application context

        // Without a network, a message is shown against parent_layout, but setup still continues
        // below.
        isConnected = ApiClient.getInstance(context).isNetworkAvailable();
        if( !isConnected ) {
            LoadingDialogHelper.getInstance(context).showNoConnectionMessage(parent_layout, this, getIntent());
        }

        //data bundles
        schoolData = (SchoolRegistration) getIntent().getSerializableExtra("School");
        // schoolData must be loaded before listeners and populateFields run. The toolbar must be
        // set up before showOtpLayout, which sets the action bar title.
        setupToolbar(); // Setup toolbar
        setupListeners(); // Setup and initialize the event listeners of UI elements
        populateFields(); // Populate received school data into UI
        // Restore the OTP layout if it was visible before the activity was recreated
        if (savedInstanceState != null && savedInstanceState.getBoolean("isOTPLayoutVisible"))
            showOtpLayout();
    }

    // Get broadcast for OTP response message
    private BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only intents with action otp_intent are handled. The code is placed in the field,
            // but the user still has to tap verify.
            if(intent.getAction().equalsIgnoreCase("otp_intent")) {
                String otp = intent.getStringExtra("otp");
                // Hide sms progress bar (because the sms received automatically)
                progressbar_otp_waiting.setVisibility(View.GONE);
                edittext_otp.setText(otp);
                // The onReceive parameter hides the activity's context field, so that field is
                // reached through PreviewActivity.this.
                Toast.makeText(PreviewActivity.this.context, getString(R.string.msg_otp_received), Toast.LENGTH_LONG).show();
            }
        }
    };
    @Override
    protected void onPause() {
        super.onPause();
        // Unregistered in onPause to pair with onResume, so a code broadcast while this screen is
        // paused is not delivered to it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(otpReceiver);
    }
    @Override
    protected void onResume() {
        // Registered before super.onResume, and it stays active only while the activity is in the
        // foreground.
        LocalBroadcastManager.getInstance(context).registerReceiver(otpReceiver, new IntentFilter("otp_intent"));
        super.onResume();
    }
}
