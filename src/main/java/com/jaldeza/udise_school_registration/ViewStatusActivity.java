/*
 * Looks up one school registration, shows its details and action history, and lets a logged-in
 * user act on it by approving, rejecting, marking a cluster or sending it for verification. A
 * search starts from the keyboard or the search icon, or at once when the screen is opened with a
 * "regID" extra. It then runs validateSearchInput, loadSchoolData and
 * handleInitializedSchoolResponse, and ends in bindSchoolDetails, which picks the visible action
 * layouts from the registration status id and the session's user level. Reject and the two cluster
 * actions first fetch a list, then open a dialog, then call the action endpoint. The handler for
 * that call opens SuccessActivity and closes this screen. The fields registrationId, schoolData,
 * pendingActionType and the selected cluster and reason carry state from one of these asynchronous
 * steps to the next.
 */
package com.jaldeza.udise_school_registration;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;
import com.jaldeza.udise_school_registration.adapter.SchoolHistoryAdapter;
import com.jaldeza.udise_school_registration.helpers.ApiClient;
import com.jaldeza.udise_school_registration.helpers.LoadingDialogHelper;
import com.jaldeza.udise_school_registration.helpers.RegistrationOptions;
import com.jaldeza.udise_school_registration.helpers.ResponseHandler;
import com.jaldeza.udise_school_registration.model.ActionHistoryEntry;
import com.jaldeza.udise_school_registration.model.RejectReason;
import com.jaldeza.udise_school_registration.model.SchoolRegistration;
import com.jaldeza.udise_school_registration.model.UserSession;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * View status activity.<br/><br/>
 * Contains search field to get the school registration status details.
 */
public class ViewStatusActivity extends AppCompatActivity {

    /**
     * Endpoints of the web service; every one is passed to ApiClient.sendRequest with a map of
     * string parameters built by the method that uses it, and the JSON reply goes to the matching
     * handle...Response method.
     */
    private final String API_APPROVE_SCHOOL         = "https://registration.example/Webservices/AppWebservice.svc/approveSchool";
    private final String API_CLUSTERS               = "https://registration.example/Webservices/AppWebservice.svc/getAllClustersOfBlock";
    private final String API_INITIALIZED_SCHOOL     = "https://registration.example/Webservices/AppWebservice.svc/getInitializedSchoolData";
    private final String API_REJECT_REASONS         = "https://registration.example/Webservices/AppWebservice.svc/getRejectReasons";
    private final String API_REJECT_SCHOOL          = "https://registration.example/Webservices/AppWebservice.svc/rejectSchool";
    private final String API_SEND_FOR_VERIFICATION  = "https://registration.example/Webservices/AppWebservice.svc/sendForVerification";
    private final String API_UPDATE_TO_CLUSTER      = "https://registration.example/Webservices/AppWebservice.svc/updateCluster";


    /**
     * Action buttons wired in setupListeners: approve opens the comment dialog directly, reject
     * fetches reasons first, and the other two fetch clusters after tagging pendingActionType.
     */
    @BindView(R.id.button_view_status_approve) Button button_approve;
    @BindView(R.id.button_view_status_mark_cluster) Button button_mark_cluster;
    @BindView(R.id.button_view_status_reject) Button button_reject;
    @BindView(R.id.button_view_status_send_verification) Button button_send_to_verification;

    /**
     * Search inputs; the mobile field is hidden in onCreate for a logged-in user and is validated
     * only when no user is logged in.
     */
    @BindView(R.id.search_view_status_enter_mobile) EditText edit_text_mobile;
    @BindView(R.id.search_view_status_enter_registration_id) EditText edit_text_registration_id;

    /**
     * parent_layout anchors the no-connection message from onCreate; the detail and history
     * layouts are switched by the history menu item and by back.
     */
    @BindView(R.id.parent_layout_view_status) View parent_layout;
    @BindView(R.id.layout_school_detail) View layoutSchoolDetail;
    @BindView(R.id.layout_school_history) View layoutSchoolHistory;
    /**
     * Containers for the actions; bindSchoolDetails hides all of them and then shows only those
     * allowed for the loaded status and user level.
     */
    @BindView(R.id.layout_view_status_action_buttons) LinearLayout layout_action_buttons;
    @BindView(R.id.layout_view_status_action_mark_cluster) LinearLayout layout_action_mark_cluster;
    @BindView(R.id.layout_view_status_action_send_verification) LinearLayout layout_action_send_verification;
    /**
     * The search background and the search result swap visibility in
     * handleInitializedSchoolResponse, depending on whether the lookup succeeded.
     */
    @BindView(R.id.layout_view_status_search_background) LinearLayout layout_search_background;
    @BindView(R.id.layout_view_status_search_result) LinearLayout layout_search_result;

    /**
     * The UDISE id row is shown only for status ids "4" and "6"; the search box row is hidden when
     * the screen is opened with a "regID" extra.
     */
    @BindView(R.id.layout_view_status_udise_id) LinearLayout layout_udise_id;
    @BindView(R.id.layout_view_status_enter_registration_id) LinearLayout layout_search_search_box;

    @BindView(R.id.imageview_view_status_search_icon) ImageView icon_search;

    /**
     * Lists the action history, backed by historyItems through historyAdapter.
     */
    @BindView(R.id.recycler_view_school_history_view_status) RecyclerView rv_school_history;

    /**
     * In bindSchoolDetails this view receives the UDISE id value, while text_view_udise_id
     * receives its label.
     */
    @BindView(R.id.textview_view_status_action_comment_value) TextView text_view_action_comment_value;
    @BindView(R.id.textview_view_status_block_value) TextView text_view_block;
    @BindView(R.id.textview_view_status_category_value) TextView text_view_category;
    @BindView(R.id.textview_view_status_cluster_value) TextView text_view_cluster;
    @BindView(R.id.textview_view_status_district_value) TextView text_view_district;
    @BindView(R.id.textview_view_status_email_value) TextView text_view_email;
    @BindView(R.id.textview_view_status_highest_class_value) TextView text_view_highest_class;
    @BindView(R.id.textview_view_status_lowest_class_value) TextView text_view_lowest_class;
    @BindView(R.id.textview_view_status_management_value) TextView text_view_management;
    @BindView(R.id.textview_view_status_mobile_value) TextView text_view_mobile;
    @BindView(R.id.textview_view_status_phone_value) TextView text_view_phone;
    @BindView(R.id.textview_view_status_pincode_vlaue) TextView text_view_pincode;
    @BindView(R.id.textview_view_status_registered_on_value) TextView text_view_registered_on;
    @BindView(R.id.text_view_view_status_school_name) TextView text_view_school_name;
    @BindView(R.id.textview_view_status_state_value) TextView text_view_state;
    @BindView(R.id.textview_view_status_status_value) TextView text_view_status;
    @BindView(R.id.textview_view_status_total_enrollment_value) TextView text_view_total_enrollment;
    @BindView(R.id.textview_view_status_total_teacher_value) TextView text_view_total_teacher;
    @BindView(R.id.textview_view_status_type_value) TextView text_view_type;
    @BindView(R.id.textview_view_status_udise_id) TextView text_view_udise_id;
    @BindView(R.id.textview_view_status_village_value) TextView text_view_village;



    @BindView(R.id.toolbar_view_status) Toolbar toolbar;



    /**
     * Both adapters are rebuilt each time their dialog opens, over the same backing lists.
     */
    private ArrayAdapter<String> clusterAdapter;
    private ArrayAdapter<RejectReason> rejectReasonAdapter;
    /**
     * Read only in the status "0" branch of bindSchoolDetails, where it decides between the
     * send-for-verification layout and the plain action buttons for a block user.
     */
    private Boolean canSendForVerification = true;
    /**
     * Set once in onCreate from ApiClient.isNetworkAvailable; false shows the no-connection
     * message.
     */
    private Boolean isConnected;
    private Context context;
    /**
     * These three inputs belong to dialog views inflated when each dialog opens; the API methods
     * read them, so approveSchool, sendForVerification and rejectSchool must run only after their
     * own dialog has been shown.
     */
    private EditText approveCommentEditText;
    private EditText commentEditText;
    private EditText rejectCommentEditText;
    /**
     * Created in onCreate from a ContextThemeWrapper with AppTheme, so the dialog layouts inflate
     * with the app theme.
     */
    private LayoutInflater inflater;
    private LinearLayoutManager historyLayoutManager;
    /**
     * Set by the reject-reason spinner listener and read both by the dialog's OK check and by
     * rejectSchool for the reject_reason_id parameter.
     */
    private RejectReason selectedRejectReason;
    private SchoolHistoryAdapter historyAdapter;
    /**
     * Null until the first successful lookup; fetchClusters reads the block id from it, and the
     * buttons that call it become visible only after bindSchoolDetails has run on this object.
     */
    private SchoolRegistration schoolData;
    private SearchableSpinner clusterSpinner;
    private Spinner rejectReasonSpinner;
    /**
     * Defaults to an empty string, so a lookup by a logged-in user or from a "regID" extra sends
     * mobile as "".
     */
    private String mobile = "";
    private String registrationId;
    /**
     * Set by the cluster spinner listener; selectedClusterId is the cluster_id that updateCluster
     * and sendForVerification send.
     */
    private String selectedClusterId;
    private String selectedClusterName;
    /**
     * The same list instance is handed to historyAdapter in onCreate, so it is refilled in place
     * with clear and addAll rather than replaced.
     */
    private ArrayList<ActionHistoryEntry> historyItems;
    /**
     * These lists back the spinner adapters; clusterNames and clusterIds are filled together so
     * index i in one matches index i in the other.
     */
    private ArrayList<RejectReason> rejectReasons;
    private ArrayList<String> clusterNames;
    private ArrayList<String> clusterIds;
    /**
     * Maps a cluster name to its id. It is never cleared between fetches, and when two clusters
     * share a name the later id wins, so the spinner's listener takes ids from clusterIds instead.
     */
    private HashMap<String, String> clusterIdByName;
    /**
     * Which action the cluster dialog serves: 1 marks the cluster, 2 sends for verification, and 0
     * is the initial value. It is set before fetchClusters because the dialog and its OK button
     * read it only after the asynchronous reply arrives.
     */
    private int pendingActionType = 0;


    /**
     * Handles response of sending the school for verification.
     *
     * @param response The response from api as Json so it can be parsed with tags.
     * @throws JSONException When error in json or reading from it.
     */
    private void handleSendForVerificationResponse(JSONObject response) throws JSONException {
        // The data object is read only when ResponseHandler accepts the response. A data.status of
        // "true" in any letter case counts as success, and any other value shows the server's
        // message as a toast.
        if(ResponseHandler.getInstance(context).handleResponse(response, this)){
            JSONObject data = response.getJSONObject("data");
            if(data.getString("status").equalsIgnoreCase("true")){
                String key = getString(R.string.msg_registration_id);
                String value = registrationId;
                String message = data.getString("message");

                // The success screen gets the label, the registration id this screen used, and the
                // server message. finish() takes this screen off the back stack, so back from the
                // success screen does not return to the record that was acted on.
                Intent showSuccess = new Intent(this, SuccessActivity.class);
                showSuccess.putExtra("SUCCESS_KEY", key);
                showSuccess.putExtra("SUCCESS_VALUE", value);
                showSuccess.putExtra("SUCCESS_MESSAGE", message);
                finish();
                startActivity(showSuccess);
            }else{
                Toast.makeText(context, data.getString("message"), Toast.LENGTH_LONG).show();
            }
        }
        // Runs on every path that does not throw, including when ResponseHandler refuses the
        // response or the status is not "true".
        LoadingDialogHelper.getInstance(context).dismiss();
    }

    /**
     * Get map of clusters and setup the adapter.
     *
     * @param response The response from api as Json so it can be parsed with tags.
     * @throws JSONException When error in json or reading from it.
     */
    private void handleClustersResponse(JSONObject response) throws JSONException {
        // Fills the parallel cluster lists from data.clusters and then opens the picker dialog or
        // reports that none were found.
        if(ResponseHandler.getInstance(context).handleResponse(response, this)){
            JSONObject data = response.getJSONObject("data");
            JSONArray clusters = data.getJSONArray("clusters");
            this.clusterNames.clear();
            this.clusterIds.clear();
            // Each entry is parsed in its own try, so one malformed entry is skipped and the rest
            // are kept. Both lists are appended only after both strings are read, so they stay
            // aligned. For example, if entry 1 lacks cluster_name, entries 0 and 2 end up at index
            // 0 and 1 in both lists.
            for (int i=0; i < clusters.length(); i++){
                JSONObject cluster = null;
                try {
                    //get data from json object.
                    cluster = clusters.getJSONObject(i);
                    String clusterId = cluster.getString("cluster_id");
                    String clusterName = cluster.getString("cluster_name");
                    //refill list
                    this.clusterIdByName.put(clusterName, clusterId);
                    this.clusterNames.add(clusterName);
                    this.clusterIds.add(clusterId);
                } catch (JSONException e) {

                }
            }
        }
        LoadingDialogHelper.getInstance(context).dismiss();

        // An empty list hides the mark-cluster and send-for-verification layouts, since no
        // cluster can be picked to mark or to send to.
        if (clusterNames.size() > 0) {
            showClusterDialog();
        }else {
            Toast.makeText(context, getString(R.string.error_no_cluster_found), Toast.LENGTH_LONG).show();
            layout_action_mark_cluster.setVisibility(View.GONE);
            layout_action_send_verification.setVisibility(View.GONE);
        }
    }

    /**
     * Handles response of marking of cluster.
     *
     * @param response The response from api as Json so it can be parsed with tags.
     * @throws JSONException When error in json or reading from it.
     */
    private void handleUpdateClusterResponse(JSONObject response) throws JSONException {
        // Same flow as the other action handlers: on a status of "true" the registration id and
        // server message go to SuccessActivity and this screen finishes, and otherwise the message
        // is toasted.
        if(ResponseHandler.getInstance(context).handleResponse(response, this)){
            JSONObject data = response.getJSONObject("data");
            if(data.getString("status").equalsIgnoreCase("true")){
                String key = getString(R.string.msg_registration_id);
                String value = registrationId;
                String message = data.getString("message");

                Intent showSuccess = new Intent(this, SuccessActivity.class);
                showSuccess.putExtra("SUCCESS_KEY", key);
                showSuccess.putExtra("SUCCESS_VALUE", value);
                showSuccess.putExtra("SUCCESS_MESSAGE", message);
                finish();
                startActivity(showSuccess);
            }else{
                Toast.makeText(context, data.getString("message"), Toast.LENGTH_LONG).show();
            }
        }
        LoadingDialogHelper.getInstance(context).dismiss();
    }

    /**
     * Get reject reasons and show them in the reject reason dialog.
     *
     * @param response The response from api as Json so it can be parsed with tags.
     * @throws JSONException When error in json or reading from it.
     */
    private void handleRejectReasonsResponse(JSONObject response) throws JSONException {
        // The loader is dismissed here on an accepted response; ResponseHandler dismisses it
        // when it does not accept the response.
        if(ResponseHandler.getInstance(context).handleResponse(response, this)){
            // Gson maps the whole reject_reasons array to RejectReason objects in one call, and
            // the result is copied into the existing list so the adapter built later in
            // showRejectReasonDialog sees it.
            JSONObject data = response.getJSONObject("data");
            JSONArray rejectReasonArray = data.getJSONArray("reject_reasons");
            this.rejectReasons.clear();
            // The anonymous TypeToken subclass keeps the generic element type, which plain
            // ArrayList.class would lose to erasure, so Gson can build RejectReason items.
            Type listType = new TypeToken<ArrayList<RejectReason>>(){}.getType();
            ArrayList<RejectReason> list = new Gson().fromJson(rejectReasonArray.toString(), listType);
            this.rejectReasons.addAll(list);
            LoadingDialogHelper.getInstance(context).dismiss();
            showRejectReasonDialog();
        }
    }

    /**
     * Handles success response of approve school.
     *
     * @param response The response from api as Json so it can be parsed with tags.
     * @throws JSONException When error in json or reading from it.
     */
    private void handleApproveSchoolResponse(JSONObject response) throws JSONException {
        // On success the value shown depends on the session: a logged-in user gets the udise_id
        // from the reply, and otherwise the registration_id from the reply is shown. Both come
        // from the response, not from the searched field.
        if(ResponseHandler.getInstance(context).handleResponse(response, this)){
            JSONObject data = response.getJSONObject("data");
            if(data.getString("status").equalsIgnoreCase("true")){
                String key;
                String value;
                if(UserSession.getInstance(context).isLoggedIn()){
                    key = getString(R.string.msg_udise_id);
                    value = data.getString("udise_id");
                }else{
                    key = getString(R.string.msg_registration_id);
                    value = data.getString("registration_id");
                }
                String message = data.getString("message");

                Intent showSuccess = new Intent(this, SuccessActivity.class);
                showSuccess.putExtra("SUCCESS_KEY", key);
                showSuccess.putExtra("SUCCESS_VALUE", value);
                showSuccess.putExtra("SUCCESS_MESSAGE", message);
                finish();
                startActivity(showSuccess);
            }else{
                Toast.makeText(context, data.getString("message"), Toast.LENGTH_LONG).show();
            }
        }
        LoadingDialogHelper.getInstance(context).dismiss();
    }

    /**
     * Handles success response of reject school.
     *
     * @param response The response from api as Json so it can be parsed with tags.
     * @throws JSONException When error in json or reading from it.
     */
    private void handleRejectSchoolResponse(JSONObject response) throws JSONException {
        // Reject success shows the registration id this screen searched with, not a value from the
        // reply.
        if(ResponseHandler.getInstance(context).handleResponse(response, this)){
            JSONObject data = response.getJSONObject("data");
            if(data.getString("status").equalsIgnoreCase("true")){
                String key = getString(R.string.msg_registration_id);
                String value = registrationId;
                String message = data.getString("message");

                Intent showSuccess = new Intent(this, SuccessActivity.class);
                showSuccess.putExtra("SUCCESS_KEY", key);
                showSuccess.putExtra("SUCCESS_VALUE", value);
                showSuccess.putExtra("SUCCESS_MESSAGE", message);
                finish();
                startActivity(showSuccess);
            }else{
                Toast.makeText(context, data.getString("message"), Toast.LENGTH_LONG).show();
            }
        }
        LoadingDialogHelper.getInstance(context).dismiss();
    }

    /**
     * Checks json status then fill the school detail data.
     *
     * @param response The response from api as Json so it can be parsed with tags.
     * @throws JSONException When error in json or reading from it.
     */
    private void handleInitializedSchoolResponse(JSONObject response) throws JSONException {
        // A status of "true" swaps the search background for the result and binds the data. Any
        // other status swaps them back, so a result from an earlier lookup is hidden when a new
        // lookup fails.
        if(ResponseHandler.getInstance(context).handleResponse(response, this)){
            JSONObject data = response.getJSONObject("data");
            if(data.getString("status").equalsIgnoreCase("true")){
                layout_search_background.setVisibility(View.GONE);
                layout_search_result.setVisibility(View.VISIBLE);
                // The entire data object, not a nested field, is mapped to SchoolRegistration, so
                // its JSON keys must match the model's fields as Gson reads them.
                this.schoolData = new Gson().fromJson(data.toString(), SchoolRegistration.class);
                bindSchoolDetails();
            }else{
                layout_search_background.setVisibility(View.VISIBLE);
                layout_search_result.setVisibility(View.GONE);
                Toast.makeText(context, data.getString("message"), Toast.LENGTH_LONG).show();
            }
        }
        LoadingDialogHelper.getInstance(context).dismiss();
    }

    /**
     * Add toolbar to activity.
     */
    private void setupToolbar(){
        // getSupportActionBar returns the toolbar set on the line before, so the calls that follow
        // act on that toolbar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.home_title_view_status));
    }

    /**
     * Add listeners to ui.
     */
    private void setupListeners(){
        // All three search triggers run the same steps: copy the trimmed inputs into the fields,
        // validate, then load. The editor listeners return true only when a search started, so
        // other IME actions, such as NEXT on the registration field, are left to the system to
        // move focus.
        this.edit_text_registration_id.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH){
                    // The fields are updated before validation, so they hold the latest text even
                    // when validation then fails.
                    registrationId = edit_text_registration_id.getText().toString().trim();
                    mobile = edit_text_mobile.getText().toString().trim();
                    if(validateSearchInput()){
                        loadSchoolData();
                        return true;
                    }
                }
                return false;
            }
        });

        this.edit_text_mobile.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // For a user who is not logged in, this field carries IME_ACTION_SEARCH (set in
                // onCreate), so this listener is the keyboard path for that case.
                if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH){


                    registrationId = edit_text_registration_id.getText().toString().trim();
                    mobile = edit_text_mobile.getText().toString().trim();
                    if(validateSearchInput()){
                        loadSchoolData();
                        return true;
                    }
                }
                return false;
            }
        });

        // Same as the editor listeners, but a click has no return value to report whether the
        // search started.
        this.icon_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                registrationId = edit_text_registration_id.getText().toString().trim();
                mobile = edit_text_mobile.getText().toString().trim();
                if(validateSearchInput()){
                    loadSchoolData();
                }
            }
        });

        // Approve needs no list from the server, so it opens its dialog at once; reject must first
        // load the reasons that fill its dialog.
        this.button_approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showApproveDialog();
            }
        });

        this.button_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchRejectReasons();
            }
        });

        this.button_mark_cluster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the request because showClusterDialog and its OK button read it only
                // once the cluster list has arrived.
                pendingActionType = 1;
                fetchClusters();
            }
        });

        this.button_send_to_verification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingActionType = 2;
                fetchClusters();
            }
        });
    }

    /**
     * Hits api to send for verification.
     */
    private void sendForVerification() {
        // Sends the registration, the chosen cluster and the trimmed comment. The spinner normally
        // reports its initial selection through onItemSelected after layout, so selectedClusterId
        // holds the first or the locked cluster even when the user picks nothing.
        LoadingDialogHelper.getInstance(context).show(getString(R.string.msg_loading) ,this);
        Map<String, String> params = new HashMap<>();
        params.put("registration_id", registrationId);
        params.put("cluster_id", selectedClusterId);
        params.put("comment", commentEditText.getText().toString().trim());
        // onError only dismisses the loader. Both catch blocks do the same three things (dismiss,
        // toast the message, pass the exception to ResponseHandler), so a parse failure and any
        // other runtime failure in the handler end the same way.
        ApiClient.getInstance(context).sendRequest(this, API_SEND_FOR_VERIFICATION, params, new ApiClient.ApiCallback() {
            @Override
            public void onError() {
                LoadingDialogHelper.getInstance(context).dismiss();
            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    handleSendForVerificationResponse(response);
                } catch (JSONException e){
                    LoadingDialogHelper.getInstance(context).dismiss();
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    ResponseHandler.getInstance(context).handleException(e);
                } catch (Exception e) {
                    LoadingDialogHelper.getInstance(context).dismiss();
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    ResponseHandler.getInstance(context).handleException(e);
                }
            }
        });
    }

    /**
     * Hits api to fetch list of clusters of a block.
     */
    private void fetchClusters(){
        // The block id comes from the loaded school, so this must run after bindSchoolDetails;
        // unlike the other requests, this parameter key is camel-case.
        LoadingDialogHelper.getInstance(context).show(getString(R.string.msg_loading) ,this);
        Map<String, String> params = new HashMap<>();
        params.put("blockId", schoolData.getBlockId());
        ApiClient.getInstance(context).sendRequest(this, API_CLUSTERS, params, new ApiClient.ApiCallback() {
            @Override
            public void onError() {
                LoadingDialogHelper.getInstance(context).dismiss();
            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    handleClustersResponse(response);
                } catch (JSONException e){
                    LoadingDialogHelper.getInstance(context).dismiss();
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    ResponseHandler.getInstance(context).handleException(e);
                } catch (Exception e) {
                    LoadingDialogHelper.getInstance(context).dismiss();
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    ResponseHandler.getInstance(context).handleException(e);
                }
            }
        });
    }

    /**
     * Shows alert with dropdown to select cluster name under the block.
     * (When admin is logged in) Calls (update)cluster/sendVerification function.
     */
    private void showClusterDialog(){
        // A fresh view is inflated on every open, so the spinner and comment field from an earlier
        // dialog are not reused. The comment field is made visible only for send-for-verification
        // (type 2), and sendForVerification is also the only method that sends it.
        View view = inflater.inflate(R.layout.layout_mark_cluster, null);
        this.clusterSpinner = view.findViewById(R.id.spinner_layout_mark_cluster_select_cluster);
        this.commentEditText = view.findViewById(R.id.edit_text_layout_mark_cluster_comment);
        if (this.pendingActionType == 2){
            this.commentEditText.setVisibility(View.VISIBLE);
        }
        // Wraps the live clusterNames list, so it shows whatever handleClustersResponse last
        // filled in.
        this.clusterAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, this.clusterNames);
        this.clusterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.clusterSpinner.setAdapter(this.clusterAdapter);
        // A cluster-level user is locked to their own cluster: the spinner is set to its index and
        // disabled. If the session's cluster id is not in the list, indexOf gives -1 and the
        // spinner stays free, for example when the session holds a cluster from another block.
        if(UserSession.getInstance(context).getUserLevel().equalsIgnoreCase("cluster")) {
            int position = clusterIds.indexOf(UserSession.getInstance(context).getClusterId());
            if(position >= 0){
                clusterSpinner.setSelection(position);
                clusterSpinner.setEnabled(false);
                clusterSpinner.setClickable(false);
            }
        }
        this.clusterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The id is taken by position from clusterIds, which matches clusterNames index for
                // index, so clusters that share a name keep their own ids.
                selectedClusterName = clusterSpinner.getSelectedItem().toString();
                selectedClusterId = clusterIds.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        // The positive button gets a placeholder listener and is overridden after show().
        // AlertDialog dismisses itself on its own positive listener, and getButton returns the
        // button only once the dialog is shown, so this order lets the handlers below keep the
        // dialog open.
        AlertDialog.Builder builder = new AlertDialog.Builder(ViewStatusActivity.this);
        builder.setView(view);
        builder.setTitle(getString(R.string.msg_select_cluster));

        builder.setPositiveButton(getString(R.string.msg_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                //overridden below
            }
        });
        builder.setNegativeButton(getString(R.string.msg_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View onClick) {
                // Only a logged-in user may act; anyone else is sent to the login screen and this
                // screen finishes. If pendingActionType is neither 1 nor 2, the click does
                // nothing.
                if(UserSession.getInstance(context).isLoggedIn()){
                    if(pendingActionType == 1) {
                        updateCluster();
                    } else if(pendingActionType == 2) {
                        sendForVerification();
                    }
                }else{
                    Toast.makeText(context, getString(R.string.msg_admin_action), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(ViewStatusActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * Hits api to mark the cluster.
     */
    private void updateCluster() {
        // Marks the cluster with only the registration id and the selected cluster id; no comment
        // is sent for this action.
        LoadingDialogHelper.getInstance(context).show(getString(R.string.msg_loading) ,this);
        Map<String, String> params = new HashMap<>();
        params.put("registration_id", registrationId);
        params.put("cluster_id", selectedClusterId);
        ApiClient.getInstance(context).sendRequest(this, API_UPDATE_TO_CLUSTER, params, new ApiClient.ApiCallback() {
            @Override
            public void onError() {
                LoadingDialogHelper.getInstance(context).dismiss();
            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    handleUpdateClusterResponse(response);
                } catch (JSONException e){
                    LoadingDialogHelper.getInstance(context).dismiss();
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    ResponseHandler.getInstance(context).handleException(e);
                } catch (Exception e) {
                    LoadingDialogHelper.getInstance(context).dismiss();
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    ResponseHandler.getInstance(context).handleException(e);
                }
            }
        });
    }

    /**
     * Hits api to fetch list of reject reasons.
     */
    private void fetchRejectReasons(){
        // The reasons endpoint takes no parameters, so an empty map is sent.
        LoadingDialogHelper.getInstance(context).show(getString(R.string.msg_loading) ,this);
        HashMap<String, String> params = new HashMap<>();
        ApiClient.getInstance(context).sendRequest(this, API_REJECT_REASONS, params, new ApiClient.ApiCallback() {
            @Override
            public void onError() {
                LoadingDialogHelper.getInstance(context).dismiss();
            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    handleRejectReasonsResponse(response);
                } catch (JSONException e){
                    LoadingDialogHelper.getInstance(context).dismiss();
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    ResponseHandler.getInstance(context).handleException(e);
                } catch (Exception e) {
                    LoadingDialogHelper.getInstance(context).dismiss();
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    ResponseHandler.getInstance(context).handleException(e);
                }
            }
        });
    }

    /**
     * Shows alert with option to approve the school.
     */
    private void showApproveDialog() {
        // The positive button is overridden after show() in the same way as the other dialogs, so
        // the dialog stays open until the request's success handler finishes the activity.
        View view = inflater.inflate(R.layout.layout_approve, null);
        this.approveCommentEditText = view.findViewById(R.id.edit_text_layout_approve_approve);
        AlertDialog.Builder builder = new AlertDialog.Builder(ViewStatusActivity.this);
        builder.setView(view);
        builder.setTitle(getString(R.string.msg_provide_comments));

        builder.setPositiveButton(getString(R.string.msg_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                //overridden below
            }
        });
        builder.setNegativeButton(getString(R.string.msg_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View onClick) {
                // approveSchool reads approveCommentEditText, which the lines above assign from
                // this dialog's own view.
                if(UserSession.getInstance(context).isLoggedIn()){
                    approveSchool();
                }else{
                    Toast.makeText(context, getString(R.string.msg_admin_action), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(ViewStatusActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * Shows alert with dropdown with reject reasons.
     * Calls rejectSchool() function when admin is logged in.
     */
    private void showRejectReasonDialog() {
        // A new spinner and comment field are inflated on each open and bound to the shared
        // rejectReasons list.
        View view = inflater.inflate(R.layout.layout_reject_reason, null);
        this.rejectReasonSpinner = view.findViewById(R.id.spinner_layout_reject_reason_reject_reason);
        this.rejectCommentEditText = view.findViewById(R.id.edit_text_layout_reject_reason_reject_reason);
        this.rejectReasonAdapter = new ArrayAdapter<RejectReason>(this, android.R.layout.simple_spinner_item, this.rejectReasons);
        this.rejectReasonAdapter.setDropDownViewResource(R.layout.multiline_spinner_dropdown_item);
        this.rejectReasonSpinner.setAdapter(this.rejectReasonAdapter);
        this.rejectReasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                //show comment box only when the reason needs a comment
                selectedRejectReason = rejectReasons.get(position);
                // getCommentRequired is a string flag; only "true" in any letter case needs a
                // comment. Clearing the error keeps a message from an earlier attempt from showing
                // when the field reappears.
                if(selectedRejectReason.getCommentRequired().equalsIgnoreCase("true")){
                    rejectCommentEditText.setVisibility(View.VISIBLE);
                    rejectCommentEditText.setError(null);
                }else {
                    rejectCommentEditText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });
        // Leaving the comment field clears its error, so the message shows only while the user is
        // on the field.
        this.rejectCommentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus == false) {
                    rejectCommentEditText.setError(null);
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(ViewStatusActivity.this);
        builder.setView(view);
        builder.setTitle(getString(R.string.msg_select_rejection_reason));
        builder.setPositiveButton(getString(R.string.msg_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                //overridden below
            }
        });
        builder.setNegativeButton(getString(R.string.msg_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View onClick) {
                // A reason that needs a comment blocks submission while the field is empty: the
                // error is set, focus moves to the field, and the dialog stays open because the
                // positive listener was overridden.
                if(selectedRejectReason.getCommentRequired().equalsIgnoreCase("true")) {
                    rejectCommentEditText.setError(null);
                    if(rejectCommentEditText.getText().toString().isEmpty()){
                        rejectCommentEditText.requestFocus();
                        rejectCommentEditText.setError(getString(R.string.error_empty_rejection_reason));

                    }else{
                        if(UserSession.getInstance(context).isLoggedIn()){
                            rejectSchool();
                        }else{
                            Toast.makeText(context, getString(R.string.msg_admin_action), Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(ViewStatusActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }else{
                    // Without a required comment only the login check applies. rejectSchool still
                    // sends the comment field's text even when the field is hidden.
                    if(UserSession.getInstance(context).isLoggedIn()){
                        rejectSchool();
                    }else{
                        Toast.makeText(context, getString(R.string.msg_admin_action), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(ViewStatusActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Hits approveSchool api.
     */
    private void approveSchool() {
        // The approval comment is sent as typed, untrimmed.
        LoadingDialogHelper.getInstance(context).show(getString(R.string.msg_loading) ,this);
        Map<String, String> params = new HashMap<>();
        params.put("registration_id", registrationId);
        params.put("comment", approveCommentEditText.getText().toString());
        ApiClient.getInstance(context).sendRequest(this, API_APPROVE_SCHOOL, params, new ApiClient.ApiCallback() {
            @Override
            public void onError() {
                LoadingDialogHelper.getInstance(context).dismiss();
            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    handleApproveSchoolResponse(response);
                } catch (JSONException e){
                    LoadingDialogHelper.getInstance(context).dismiss();
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    ResponseHandler.getInstance(context).handleException(e);
                } catch (Exception e) {
                    LoadingDialogHelper.getInstance(context).dismiss();
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    ResponseHandler.getInstance(context).handleException(e);
                }
            }
        });
    }

    /**
     * Hits reject school api.
     */
    private void rejectSchool() {
        // Sends the reason's id from selectedRejectReason together with the comment text.
        LoadingDialogHelper.getInstance(context).show(getString(R.string.msg_loading) ,this);
        Map<String, String> params = new HashMap<>();
        params.put("registration_id", registrationId);
        params.put("reject_reason_id", selectedRejectReason.getReasonId());
        params.put("comment", rejectCommentEditText.getText().toString());
        ApiClient.getInstance(context).sendRequest(this, API_REJECT_SCHOOL, params, new ApiClient.ApiCallback() {
            @Override
            public void onError() {
                LoadingDialogHelper.getInstance(context).dismiss();
            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    handleRejectSchoolResponse(response);
                } catch (JSONException e){
                    LoadingDialogHelper.getInstance(context).dismiss();
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    ResponseHandler.getInstance(context).handleException(e);
                } catch (Exception e) {
                    LoadingDialogHelper.getInstance(context).dismiss();
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    ResponseHandler.getInstance(context).handleException(e);
                }
            }
        });
    }

    /**
     * Calls hideKeyboard() in response handler.
     * Hits school api to get school detail.
     */
    private void loadSchoolData(){
        // The keyboard is hidden before every school lookup, including the one started from
        // onCreate.
        ResponseHandler.getInstance(context).hideKeyboard(this);
        // The lookup sends registration_id and mobile; mobile is "" for a logged-in user or a
        // "regID" start, because only the search listeners assign it.
        LoadingDialogHelper.getInstance(context).show(getString(R.string.msg_loading), this);
        Map<String, String> params = new HashMap<>();
        params.put("registration_id", this.registrationId);
        params.put("mobile", this.mobile);
        ApiClient.getInstance(context).sendRequest(this, API_INITIALIZED_SCHOOL, params, new ApiClient.ApiCallback() {
            @Override
            public void onError() {
                LoadingDialogHelper.getInstance(context).dismiss();
            }

            @Override
            public void onSuccess(JSONObject result) {
                try {
                    handleInitializedSchoolResponse(result);
                }catch (JSONException e){
                    LoadingDialogHelper.getInstance(context).dismiss();
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    ResponseHandler.getInstance(context).handleException(e);
                }catch (Exception e) {
                    LoadingDialogHelper.getInstance(context).dismiss();
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    ResponseHandler.getInstance(context).handleException(e);
                }

            }
        });
    }

    /**
     * Sets the fetched school details in text views.
     * Shows the action layouts allowed for the registration status and the user level.
     */
    private void bindSchoolDetails() {
        // Copies each model field into its view as the server gave it; no formatting is applied
        // except the phone line below.
        this.text_view_school_name.setText(this.schoolData.getSchoolName());
        this.text_view_status.setText(this.schoolData.getRegistrationStatus());
        this.text_view_registered_on.setText(this.schoolData.getRegistrationDate());
        this.text_view_state.setText(this.schoolData.getStateName());
        this.text_view_district.setText(this.schoolData.getDistrictName());
        this.text_view_block.setText(schoolData.getBlockName());
        this.text_view_cluster.setText(this.schoolData.getClusterName());
        this.text_view_village.setText(this.schoolData.getVillageName());
        this.text_view_pincode.setText(this.schoolData.getPincode());
        this.text_view_category.setText(this.schoolData.getSchoolCategoryName());
        this.text_view_management.setText(this.schoolData.getSchoolManagementName());
        this.text_view_type.setText(this.schoolData.getSchoolTypeName());
        this.text_view_lowest_class.setText(this.schoolData.getLowestClass());
        this.text_view_highest_class.setText(this.schoolData.getHighestClass());
        this.text_view_total_enrollment.setText(this.schoolData.getTotalEnrollment());
        this.text_view_total_teacher.setText(this.schoolData.getTotalTeachers());
        // The phone line joins the STD code and number with a dash; for example "0755" and
        // "2551234" display as "0755-2551234".
        this.text_view_phone.setText(this.schoolData.getStdCode() + "-" + this.schoolData.getPhone());
        this.text_view_mobile.setText(this.schoolData.getMobile());
        this.text_view_email.setText(this.schoolData.getEmail());

        // All four action layouts are hidden first so those left from an earlier lookup do not
        // linger. A status id not matched by the switch leaves them all hidden.
        layout_action_buttons.setVisibility(View.GONE);
        layout_action_send_verification.setVisibility(View.GONE);
        layout_action_mark_cluster.setVisibility(View.GONE);
        layout_udise_id.setVisibility(View.GONE);
        // The status id is compared as a string, so "4" matches and a numeric-looking value such
        // as "04" does not.
        switch (this.schoolData.getRegistrationStatusId()){
            case "0":
                // For status "0", schools whose category is in RegistrationOptions.classLevels are
                // acted on at district level, and the others go to verification from block level.
                // A block user with canSendForVerification true sees nothing for a listed
                // category, and sees only the send-for-verification layout otherwise. With the
                // flag false, a block user gets the plain action buttons instead.
                if(RegistrationOptions.classLevels.contains(schoolData.getSchoolCategoryId()) &&
                        UserSession.getInstance(context).getUserLevel().equalsIgnoreCase("district")) {
                    layout_action_buttons.setVisibility(View.VISIBLE);
                }else if(UserSession.getInstance(context).getUserLevel().equalsIgnoreCase("block") &&
                        canSendForVerification && RegistrationOptions.classLevels.contains(schoolData.getSchoolCategoryId())){
                    //nothing to show
                }else if(UserSession.getInstance(context).getUserLevel().equalsIgnoreCase("block") &&
                        canSendForVerification && !RegistrationOptions.classLevels.contains(schoolData.getSchoolCategoryId())){
                    layout_action_send_verification.setVisibility(View.VISIBLE);
                }else if(UserSession.getInstance(context).getUserLevel().equalsIgnoreCase("block")){
                    layout_action_buttons.setVisibility(View.VISIBLE);
                }
                break;

            // For status ids "1", "2", "8" and "9", only one user level sees the action buttons
            // and the other levels see none.
            case "1":
                if(UserSession.getInstance(context).getUserLevel().equalsIgnoreCase("cluster")) {
                    layout_action_buttons.setVisibility(View.VISIBLE);
                }
                break;

            case "2":
                if(UserSession.getInstance(context).getUserLevel().equalsIgnoreCase("block")) {
                    layout_action_buttons.setVisibility(View.VISIBLE);
                }
                break;

            // Status id "4" shows the UDISE id row for every user and adds the action buttons for
            // a district user.
            case "4":
                if(UserSession.getInstance(context).getUserLevel().equalsIgnoreCase("district")) {
                    layout_action_buttons.setVisibility(View.VISIBLE);
                }
                layout_udise_id.setVisibility(View.VISIBLE);
                this.text_view_udise_id.setText(getString(R.string.msg_udise_id));
                this.text_view_action_comment_value.setText(schoolData.getUdiseId());
                break;

            // Status id "6" only shows the UDISE id; no level gets action buttons here.
            case "6":
                layout_udise_id.setVisibility(View.VISIBLE);
                this.text_view_udise_id.setText(getString(R.string.msg_udise_id));
                this.text_view_action_comment_value.setText(schoolData.getUdiseId());
                break;

            case "8":
                if(UserSession.getInstance(context).getUserLevel().equalsIgnoreCase("block")) {
                    layout_action_buttons.setVisibility(View.VISIBLE);
                }
                break;

            case "9":
                if(UserSession.getInstance(context).getUserLevel().equalsIgnoreCase("district")) {
                    layout_action_buttons.setVisibility(View.VISIBLE);
                }
                break;
        }

        // Adds the mark-cluster layout for status ids "4" or "6" when a block user views a school
        // whose cluster id is blank after trimming, for example "  ". This runs after the switch,
        // so it can appear next to the UDISE row.
        if ((this.schoolData.getRegistrationStatusId().equalsIgnoreCase("4") || this.schoolData.getRegistrationStatusId().equalsIgnoreCase("6")) &&
                UserSession.getInstance(context).getUserLevel().equalsIgnoreCase("block") &&
                this.schoolData.getClusterId().trim().equalsIgnoreCase("")){
            layout_action_mark_cluster.setVisibility(View.VISIBLE);
        }

        // Refills the list that historyAdapter holds and notifies it, replacing any history from
        // an earlier lookup.
        this.historyItems.clear();
        this.historyItems.addAll(this.schoolData.getActionHistory());
        this.historyAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true only when the registration id is non-empty and, for a user who is not logged
     * in, the mobile is exactly ten digits starting with 7, 8 or 9. For example "9876543210"
     * passes, "98765" gets the minimum-length error and "6876543210" gets the invalid error. An
     * eleven-digit entry passes the length check and fails the pattern. The first failing field
     * gets the error and focus.
     */
    private boolean validateSearchInput(){
        boolean valid = false;

        this.edit_text_registration_id.setError(null);
        if (TextUtils.isEmpty(edit_text_registration_id.getText().toString())) {
            edit_text_registration_id.setError(getString(R.string.error_field_required));
            edit_text_registration_id.requestFocus();
        } else{
            if(!UserSession.getInstance(context).isLoggedIn()){
                edit_text_mobile.setError(null);
                // This local shadows the mobile field, which the caller has already set; only the
                // text typed in the input is checked here.
                String mobile = edit_text_mobile.getText().toString();
                if (mobile.trim().length() < 10) {
                    edit_text_mobile.setError(getString(R.string.error_minimum_length_mobile));
                    edit_text_mobile.requestFocus();
                }else if (!Pattern.matches("^[7-9][0-9]{9}$", mobile.trim())) {
                    edit_text_mobile.setError(getString(R.string.error_invalid_mobile));
                    edit_text_mobile.requestFocus();
                }else{
                    valid = true;
                }
            }else{
                valid = true;
            }
        }

        return valid;
    }

    /**
     * The detail layout becomes INVISIBLE rather than GONE, which makes isSchoolDetailVisible
     * false so the menu toggle and back can tell which view is showing.
     */
    private void showSchoolHistory(){
        getSupportActionBar().setTitle(getString(R.string.title_school_history));
        this.layoutSchoolDetail.setVisibility(View.INVISIBLE);
        this.layoutSchoolHistory.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the screen title, which showSchoolHistory replaced with the history title.
     */
    private void showSchoolDetail(){
        getSupportActionBar().setTitle(getString(R.string.home_title_view_status));
        this.layoutSchoolDetail.setVisibility(View.VISIBLE);
        this.layoutSchoolHistory.setVisibility(View.GONE);
    }

    /**
     * Read by onBackPressed and the history menu item to decide which way to switch.
     */
    private boolean isSchoolHistoryVisible(){
        return this.layoutSchoolHistory.getVisibility() == View.VISIBLE;
    }

    private boolean isSchoolDetailVisible(){
        return this.layoutSchoolDetail.getVisibility() == View.VISIBLE;
    }

    /**
     * Goes back to the school detail when the school history is shown.
     */
    @Override
    public void onBackPressed() {
        // Back first leaves the history view for the details, and only a second back leaves the
        // screen.
        if(isSchoolHistoryVisible()){
            showSchoolDetail();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before anything touches them, and the lists exist before adapters wrap
        // them. The application context is kept for the singletons and toasts, while dialogs and
        // adapters are built with this activity.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_status);
        ButterKnife.bind(this);
        this.context = getApplicationContext();

        this.historyItems = new ArrayList<>();
        this.historyLayoutManager = new LinearLayoutManager(this);
        this.rv_school_history.setLayoutManager(this.historyLayoutManager);
        this.historyAdapter = new SchoolHistoryAdapter(context, historyItems);
        this.rv_school_history.setAdapter(this.historyAdapter);

        this.rejectReasons = new ArrayList<>();
        this.clusterNames = new ArrayList<>();
        this.clusterIds = new ArrayList<>();
        this.clusterIdByName = new HashMap<String, String>();
        // The check only shows the message; the rest of onCreate still runs.
        this.isConnected = ApiClient.getInstance(context).isNetworkAvailable();

        if(!this.isConnected){
            LoadingDialogHelper.getInstance(context).showNoConnectionMessage(parent_layout, this, getIntent());
        }

        this.inflater = LayoutInflater.from(new android.support.v7.view.ContextThemeWrapper(this, R.style.AppTheme));

        // IME options follow the login state: a logged-in user searches straight from the
        // registration field, and otherwise that field's action moves to the mobile field, which
        // triggers the search.
        if(UserSession.getInstance(context).isLoggedIn()){
            edit_text_mobile.setVisibility(View.GONE);
            edit_text_registration_id.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        }else{
            edit_text_mobile.setVisibility(View.VISIBLE);
            edit_text_registration_id.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            edit_text_mobile.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        }

        // With a "regID" extra, the search box is hidden and the lookup starts at once; its reply
        // arrives asynchronously, after the toolbar and listeners below are set up.
        Bundle extras = getIntent().getExtras();
        if(extras != null && extras.getString("regID") != null) {
            layout_search_search_box.setVisibility(View.GONE);

            registrationId = extras.getString("regID");
            loadSchoolData();
        }

        setupToolbar();
        setupListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The history menu is offered only to a logged-in user; returning true displays the menu
        // whether or not it was inflated.
        if(UserSession.getInstance(context).isLoggedIn()){
            getMenuInflater().inflate(R.menu.menu_view_status, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up goes through onBackPressed so it also returns from history to details. The history
        // item toggles between the two views, and the result is left to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }else if(item.getItemId() == R.id.menu_view_status_history){
            if(isSchoolHistoryVisible()){
                showSchoolDetail();
            }else if(isSchoolDetailVisible()){
                showSchoolHistory();
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
