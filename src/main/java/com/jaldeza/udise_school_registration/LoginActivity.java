/*
 * Signs a user in. The login button checks that both fields are filled, shows a loading dialog,
 * posts the user ID and password through ApiClient, and passes the JSON reply to
 * handleLoginResponse. When the reply's data status is true, each user and location field is
 * copied into the UserSession singleton and HomeActivity replaces this screen; otherwise the
 * server's message is shown. The loading dialog is dismissed on every path, including parse
 * failures and request errors.
 */
package com.jaldeza.udise_school_registration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldeza.udise_school_registration.helpers.ApiClient;
import com.jaldeza.udise_school_registration.helpers.LoadingDialogHelper;
import com.jaldeza.udise_school_registration.helpers.PrefsManager;
import com.jaldeza.udise_school_registration.helpers.ResponseHandler;
import com.jaldeza.udise_school_registration.model.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    /**
     * Application context set in onCreate and handed to every singleton helper; it is null until
     * onCreate runs.
     */
    private Context context;
    /**
     * Network availability is read once in onCreate, and nothing checks it again before a login
     * request.
     */
    private Boolean connected;
    /**
     * ButterKnife.bind fills these fields in onCreate; they are package-private because
     * LoginActivity_ViewBinding assigns them directly.
     */
    @BindView(R.id.parent_layout_login) View parent_layout;
    @BindView(R.id.toolbar_login) Toolbar toolbar;

    @BindView(R.id.edit_text_login_username) AutoCompleteTextView mUsername;
    @BindView(R.id.edit_text_login_password) EditText mPassword;
    @BindView(R.id.button_login_login) Button button_login;

    /*Saves the user's details and opens the home screen when the login succeeds*/
    private void handleLoginResponse(JSONObject response) throws JSONException {
        // ResponseHandler decides whether the reply is usable at all; if it returns false, nothing
        // is saved and control falls through to the dismiss below.
        if (ResponseHandler.getInstance(context).handleResponse(response, LoginActivity.this)) {
            JSONObject object = response.getJSONObject("data");
            // Status is compared as a string, ignoring case, so "true" and "TRUE" both count as
            // success; any other value shows the server's message.
            if (object.getString("status").equalsIgnoreCase("true")) {
                // Each getString throws JSONException when its key is missing, so a reply without,
                // say, block_id keeps the fields already set above it and skips the rest;
                // onSuccess then clears PrefsManager and dismisses the dialog.
                UserSession.getInstance(context).setUserId(object.getString("user_id"));
                UserSession.getInstance(context).setUserLevel(object.getString("user_level"));
                UserSession.getInstance(context).setUserRole(object.getString("user_role"));
                UserSession.getInstance(context).setUserType(object.getString("user_type"));
                UserSession.getInstance(context).setFirstName(object.getString("first_name"));
                UserSession.getInstance(context).setEmail(object.getString("email"));
                UserSession.getInstance(context).setMobile(object.getString("mobile"));
                UserSession.getInstance(context).setUserToken(object.getString("user_token"));
                UserSession.getInstance(context).setStateId(object.getString("state_id"));
                UserSession.getInstance(context).setStateName(object.getString("state_name"));
                UserSession.getInstance(context).setDistrictId(object.getString("district_id"));
                UserSession.getInstance(context).setDistrictName(object.getString("district_name"));
                UserSession.getInstance(context).setBlockId(object.getString("block_id"));
                UserSession.getInstance(context).setBlockName(object.getString("block_name"));
                UserSession.getInstance(context).setClusterId(object.getString("cluster_id"));
                UserSession.getInstance(context).setClusterName(object.getString("cluster_name"));
                UserSession.getInstance(context).setVillageId(object.getString("village_id"));
                UserSession.getInstance(context).setVillageName(object.getString("village_name"));

                Toast.makeText(context, getString(R.string.success_login), Toast.LENGTH_LONG).show();
                startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                // Finishing removes the login screen, so Back from HomeActivity does not return
                // here.
                finish();
            } else {
                Toast.makeText(context, object.getString("message"), Toast.LENGTH_LONG).show();
            }
        }
        // This line runs on both the success and refusal paths, but an exception above skips it,
        // so the callers' catch blocks dismiss the dialog themselves.
        LoadingDialogHelper.getInstance(context).dismiss();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the bound toolbar only after setSupportActionBar, so that
        // call must come first.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title_login));
    }

    private void setupLoginButton() {
        button_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(validateInputs()){
                    // The dialog is shown only after validation passes; handleLoginResponse,
                    // either catch block or onError always dismisses it.
                    LoadingDialogHelper.getInstance(context).show(getString(R.string.msg_loading), LoginActivity.this);
                    // The text is sent exactly as typed, with no trimming.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("userID", mUsername.getText().toString());
                    params.put("password", mPassword.getText().toString());

                    ApiClient.getInstance(context).sendRequest(LoginActivity.this, "https://api.school-registry.example/OnlineWebservices/OnlineAndroidAppWebservice.svc/authUser", params, new ApiClient.ApiCallback() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            try {
                                handleLoginResponse(response);
                            } catch (JSONException e) {
                                // Both catch blocks do the same cleanup, so a malformed reply and
                                // any other failure in handleLoginResponse leave no dialog open.
                                PrefsManager.getInstance(context).clear();
                                LoadingDialogHelper.getInstance(context).dismiss();
                                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                                ResponseHandler.getInstance(context).handleException(e);
                            } catch (Exception e) {
                                PrefsManager.getInstance(context).clear();
                                LoadingDialogHelper.getInstance(context).dismiss();
                                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                                ResponseHandler.getInstance(context).handleException(e);
                            }
                        }

                        @Override
                        public void onError() {
                            LoadingDialogHelper.getInstance(context).dismiss();
                        }
                    });
                }
            }
        });
    }
    /**
     * Returns true only when both fields are non-empty. Old errors are cleared first. Because of
     * the else-if, only the first empty field is flagged: with both empty, only the username gets
     * the error and the focus. A single space counts as non-empty.
     */
    private Boolean validateInputs(){
        Boolean validate = true;

        mUsername.setError(null);
        mPassword.setError(null);

        String str_username = mUsername.getText().toString();
        String str_password = mPassword.getText().toString();

        if (TextUtils.isEmpty(str_username)) {
            mUsername.setError(getString(R.string.error_field_required));
            mUsername.requestFocus();
            validate = false;
        }else if (TextUtils.isEmpty(str_password)) {
            mPassword.setError(getString(R.string.error_field_required));
            mPassword.requestFocus();
            validate = false;
        }

        return validate;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, which finds the views in the inflated
        // layout. bind must come before setupToolbar and setupLoginButton, which use the bound
        // fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        context = this.getApplicationContext();
        connected = ApiClient.getInstance(context).isNetworkAvailable();
        // With no connection, a message is shown against the parent layout, but setup still
        // continues.
        if (!connected) {
            LoadingDialogHelper.getInstance(context).showNoConnectionMessage(parent_layout, this, getIntent());
        }
        setupToolbar();
        setupLoginButton();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's Up arrow acts like Back, and the result of super is still returned for
        // every item.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
