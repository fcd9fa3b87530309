/*
 * Collects the basic registration details of one school and hands them to a preview screen.
 * onCreate reads the state, district, block and village from the launching intent, binds the views
 * and fills the spinners. School types and establishment years come straight from
 * RegistrationOptions, while categories and managements are fetched from the web service for the
 * state and arrive later through ApiClient callbacks. Loading the categories, and every later
 * change of category, rebuilds both class spinners from that category's class range. The continue
 * button runs validateForm, and only when it passes are the inputs and the name-to-id lookups
 * copied into a SchoolRegistration that is sent to PreviewActivity.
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
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;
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
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shares its fields between asynchronous network callbacks and UI listeners, all of which run
 * against the same spinners, name lists and lookup maps.
 */
public class SchoolInitializationFormActivity extends AppCompatActivity {

    /**
     * Bound fields are package-private because the generated binding class assigns them directly.
     * This root layout is passed to the no-connection message in onCreate.
     */
    @BindView(R.id.parent_layout_school_initialization_form)
    View parent_layout;

    @BindView(R.id.toolbar_school_initialization_form)
    Toolbar toolbar;

    @BindView(R.id.spinner_school_initialization_form_school_type)
    Spinner spinner_school_type;

    @BindView(R.id.spinner_school_initialization_form_school_category)
    Spinner spinner_school_category;

    @BindView(R.id.spinner_school_initialization_form_school_management)
    Spinner spinner_school_management;

    @BindView(R.id.spinner_school_initialization_form_lowest_class)
    Spinner spinner_school_lowest_class;

    @BindView(R.id.spinner_school_initialization_form_highest_class)
    Spinner spinner_school_highest_class;

    @BindView(R.id.spinner_school_initialization_form_estab_years)
    SearchableSpinner spinner_estab_years;

    @BindView(R.id.edit_text_school_initialization_form_school_name)
    EditText edit_text_school_name;

    @BindView(R.id.edit_text_school_initialization_form_pincode)
    EditText edit_text_pincode;

    @BindView(R.id.edit_text_school_initialization_form_total_enrollment)
    EditText edit_text_total_enrollment;

    @BindView(R.id.edit_text_school_initialization_form_total_teacher)
    EditText edit_text_total_teacher;

    @BindView(R.id.edit_text_school_initialization_form_mobile)
    EditText edit_text_mobile;

    @BindView(R.id.edit_text_school_initialization_form_email)
    EditText edit_text_email;

    @BindView(R.id.edit_text_school_initialization_form_std_code)
    EditText edit_text_std_code;

    @BindView(R.id.edit_text_school_initialization_form_phone)
    EditText edit_text_phone;

    @BindView(R.id.button_school_initialization_form_register)
    Button button_continue;

    private Context context;
    /**
     * Sampled once in onCreate and never refreshed afterwards.
     */
    private Boolean connected;

    /**
     * Location ids and names from the launching intent; each is null when its extra is absent, and
     * they are copied unchanged into the registration.
     */
    private String stateId;
    private String stateName;
    private String districtId;
    private String districtName;

    private String blockId;
    private String blockName;
    private String villageId;
    private String villageName;

    /**
     * Entries shown by the spinners. validateForm treats an empty category or management list as
     * data that never arrived.
     */
    private ArrayList<String> categoryNames = new ArrayList<>();
    private ArrayList<String> managementNames = new ArrayList<>();
    private ArrayList<String> typeNames = new ArrayList<>();
    private ArrayList<String> classNames = new ArrayList<>();

    private ArrayAdapter<String> categoryAdapter;
    private ArrayAdapter<String> managementAdapter;
    private ArrayAdapter<String> typeAdapter;
    private ArrayAdapter<String> classAdapter;

    /**
     * Map a displayed name back to its server record or id for onClick. Names are the keys, so if
     * two entries share a name, both spinner rows resolve to the one stored last.
     */
    private HashMap<String, SchoolCategory> categoryMap = new HashMap<>();
    private HashMap<String, String> managementMap = new HashMap<>();
    private HashMap<String, String> typeMap = new HashMap<>();

    /**
     * Built afresh on every continue press that passes validation.
     */
    private SchoolRegistration schoolInfo;

    /**
     * Plain back navigation; the toolbar's up arrow is routed here as well.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_initialization_form);

        stateId = getIntent().getStringExtra("STATE_ID");
        stateName = getIntent().getStringExtra("STATE_NAME");
        districtId = getIntent().getStringExtra("DISTRICT_ID");
        districtName = getIntent().getStringExtra("DISTRICT_NAME");
        blockId = getIntent().getStringExtra("BLOCK_ID");
        blockName = getIntent().getStringExtra("BLOCK_NAME");
        villageId = getIntent().getStringExtra("VILLAGE_ID");
        villageName = getIntent().getStringExtra("VILLAGE_NAME");

        // Binding must precede the no-connection message and the setup calls below, because all of
        // them use the bound views.
        ButterKnife.bind(this);

        context = getApplicationContext();

        connected = ApiClient.getInstance(context).isNetworkAvailable();

        // Without a connection, tell the user and offer to reload this screen
        if(!connected){
            LoadingDialogHelper.getInstance(context).showNoConnectionMessage(parent_layout, this, getIntent());
        }

        setupToolbar();
        loadData();
        setupListeners();

    }

    /**
     * The toolbar's up arrow arrives as android.R.id.home and is treated as a back press. Every
     * item still falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item){

        switch (item.getItemId()) {

            case android.R.id.home:

                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the loading dialog and posts the state id to the categories endpoint. On success the
     * response goes to populateCategories, and every failure path dismisses the dialog.
     */
    private void fetchSchoolCategories(String state_id){

        LoadingDialogHelper.getInstance(context).show(getString(R.string.msg_loading), this);

        Map<String, String> postParamsMap = new HashMap<>();
        postParamsMap.put("stateId", state_id);

        ApiClient.getInstance(context).sendRequest(this, "https://registration.example/OnlineWebservices/AndroidAppWebservice.svc/getStateSchoolCategories", postParamsMap, new ApiClient.ApiCallback(){

            @Override
            public void onError() {

                LoadingDialogHelper.getInstance(context).dismiss();
            }

            @Override
            public void onSuccess(JSONObject response) {

                try {

                    populateCategories(response);

                } catch(JSONException e) {

                    // populateCategories skips its own dismiss when it throws, so the dialog is
                    // closed here. The error is shown as a toast and also passed to
                    // ResponseHandler.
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

    /**
     * Parses only when ResponseHandler accepts the response, but dismisses the dialog either way.
     * Expects data.school_categories to be an array that Gson can map onto SchoolCategory objects.
     */
    private void populateCategories(JSONObject response) throws JSONException {

        if(ResponseHandler.getInstance(context).handleResponse(response, this)) {

            JSONArray categories = response.getJSONObject("data").getJSONArray("school_categories");

            // Clearing the names keeps a repeated load from adding duplicate rows. categoryMap is
            // not cleared; entries with the same name are simply overwritten.
            categoryNames.clear();

            Type listType = new TypeToken<ArrayList<SchoolCategory>>(){}.getType();

            ArrayList<SchoolCategory> schoolCategories = new Gson().fromJson(categories.toString(), listType);

            for(SchoolCategory cat : schoolCategories) {

                // The whole category object is kept, not just its id, because updateClassSpinners
                // also needs its class bounds.
                categoryMap.put(cat.getCategoryName(), cat);
                categoryNames.add(cat.getCategoryName());
            }

            categoryAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, categoryNames);
            categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spinner_school_category.setAdapter(categoryAdapter);

            // The new adapter selects its first category, so the class spinners are filled to
            // match it at once.
            updateClassSpinners();
        }

        LoadingDialogHelper.getInstance(context).dismiss();
    }

    /**
     * Follows the same request, dialog and error pattern as fetchSchoolCategories, but asks for
     * the management list of the state.
     */
    private void fetchSchoolManagements(String state_id){

        LoadingDialogHelper.getInstance(context).show(getString(R.string.msg_loading), this);

        Map<String, String> postParamsMap = new HashMap<>();
        postParamsMap.put("stateId", state_id);

        ApiClient.getInstance(context).sendRequest(this, "https://registration.example/OnlineWebservices/AndroidAppWebservice.svc/getStateSchoolManagements", postParamsMap, new ApiClient.ApiCallback(){

            @Override
            public void onError() {

                LoadingDialogHelper.getInstance(context).dismiss();
            }

            @Override
            public void onSuccess(JSONObject response) {

                try {

                    populateManagements(response);

                } catch(JSONException e) {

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

    /**
     * Reads each entry of data.school_managements field by field. A missing id or name throws
     * JSONException, which is reported by the catch in the caller.
     */
    private void populateManagements(JSONObject response) throws JSONException {

        if(ResponseHandler.getInstance(context).handleResponse(response, this)) {

            JSONArray managements = response.getJSONObject("data").getJSONArray("school_managements");

            managementNames.clear();

            for(int i = 0; i < managements.length(); i++) {

                JSONObject management = managements.getJSONObject(i);
                String id = management.getString("school_management_id");
                String name = management.getString("school_management_name");

                // Only the id is needed later, so the map stores id strings keyed by the displayed
                // name.
                managementMap.put(name, id);
                managementNames.add(name);
            }

            managementAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, managementNames);
            managementAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spinner_school_management.setAdapter(managementAdapter);

        }

        LoadingDialogHelper.getInstance(context).dismiss();
    }

    /**
     * setSupportActionBar must come first; until it runs, getSupportActionBar has no bar to
     * configure.
     */
    private void setupToolbar() {

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title_school_initialization_form));
    }

    /**
     * Wires the continue button to validation and hand-off, and the category spinner to the
     * class-range refresh.
     */
    private void setupListeners(){

        button_continue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(validateForm()) {

                    // Free text is trimmed before it is stored, but the location values go in
                    // exactly as they arrived in the intent.
                    schoolInfo = new SchoolRegistration();

                    schoolInfo.setSchoolName(edit_text_school_name.getText().toString().trim());
                    schoolInfo.setPincode(edit_text_pincode.getText().toString().trim());
                    schoolInfo.setStateId(stateId);
                    schoolInfo.setStateName(stateName);
                    schoolInfo.setDistrictId(districtId);
                    schoolInfo.setDistrictName(districtName);
                    schoolInfo.setBlockId(blockId);
                    schoolInfo.setBlockName(blockName);
                    schoolInfo.setVillageId(villageId);
                    schoolInfo.setVillageName(villageName);
                    schoolInfo.setSchoolTypeName(spinner_school_type.getSelectedItem().toString());
                    // Ids are recovered by looking up the displayed name in the maps. validateForm
                    // has already checked that the category and management lists are not empty.
                    schoolInfo.setSchoolTypeId(typeMap.get(schoolInfo.getSchoolTypeName()));
                    schoolInfo.setSchoolCategoryName(spinner_school_category.getSelectedItem().toString());
                    schoolInfo.setSchoolCategoryId(categoryMap.get(schoolInfo.getSchoolCategoryName()).getCategoryId());
                    schoolInfo.setSchoolManagementName(spinner_school_management.getSelectedItem().toString());
                    schoolInfo.setSchoolManagementId(managementMap.get(schoolInfo.getSchoolManagementName()));
                    schoolInfo.setLowestClass(spinner_school_lowest_class.getSelectedItem().toString());
                    schoolInfo.setHighestClass(spinner_school_highest_class.getSelectedItem().toString());
                    schoolInfo.setTotalEnrollment(edit_text_total_enrollment.getText().toString().trim());
                    schoolInfo.setTotalTeachers(edit_text_total_teacher.getText().toString().trim());
                    schoolInfo.setEstablishedYear(spinner_estab_years.getSelectedItem().toString());
                    schoolInfo.setStdCode(edit_text_std_code.getText().toString().trim());
                    schoolInfo.setPhone(edit_text_phone.getText().toString().trim());
                    schoolInfo.setMobile(edit_text_mobile.getText().toString().trim());
                    schoolInfo.setEmail(edit_text_email.getText().toString().trim());

                    // The whole registration travels as a single extra under the key School.
                    Intent intent = new Intent(SchoolInitializationFormActivity.this, PreviewActivity.class);
                    intent.putExtra("School", schoolInfo);
                    startActivity(intent);

                }
            }
        });

        // Every category change recomputes the class range and moves the highest class back to the
        // last entry.
        spinner_school_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                updateClassSpinners();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, so the user sees one error
     * at a time. Text fields get an inline error and focus, while spinner problems get a toast.
     * Returns true only when every check passes.
     */
    private boolean validateForm() {

        boolean valid = false;

        // Clears errors from the previous attempt first, so only the new failure stays marked.
        edit_text_school_name.setError(null);
        edit_text_email.setError(null);
        edit_text_total_enrollment.setError(null);
        edit_text_total_teacher.setError(null);
        edit_text_mobile.setError(null);
        edit_text_phone.setError(null);
        edit_text_pincode.setError(null);
        edit_text_std_code.setError(null);

        String school_name = edit_text_school_name.getText().toString();
        String email = edit_text_email.getText().toString();
        String std_code = edit_text_std_code.getText().toString();
        String total_enrollment = edit_text_total_enrollment.getText().toString();
        String total_teacher = edit_text_total_teacher.getText().toString();
        String phone = edit_text_phone.getText().toString();
        String mobile = edit_text_mobile.getText().toString();
        String pincode = edit_text_pincode.getText().toString();

        // A name of only spaces is not empty, but it trims to length 0 and so gets the
        // minimum-length message. Accepted names trim to 10–100 characters.
        if(TextUtils.isEmpty(school_name)) {

            edit_text_school_name.setError(getString(R.string.error_field_required));
            edit_text_school_name.requestFocus();
        }
        else if(school_name.trim().length() < 10){

            edit_text_school_name.setError(getString(R.string.error_minimum_length_school_name));
            edit_text_school_name.requestFocus();
        }

        else if(school_name.trim().length() > 100){

            edit_text_school_name.setError(getString(R.string.error_maximum_length_school_name));
            edit_text_school_name.requestFocus();
        }
        else if(pincode.trim().length() < 6){

            edit_text_pincode.setError(getString(R.string.error_minimum_length_pincode));
            edit_text_pincode.requestFocus();
        }
        else if (!Pattern.matches("^[1-9][0-9]{5}$", pincode.trim())) {

            edit_text_pincode.setError(getString(R.string.error_invalid_pincode));
            edit_text_pincode.requestFocus();
        }
        else if(categoryNames.isEmpty()){

            Toast.makeText(getApplicationContext(), getString(R.string.error_select_school_category), Toast.LENGTH_LONG).show();
        }
        else if(spinner_school_category.getSelectedItem().toString().equalsIgnoreCase(null)
                || spinner_school_category.getSelectedItem().toString().equalsIgnoreCase("")) {

            Toast.makeText(getApplicationContext(), getString(R.string.error_select_school_category), Toast.LENGTH_LONG).show();
        }
        else if(spinner_school_type.getSelectedItem().toString().equalsIgnoreCase(null)
                || spinner_school_type.getSelectedItem().toString().equalsIgnoreCase("")) {

            Toast.makeText(getApplicationContext(), getString(R.string.error_select_school_type), Toast.LENGTH_LONG).show();
        }
        else if(managementNames.isEmpty()){

            Toast.makeText(getApplicationContext(), getString(R.string.error_select_school_management), Toast.LENGTH_LONG).show();
        }
        else if(spinner_school_management.getSelectedItem().toString().equalsIgnoreCase(null)
                || spinner_school_management.getSelectedItem().toString().equalsIgnoreCase("")) {

            Toast.makeText(getApplicationContext(), getString(R.string.error_select_school_management), Toast.LENGTH_LONG).show();
        }
        else if(spinner_school_lowest_class.getSelectedItem().toString().equalsIgnoreCase(null)
                || spinner_school_lowest_class.getSelectedItem().toString().equalsIgnoreCase("")) {

            Toast.makeText(getApplicationContext(), getString(R.string.error_select_lowest_class), Toast.LENGTH_LONG).show();
        }
        else if(spinner_school_highest_class.getSelectedItem().toString().equalsIgnoreCase(null)
                || spinner_school_highest_class.getSelectedItem().toString().equalsIgnoreCase("")) {

            Toast.makeText(getApplicationContext(), getString(R.string.error_select_highest_class), Toast.LENGTH_LONG).show();
        }
        else if(Integer.parseInt(spinner_school_lowest_class.getSelectedItem().toString()) >= Integer.parseInt(spinner_school_highest_class.getSelectedItem().toString())){

            Toast.makeText(getApplicationContext(), getString(R.string.error_invalid_school_class), Toast.LENGTH_LONG).show();
        }
        else if(TextUtils.isEmpty(total_enrollment)) {

            edit_text_total_enrollment.setError(getString(R.string.error_field_required));
            edit_text_total_enrollment.requestFocus();
        }
        else if(TextUtils.isEmpty(total_teacher)) {

            edit_text_total_teacher.setError(getString(R.string.error_field_required));
            edit_text_total_teacher.requestFocus();
        }
        else if(mobile.trim().length() < 10){

            edit_text_mobile.setError(getString(R.string.error_minimum_length_mobile));
            edit_text_mobile.requestFocus();
        }
        else if (!Pattern.matches("^[7-9][0-9]{9}$", mobile.trim())) {

            edit_text_mobile.setError(getString(R.string.error_invalid_mobile));
            edit_text_mobile.requestFocus();
        }
        else if(!email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")){

            edit_text_email.setError(getString(R.string.error_invalid_email));
            edit_text_email.requestFocus();
        }
        else {

            valid = true;
        }

        return valid;
    }

    /**
     * Types and years are filled at once. The two fetches return later through callbacks, so the
     * category and management spinners stay empty until then.
     */
    private void loadData() {


        loadSchoolTypes();
        fetchSchoolCategories(stateId);
        fetchSchoolManagements(stateId);
        setupEstablishmentYears();
    }

    /**
     * Fills the type spinner from getGenderList, and getGenderMap supplies the name-to-id lookup
     * that onClick uses for the type id.
     */
    private void loadSchoolTypes(){

        typeNames = RegistrationOptions.getGenderList();
        typeMap = RegistrationOptions.getGenderMap();

        typeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, typeNames);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner_school_type.setAdapter(typeAdapter);
    }

    // Limits the class spinners to the range of the selected category, if it defines one
    private void updateClassSpinners(){

        // The category record is found by its displayed name in categoryMap.
        SchoolCategory category = categoryMap.get(spinner_school_category.getSelectedItem().toString());

        // Both bounds must be non-empty to build a range. For example, low 1 and high 8 give
        // getRange(1, 8); otherwise the getMonths list is used.
        if(!category.getLowClass().equalsIgnoreCase("") && !category.getHighClass().equalsIgnoreCase("")){

            classNames = RegistrationOptions.getRange(Integer.parseInt(category.getLowClass()), Integer.parseInt(category.getHighClass()));
        }
        else {

            classNames = RegistrationOptions.getMonths();
        }

        classAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, classNames);
        classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Both class spinners share one adapter, so they always offer the same entries.
        spinner_school_lowest_class.setAdapter(classAdapter);

        int highest = classNames.size();

        // The highest spinner is moved to the last entry, so a new category starts with its full
        // range selected; with 8 entries this is position 7.
        spinner_school_highest_class.setAdapter(classAdapter);
        spinner_school_highest_class.setSelection(highest - 1);
    }

    /**
     * The years come from RegistrationOptions with no server call. The title is shown at the top
     * of the SearchableSpinner's search dialog.
     */
    private void setupEstablishmentYears(){

        ArrayList<String> years = RegistrationOptions.getYears();

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, years);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner_estab_years.setTitle(getString(R.string.msg_select_establishment_year));
        spinner_estab_years.setAdapter(adapter);
    }
}
