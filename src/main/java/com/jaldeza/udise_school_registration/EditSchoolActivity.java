/*
 * Shows an edit form prefilled from the SchoolRegistration passed in the intent, fills its
 * spinners from three web requests plus a fixed type list, and posts the edited values back.
 * onCreate stores the record and the application context, then loadInitialData sends the status,
 * category and management requests. Each callback parses its reply into parallel name and id lists
 * plus a name-to-id map, binds an adapter, and preselects the school's current id. The category
 * reply, and every later category pick, rebuilds the one class range shared by the lowest and
 * highest class spinners. Save runs validateForm then submitForm, which maps the displayed names
 * back to ids, and handleSaveResponse opens SuccessActivity when the server confirms.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldeza.udise_school_registration.helpers.ApiClient;
import com.jaldeza.udise_school_registration.helpers.LoadingDialogHelper;
import com.jaldeza.udise_school_registration.helpers.RegistrationOptions;
import com.jaldeza.udise_school_registration.helpers.ResponseHandler;
import com.jaldeza.udise_school_registration.model.SchoolCategory;
import com.jaldeza.udise_school_registration.model.SchoolRegistration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditSchoolActivity extends AppCompatActivity {
    /**
     * Record received under the intent extra "School" in onCreate; its ids drive every
     * preselection and its udise id keys the save request.
     */
    private SchoolRegistration school;
    /**
     * Each names list is parallel to its ids list, so spinner position i pairs with ids.get(i);
     * preselection finds the school's id in the ids list and uses that index in the names spinner.
     */
    private ArrayList<String> categoryIds = new ArrayList<>();
    private ArrayList<String> categoryNames = new ArrayList<>();
    private ArrayList<String> managementIds = new ArrayList<>();
    private ArrayList<String> managementNames = new ArrayList<>();
    private ArrayList<String> status_ids = new ArrayList<>();
    private ArrayList<String> status_names = new ArrayList<>();
    private ArrayList<String> typeIds = new ArrayList<>();
    private ArrayList<String> typeNames = new ArrayList<>();
    private ArrayList<String> classNames = new ArrayList<>();
    /**
     * Name-keyed lookups used at submit time to turn displayed spinner text back into ids; entries
     * are only added or overwritten, never cleared, and a repeated name keeps the last value
     * parsed.
     */
    private HashMap<String, SchoolCategory> categoriesByName = new HashMap<>();
    private HashMap<String, String> managementIdsByName = new HashMap<>();
    private HashMap<String, String> typeIdsByName = new HashMap<>();
    private HashMap<String, String> statusIdsByName = new HashMap<>();
    /**
     * Adapters are rebuilt on each load; the lowest and highest class spinners share classAdapter.
     */
    private ArrayAdapter<String> categoryAdapter,managementAdapter,statusAdapter,typeAdapter,classAdapter;
    private Context context;
    /**
     * Read once in onCreate and not rechecked before later requests.
     */
    private Boolean networkAvailable;
    @BindView(R.id.parent_layout_edit_school)
    View parent_layout;
    @BindView(R.id.toolbar_edit_school)
    Toolbar toolbar;

    //Form components
    @BindView(R.id.edit_text_edit_school_school_name)EditText edit_text_school_name;
    @BindView(R.id.spinner_edit_school_lowest_class)Spinner spinner_school_lowest_class;
    @BindView(R.id.spinner_edit_school_highest_class)Spinner spinner_school_highest_class;
    @BindView(R.id.spinner_edit_school_school_category)Spinner spinner_school_category;
    @BindView(R.id.spinner_edit_school_school_management)Spinner spinner_school_management;
    @BindView(R.id.spinner_edit_school_school_type)Spinner spinner_school_type;
    @BindView(R.id.spinner_edit_school_school_status)Spinner spinner_status;
    @BindView(R.id.button_edit_school_save)Button btn_save;


    /**
     * Posts the state id and hands the reply to handleSchoolCategories; the loading dialog shown
     * here is dismissed on every path, by onError, by the handler itself, or by the catch blocks
     * when parsing throws.
     */
    private void loadSchoolCategories(final String stateId) {
        LoadingDialogHelper.getInstance(context).show(getString(R.string.msg_loading),EditSchoolActivity.this);
        Map<String, String> postParams = new HashMap<>();
        postParams.put("stateId",stateId);
        ApiClient.getInstance(context).sendRequest(EditSchoolActivity.this,"https://registry.example/OnlineWebservices/AndroidAppWebservice.svc/getStateSchoolCategories", postParams, new ApiClient.ApiCallback() {

            @Override
            public void onError() {
                LoadingDialogHelper.getInstance(context).dismiss();
            }

            @Override
            public void onSuccess(JSONObject json) {
                try {
                    handleSchoolCategories(json);
                } catch (JSONException je) {
                    LoadingDialogHelper.getInstance(context).dismiss();
                    Toast.makeText(context, je.getMessage(), Toast.LENGTH_LONG).show();
                    ResponseHandler.getInstance(context).handleException(je);
                } catch (Exception e) {
                    LoadingDialogHelper.getInstance(context).dismiss();
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    ResponseHandler.getInstance(context).handleException(e);
                }
            }
        });
    }

    /**
     * Acts only when ResponseHandler accepts the reply; a data.status of "true" in any letter case
     * counts as saved, and any other value shows the server's message while the form stays open
     * for another attempt.
     */
    private void handleSaveResponse(JSONObject response_json) throws JSONException {
        if (ResponseHandler.getInstance(context).handleResponse(response_json, EditSchoolActivity.this)) {
            JSONObject data = response_json.getJSONObject("data");
            if (data.getString("status").equalsIgnoreCase("true")) {
                // The success screen receives a label, the udise id returned by the server, and
                // the server's message as three extras.
                String successKey = getString(R.string.msg_udise_id);
                String successValue = data.getString("udise_id");
                String successMsg = data.getString("message");

                Intent success_intent = new Intent(EditSchoolActivity.this, SuccessActivity.class);
                success_intent.putExtra("SUCCESS_KEY", successKey);
                success_intent.putExtra("SUCCESS_VALUE", successValue);
                success_intent.putExtra("SUCCESS_MESSAGE", successMsg);
                // Finishing before starting SuccessActivity removes this form from the back stack,
                // so going back from the success screen does not return to the already-saved form.
                finish();
                startActivity(success_intent);
            } else {
                Toast.makeText(context, data.getString("message"), Toast.LENGTH_LONG).show();
            }
        }
        // Runs on every path that does not throw, including a rejected reply and the success path
        // after finish.
        LoadingDialogHelper.getInstance(context).dismiss();
    }

    /**
     * Same request and error handling as the category load, but against the management endpoint,
     * with the reply parsed by handleSchoolManagements.
     */
    private void loadSchoolManagements(final String stateId) {
        LoadingDialogHelper.getInstance(context).show(getString(R.string.msg_loading),EditSchoolActivity.this);
        Map<String, String> postParams = new HashMap<>();
        postParams.put("stateId",stateId);
        ApiClient.getInstance(context).sendRequest(EditSchoolActivity.this,"https://registry.example/OnlineWebservices/AndroidAppWebservice.svc/getStateSchoolManagements", postParams, new ApiClient.ApiCallback() {

            @Override
            public void onError() {
                LoadingDialogHelper.getInstance(context).dismiss();
            }

            @Override
            public void onSuccess(JSONObject json) {
                try {
                    handleSchoolManagements(json);
                } catch (JSONException je) {
                    LoadingDialogHelper.getInstance(context).dismiss();
                    Toast.makeText(context, je.getMessage(), Toast.LENGTH_LONG).show();
                    ResponseHandler.getInstance(context).handleException(je);
                } catch (Exception e) {
                    LoadingDialogHelper.getInstance(context).dismiss();
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    ResponseHandler.getInstance(context).handleException(e);
                }
            }
        });
    }

    /**
     * Deserializes school_categories with Gson into SchoolCategory objects and keeps the whole
     * objects in categoriesByName, because updateClassSpinners needs each category's class bounds
     * and not just its id.
     */
    private void handleSchoolCategories(JSONObject json) throws JSONException {
        if (ResponseHandler.getInstance(context).handleResponse(json,EditSchoolActivity.this)) {
            JSONObject data = json.getJSONObject("data");
            JSONArray categories = data.getJSONArray("school_categories");

            // Clearing before the refill keeps the lists parallel and free of duplicates if a
            // reply is handled again.
            categoryNames.clear();
            categoryIds.clear();

            Type categoryListType = new TypeToken<ArrayList<SchoolCategory>>(){}.getType();
            ArrayList<SchoolCategory> schoolCategories = new Gson().fromJson(categories.toString(),categoryListType);
            for (SchoolCategory category: schoolCategories) {
                categoriesByName.put(category.getCategoryName(),category);
                categoryNames.add(category.getCategoryName());
                categoryIds.add(category.getCategoryId());
            }
            categoryAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                    categoryNames);
            categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_school_category.setAdapter(categoryAdapter);
            // indexOf yields -1 when the school's category id is not among those returned.
            spinner_school_category.setSelection(categoryIds.indexOf(school.getSchoolCategoryId()));
            // Must follow setSelection, since it reads the selected category to build the class
            // range that matches the preselected one.
            updateClassSpinners();
        }
        LoadingDialogHelper.getInstance(context).dismiss();
    }

    /**
     * Reads school_management_id and school_management_name from each array element, so a missing
     * key throws JSONException; the school's current management is then preselected by its id
     * position.
     */
    private void handleSchoolManagements(JSONObject json) throws JSONException {
        if (ResponseHandler.getInstance(context).handleResponse(json,EditSchoolActivity.this)) {
            JSONObject data = json.getJSONObject("data");
            JSONArray managements = data.getJSONArray("school_managements");

            managementNames.clear();
            managementIds.clear();

            for (int i = 0; i < managements.length(); i++) {
                JSONObject management = managements.getJSONObject(i);
                String id = management.getString("school_management_id");
                String name = management.getString("school_management_name");

                managementIdsByName.put(name, id);
                managementNames.add(name);
                managementIds.add(id);
            }

            managementAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                    managementNames);
            managementAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_school_management.setAdapter(managementAdapter);
            spinner_school_management.setSelection(managementIds.indexOf(school.getSchoolManagementId()));
        }
        LoadingDialogHelper.getInstance(context).dismiss();
    }

    /**
     * Reads school_status_id and school_status_name from each element of school_status, so a
     * missing key throws JSONException, and preselects the school's current status by id position.
     */
    private void handleSchoolStatuses(JSONObject json) throws JSONException {
        if (ResponseHandler.getInstance(context).handleResponse(json,EditSchoolActivity.this)) {
            JSONObject data = json.getJSONObject("data");
            JSONArray status = data.getJSONArray("school_status");

            status_names.clear();
            status_ids.clear();

            for (int i = 0; i < status.length(); i++) {
                JSONObject schoolStatus = status.getJSONObject(i);
                String id = schoolStatus.getString("school_status_id");
                String name = schoolStatus.getString("school_status_name");

                statusIdsByName.put(name, id);
                status_names.add(name);
                status_ids.add(id);
            }

            statusAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                    status_names);
            statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_status.setAdapter(statusAdapter);
            spinner_status.setSelection(status_ids.indexOf(school.getSchoolStatusId()));
        }
        LoadingDialogHelper.getInstance(context).dismiss();
    }

    /**
     * setSupportActionBar must run first, since getSupportActionBar only returns this toolbar
     * after it; the up arrow enabled here is handled in onOptionsItemSelected.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title_edit_school));
    }
    /**
     * Save submits only when validateForm passes; a category pick rebuilds the class spinners,
     * which resets their selections from the school record rather than keeping the user's current
     * choice.
     */
    private void setupListeners() {
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateForm()) {
                    submitForm();
                }
            }
        });

        spinner_school_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                updateClassSpinners();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so one error shows at a time: the
     * name as an inline field error with focus, everything else as a toast. Name length is
     * measured after trimming and must be 10 to 100 characters; for example "  Govt HS  " trims to
     * 7 and fails the minimum.
     */
    private boolean validateForm() {
        boolean isValidated = false;

        // Clearing the previous error first keeps a stale message from staying on the field once
        // the name is corrected.
        edit_text_school_name.setError(null);

        String schoolName = edit_text_school_name.getText().toString();
        if (TextUtils.isEmpty(schoolName)) {
            edit_text_school_name.setError(getString(R.string.error_field_required));
            edit_text_school_name.requestFocus();
        }
        else if (schoolName.trim().length() < 10) {
            edit_text_school_name.setError(getString(R.string.error_minimum_length_school_name));
            edit_text_school_name.requestFocus();
        }
        else if (schoolName.trim().length() > 100) {
            edit_text_school_name.setError(getString(R.string.error_maximum_length_school_name));
            edit_text_school_name.requestFocus();
        }
        else if (categoryNames.isEmpty()) {
            Toast.makeText(getApplicationContext(),getString(R.string.error_select_school_category), Toast.LENGTH_LONG).show();
        }
        else if (spinner_school_category.getSelectedItem().toString().equalsIgnoreCase(null) || spinner_school_category.getSelectedItem().toString().equalsIgnoreCase("")) {
            Toast.makeText(getApplicationContext(),getString(R.string.error_select_school_category), Toast.LENGTH_LONG).show();
        }
        else if (managementNames.isEmpty()) {
            Toast.makeText(getApplicationContext(),getString(R.string.error_select_school_management), Toast.LENGTH_LONG).show();
        }
        else if (spinner_school_management.getSelectedItem().toString().equalsIgnoreCase(null) || spinner_school_management.getSelectedItem().toString().equalsIgnoreCase("")) {
            Toast.makeText(getApplicationContext(),getString(R.string.error_select_school_management), Toast.LENGTH_LONG).show();
        }
        else if (spinner_school_type.getSelectedItem().toString().equalsIgnoreCase(null) || spinner_school_type.getSelectedItem().toString().equalsIgnoreCase("")) {
            Toast.makeText(getApplicationContext(),getString(R.string.error_select_school_type), Toast.LENGTH_LONG).show();
        }
        else if (spinner_status.getSelectedItem() == null || spinner_status.getSelectedItem().toString().equalsIgnoreCase(null) || spinner_status.getSelectedItem().toString().equalsIgnoreCase("")) {
            Toast.makeText(getApplicationContext(),getString(R.string.error_select_school_status), Toast.LENGTH_LONG).show();
        }
        else if (spinner_school_lowest_class.getSelectedItem().toString().equalsIgnoreCase(null) || spinner_school_lowest_class.getSelectedItem().toString().equalsIgnoreCase("")) {
            Toast.makeText(getApplicationContext(),getString(R.string.error_select_lowest_class), Toast.LENGTH_LONG).show();
        }
        else if (spinner_school_highest_class.getSelectedItem().toString().equalsIgnoreCase(null) || spinner_school_highest_class.getSelectedItem().toString().equalsIgnoreCase("")) {
            Toast.makeText(getApplicationContext(),getString(R.string.error_select_highest_class), Toast.LENGTH_LONG).show();
        }
        else if (Integer.parseInt(spinner_school_lowest_class.getSelectedItem().toString()) >= Integer.parseInt(spinner_school_highest_class.getSelectedItem().toString())) {
            Toast.makeText(getApplicationContext(),getString(R.string.error_invalid_school_class), Toast.LENGTH_LONG).show();
        }
        else {
            isValidated = true;
        }
        return isValidated;
    }

    /**
     * Relies on validateForm having passed, so every spinner has a selection; displayed names are
     * turned back into ids through the name maps, while the lowest and highest class text is sent
     * as shown.
     */
    private void submitForm() {
        LoadingDialogHelper.getInstance(context).show(getString(R.string.msg_loading),EditSchoolActivity.this);

        String selectedCategory = spinner_school_category.getSelectedItem().toString();
        String selectedManagementName = spinner_school_management.getSelectedItem().toString();
        String selectedTypeName = spinner_school_type.getSelectedItem().toString();
        String selectedStatusName = spinner_status.getSelectedItem().toString();

        Map<String, String> postParams = new HashMap<>();
        // The udise id comes from the original record; the name field is read-only, so the trimmed
        // name sent is the one loaded in onCreate.
        postParams.put("udise_id",school.getUdiseId());
        postParams.put("school_name",edit_text_school_name.getText().toString().trim());
        postParams.put("school_category_id",categoriesByName.get(selectedCategory).getCategoryId());
        postParams.put("school_management_id",managementIdsByName.get(selectedManagementName));
        postParams.put("lowest_class",spinner_school_lowest_class.getSelectedItem().toString());
        postParams.put("highest_class",spinner_school_highest_class.getSelectedItem().toString());
        postParams.put("school_type_id",typeIdsByName.get(selectedTypeName));
        postParams.put("school_status_id",statusIdsByName.get(selectedStatusName));

        ApiClient.getInstance(context).sendRequest(EditSchoolActivity.this, "https://registry.example/OnlineWebservices/AndroidAppWebservice.svc/editSchool", postParams,new ApiClient.ApiCallback() {
            @Override
            public void onError() {
                LoadingDialogHelper.getInstance(context).dismiss();
            }

            @Override
            public void onSuccess(JSONObject json) {
                try {
                    handleSaveResponse(json);
                } catch (JSONException je) {
                    LoadingDialogHelper.getInstance(context).dismiss();
                    Toast.makeText(context, je.getMessage(), Toast.LENGTH_LONG).show();
                    ResponseHandler.getInstance(context).handleException(je);
                } catch (Exception e) {
                    LoadingDialogHelper.getInstance(context).dismiss();
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    ResponseHandler.getInstance(context).handleException(e);
                }
            }
        });
    }

    /**
     * The type spinner is filled at once from fixed lists; the three requests then each fill only
     * their own spinner and dismiss the shared loading dialog when they finish.
     */
    private void loadInitialData() {
        setupSchoolTypeSpinner();
        loadSchoolStatuses();
        loadSchoolCategories(school.getStateId());
        loadSchoolManagements(school.getStateId());
    }

    /**
     * Names come from RegistrationOptions.getGenderList, ids from getCategoryList, and the
     * name-to-id map from getGenderMap; these replace the fields, so typeNames and typeIds must
     * line up by position for the preselection by the school's type id to land on the right name.
     */
    private void setupSchoolTypeSpinner() {
        typeNames = RegistrationOptions.getGenderList();
        typeIds = RegistrationOptions.getCategoryList();
        typeIdsByName = RegistrationOptions.getGenderMap();
        typeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, typeNames);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_school_type.setAdapter(typeAdapter);
        spinner_school_type.setSelection(typeIds.indexOf(school.getSchoolTypeId()));
    }

    /**
     * Builds the class choices from the selected category's bounds: if either bound is empty it
     * falls back to RegistrationOptions.getMonths, otherwise it asks getRange for the span between
     * the parsed bounds. The selected name must be a key in categoriesByName, which holds while
     * the spinner is backed by categoryNames.
     */
    private void updateClassSpinners() {
        SchoolCategory selectedCategory = categoriesByName.get(spinner_school_category.getSelectedItem().toString());
        if (selectedCategory.getLowClass().equalsIgnoreCase("") || selectedCategory.getHighClass().equalsIgnoreCase("")) {
            classNames = RegistrationOptions.getMonths();
        }
        else {
            classNames = RegistrationOptions.getRange(Integer.parseInt(selectedCategory.getLowClass()), Integer.parseInt(selectedCategory.getHighClass()));
        }
        classAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                classNames);
        classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_school_lowest_class.setAdapter(classAdapter);
        // The school's own classes are preselected where the range holds them, else its ends
        spinner_school_lowest_class.setSelection(Math.max(classNames.indexOf(school.getLowestClass()), 0));
        // For a list of five classes "1" to "5": a lowest class of "3" selects index 2 and an
        // absent one gives max(-1, 0) = 0; a highest class of "8" is absent, so size - 1 = 4 is
        // selected.
        int size = classNames.size();
        spinner_school_highest_class.setAdapter(classAdapter);
        spinner_school_highest_class.setSelection(classNames.contains(school.getHighestClass()) ? classNames.indexOf(school.getHighestClass()) : size - 1);
    }

    /**
     * Unlike the category and management loads, no state id is sent; the reply goes to
     * handleSchoolStatuses with the same error handling.
     */
    private void loadSchoolStatuses() {
        LoadingDialogHelper.getInstance(context).show(getString(R.string.msg_loading),EditSchoolActivity.this);
        HashMap<String, String> postParams = new HashMap<>();
        ApiClient.getInstance(context).sendRequest(EditSchoolActivity.this,"https://registry.example/OnlineWebservices/AndroidAppWebservice.svc/getSchoolStatus", postParams, new ApiClient.ApiCallback() {
            @Override
            public void onError() {
                LoadingDialogHelper.getInstance(context).dismiss();
            }

            @Override
            public void onSuccess(JSONObject json) {
                try {
                    handleSchoolStatuses(json);
                } catch (JSONException je) {
                    LoadingDialogHelper.getInstance(context).dismiss();
                    Toast.makeText(context, je.getMessage(), Toast.LENGTH_LONG).show();
                    ResponseHandler.getInstance(context).handleException(je);
                } catch (Exception e) {
                    LoadingDialogHelper.getInstance(context).dismiss();
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    ResponseHandler.getInstance(context).handleException(e);
                }
            }
        });
    }

    /**
     * Plain back navigation; the toolbar's up arrow also routes here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Views are bound before any field is used, and school and context are set before the loaders
     * read them. The intent must carry a SchoolRegistration under "School", since the record is
     * dereferenced right away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_school);
        ButterKnife.bind(this);

        school = (SchoolRegistration)getIntent().getSerializableExtra("School");
        context = getApplicationContext();
        networkAvailable = ApiClient.getInstance(context).isNetworkAvailable();
        // Setup is not stopped here; the initial requests are still sent after the message.
        if(!networkAvailable){
            LoadingDialogHelper.getInstance(context).showNoConnectionMessage(parent_layout,EditSchoolActivity.this,getIntent());
        }
        edit_text_school_name.setText(school.getSchoolName());
        // The name is shown but cannot be edited or focused, so only the spinners can change.
        edit_text_school_name.setEnabled(false);
        edit_text_school_name.setFocusable(false);
        setupToolbar();
        loadInitialData();
        setupListeners();
    }

    /**
     * The home item is the up arrow enabled in setupToolbar and behaves like the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
