/*
 * Shows a paged, filterable list of school registrations fetched from a remote service, with a
 * filter panel that takes the list's place on screen. The location filters form a cascade: state,
 * then district, then block, and from the block both cluster and village. Each spinner's selection
 * requests the next level, and a null id (the "All" row) disables the levels below it. Levels
 * already fixed in UserSession appear as single disabled entries and are never fetched.
 * loadSchools reads the selected ids from fields, so a spinner listener or collectFilterValues
 * must update them before a load, and loaded pages are appended to one shared list that refresh
 * and apply clear first.
 */
package com.jaldeza.udise_school_registration;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;
import com.jaldeza.udise_school_registration.adapter.SchoolRegistrationListAdapter;
import com.jaldeza.udise_school_registration.helpers.ApiClient;
import com.jaldeza.udise_school_registration.helpers.EndlessScrollListener;
import com.jaldeza.udise_school_registration.helpers.LoadingDialogHelper;
import com.jaldeza.udise_school_registration.helpers.RecyclerTouchListener;
import com.jaldeza.udise_school_registration.helpers.RegistrationOptions;
import com.jaldeza.udise_school_registration.helpers.ResponseHandler;
import com.jaldeza.udise_school_registration.model.SchoolRegistration;
import com.jaldeza.udise_school_registration.model.SchoolStatus;
import com.jaldeza.udise_school_registration.model.UserSession;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolListActivity extends AppCompatActivity {
    @BindView(R.id.parent_layout_school_list)
    View parent_layout;
    @BindView(R.id.progress_bar_school_list_school_loading)
    ProgressBar progress_bar_school_loading;

    @BindView(R.id.layout_swipe_refresh_school_list)
    SwipeRefreshLayout layout_swipe_refresh;
    @BindView(R.id.recycler_view_school_list_school_list)
    RecyclerView rv_school_list;
    /**
     * Created in onCreate before setupListeners runs, because the EndlessScrollListener built
     * there takes this manager and needs it non-null.
     */
    private LinearLayoutManager layoutManager;
    private EndlessScrollListener scrollListener;
    /**
     * Receives the schools list in onCreate. Every later change to schools is followed by
     * notifyDataSetChanged on this adapter so the RecyclerView redraws.
     */
    private SchoolRegistrationListAdapter schoolAdapter;

    @BindView(R.id.textview_school_list_empty_view)
    TextView textview_empty;
    @BindView(R.id.layout_school_list_list)
    RelativeLayout layout_school_list;
    @BindView(R.id.layout_school_list_filter)
    RelativeLayout layout_filter;

    @BindView(R.id.toolbar_school_list)
    Toolbar toolbar;

    @BindView(R.id.edit_text_school_list_search)
    EditText edit_text_search;
    @BindView(R.id.edit_text_reg_date_from)
    EditText edit_text_reg_date_from;
    @BindView(R.id.edit_text_reg_date_to)
    EditText edit_text_reg_date_to;
    @BindView(R.id.button_school_list_apply_filter)
    Button btn_apply_filter;
    @BindView(R.id.button_school_list_clear_filter)
    Button btn_clear_filter;

    @BindView(R.id.spinner_school_list_state)
    SearchableSpinner spinner_state;
    @BindView(R.id.spinner_school_list_district)
    SearchableSpinner spinner_district;
    @BindView(R.id.spinner_school_list_block)
    SearchableSpinner spinner_block;
    @BindView(R.id.spinner_school_list_cluster)
    SearchableSpinner spinner_cluster;
    @BindView(R.id.spinner_school_list_village)
    SearchableSpinner spinner_village;

    @BindView(R.id.spinner_school_list_status)
    Spinner spinner_status;
    @BindView(R.id.spinner_school_list_reg_type)
    Spinner spinner_reg_type;

    /**
     * Blocking dialog for full reloads. Each refreshing loadSchools call replaces it with a new
     * instance, and the callbacks dismiss only the instance held at that moment.
     */
    private ProgressDialog progressDialog;

    private Context context;
    private final int firstIndex = 0;
    private final int secondIndex = 1;
    /**
     * Checked once in onCreate. Startup continues and still sends its requests even when this is
     * false.
     */
    private Boolean networkAvailable;
    /**
     * Holds every page loaded since the last clear. The item click handler uses RecyclerView
     * positions as indexes into this list.
     */
    private ArrayList<SchoolRegistration> schools = new ArrayList<SchoolRegistration>();
   

    /**
     * Each *Names list is a spinner's display order. Lists filled from the server always begin
     * with the localized "All" entry.
     */
    private ArrayList<String> stateNames = new ArrayList<String>();
    private ArrayList<String> districtNames = new ArrayList<String>();
    private ArrayList<String> blockNames = new ArrayList<String>();
    private ArrayList<String> clusterNames = new ArrayList<String>();
    private ArrayList<String> villageNames = new ArrayList<String>();
    private ArrayList<String> statusNames = new ArrayList<String>();
    private ArrayList<String> regTypeNames = new ArrayList<String>();

    /**
     * Each *Ids map turns a displayed name back into its id. The maps are keyed by name and only
     * overwritten, never cleared, and "All" maps to null so that choosing it drops that filter
     * level from the request.
     */
    private HashMap<String, String> stateIds = new HashMap<String, String>();
    private HashMap<String, String> districtIds = new HashMap<String, String>();
    private HashMap<String, String> blockIds = new HashMap<String, String>();
    private HashMap<String, String> clusterIds = new HashMap<String, String>();
    private HashMap<String, String> villageIds = new HashMap<String, String>();
    private HashMap<String, String> statusIds = new HashMap<String, String>();
    private HashMap<String, String> regTypeIds = new HashMap<String, String>();

    private ArrayAdapter<String> stateAdapter;
    private ArrayAdapter<String> districtAdapter;
    private ArrayAdapter<String> blockAdapter;
    private ArrayAdapter<String> clusterAdapter;
    private ArrayAdapter<String> villageAdapter;
    private ArrayAdapter<String> statusAdapter;
    private ArrayAdapter<String> regTypeAdapter;

    /**
     * These are the current filter ids that loadSchools sends, where null means no filter at that
     * level. restoreSavedSelection seeds them from the session, and the spinner listeners and
     * collectFilterValues overwrite them.
     */
    private String selectedStateName = null;
    private String selectedStateId = null; //All
    private String selectedDistrictName = null;
    private String selectedDistrictId = null; //All
    private String selectedBlockName = null;
    private String selectedBlockId = null; //All
    private String selectedClusterName = null;
    private String selectedClusterId = null; //All
    private String selectedVillageName = null;
    private String selectedVillageId = null; //All
    private String selectedStatusName = null;
    private String selectedStatusId = null; //All
    private String selectedRegTypeName = null;
    private String selectedRegTypeId = null; //All
    /**
     * Registration date range, held as the text shown in the date fields. Each stays null until a
     * date has been picked and then collected.
     */
    private String fromDate = null;
    private String toDate = null;
    private String searchText;
    /**
     * Never changes from 1, so refresh and apply always restart at the first page. Later pages use
     * the page number that the scroll listener passes in.
     */
    private int currentPage = 1;
    /**
     * Chooses the indicator in loadSchools: true gives the blocking dialog for full reloads, false
     * gives the small progress bar for scroll pages. It starts true, so the first load in onCreate
     * blocks.
     */
    private Boolean isRefreshing = true;

    /**
     * When initializeFilters fixes a level from the session, it sets that level's flag to false.
     * The spinner's next onItemSelected then skips loading the level below, and the listener sets
     * the flag back to true so later user picks cascade normally.
     */
    private Boolean autoLoadStates = true;
    private Boolean autoLoadDistricts = true;
    private Boolean autoLoadBlocks = true;

    //Search filters - Date picker dialog box objects
    private int fromYear, fromMonth, fromDay;
    /**
     * Starting dates for the two pickers. onCreate sets them to today, and nothing updates them
     * afterwards.
     */
    private int toYear, toMonth, toDay;
    /**
     * Ids passed to showDialog and matched in onCreateDialog. They only need to differ from each
     * other.
     */
    static final int TO_DATE_DIALOG_ID = 0;
    static final int FROM_DATE_DIALOG_ID = 1;

    /**
     * Builds the filter spinners from the top down. For each location level, an empty id or name
     * in UserSession means the user may choose it, so the list is fetched. Otherwise the session
     * value becomes the only, disabled entry and the walk goes one level deeper. The walk stops at
     * the first level that is fetched, because the lower levels then arrive through the spinner
     * listeners.
     */
    private void initializeFilters() {

        loadRegistrationTypes();
        loadStatusOptions();
      
        if (UserSession.getInstance(context).getStateId().equalsIgnoreCase("")
                || UserSession.getInstance(context).getStateName().equalsIgnoreCase("")) {
            // Fetching all states starts the cascade at the top. autoLoadStates stays true, so the
            // first state selection loads districts.
            loadStates();
        } else {

            stateIds.put(UserSession.getInstance(context).getStateName(), UserSession.getInstance(context).getStateId());
            stateNames.add(UserSession.getInstance(context).getStateName());
            stateAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, stateNames);
            stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Disabled and not clickable so the session's state cannot be changed. setSelection
            // with false only places the single row at position 0, without animation.
            spinner_state.setEnabled(false);
            spinner_state.setClickable(false);
            spinner_state.setAdapter(stateAdapter);
            spinner_state.setSelection(0, false);
            // The district level is handled explicitly just below, so the state spinner's first
            // selection event must not request districts a second time.
            autoLoadStates = false;


            if (UserSession.getInstance(context).getDistrictId().equalsIgnoreCase("")
                    || UserSession.getInstance(context).getDistrictName().equalsIgnoreCase("")) {
                // The district is open, so the districts of the fixed state are fetched.
                // autoLoadDistricts stays true, so the first district selection then loads blocks.
                loadDistricts(UserSession.getInstance(context).getStateId());
            } else {

                districtIds.put(UserSession.getInstance(context).getDistrictName(), UserSession.getInstance(context).getDistrictId());
                districtNames.add(UserSession.getInstance(context).getDistrictName());
                districtAdapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, districtNames);
                districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_district.setEnabled(false);
                spinner_district.setClickable(false);
                spinner_district.setAdapter(districtAdapter);
                spinner_district.setSelection(0, false);
                // Blocks are loaded or fixed right below, so the district spinner's first
                // selection must not also call loadBlocks.
                autoLoadDistricts = false;


                if (UserSession.getInstance(context).getBlockId().equalsIgnoreCase("")
                        || UserSession.getInstance(context).getBlockName().equalsIgnoreCase("")) {
                    // Loads blocks directly. Their list begins with "All", which has a null id.
                    // When the block spinner reports that first row, its listener calls
                    // loadClusters(null) and loadVillages(null), and both show disabled "All"
                    // entries.
                    loadBlocks(UserSession.getInstance(context).getDistrictId());

                } else {

                    blockIds.put(UserSession.getInstance(context).getBlockName(), UserSession.getInstance(context).getBlockId());
                    blockNames.add(UserSession.getInstance(context).getBlockName());
                    blockAdapter = new ArrayAdapter<String>(this,
                            android.R.layout.simple_spinner_item, blockNames);
                    blockAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner_block.setEnabled(false);
                    spinner_block.setClickable(false);
                    spinner_block.setAdapter(blockAdapter);
                    spinner_block.setSelection(0, false);
                    // Clusters and villages are handled below, so the block spinner's first
                    // selection must not load them again.
                    autoLoadBlocks = false;

                    if (UserSession.getInstance(context).getClusterId().equalsIgnoreCase("")
                            || UserSession.getInstance(context).getClusterName().equalsIgnoreCase("")) {
                        // Clusters are fetched by the fixed block's id. The cluster and village
                        // spinners have no selection listener, so nothing cascades below them.
                        loadClusters(UserSession.getInstance(context).getBlockId());

                    } else {
                        clusterIds.put(UserSession.getInstance(context).getClusterName(), UserSession.getInstance(context).getClusterId());
                        clusterNames.add(UserSession.getInstance(context).getClusterName());
                        clusterAdapter = new ArrayAdapter<String>(this,
                                android.R.layout.simple_spinner_item, clusterNames);
                        clusterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner_cluster.setEnabled(false);
                        spinner_cluster.setClickable(false);
                        spinner_cluster.setAdapter(clusterAdapter);
                        spinner_cluster.setSelection(0, false);
                    }


                    // Villages depend on the block, not the cluster, so this check runs whether or
                    // not the cluster was fixed.
                    if (UserSession.getInstance(context).getVillageId().equalsIgnoreCase("")
                            || UserSession.getInstance(context).getVillageName().equalsIgnoreCase("")) {
                        loadVillages(UserSession.getInstance(context).getBlockId());
                    } else {
                        villageIds.put(UserSession.getInstance(context).getVillageName(), UserSession.getInstance(context).getVillageId());
                        villageNames.add(UserSession.getInstance(context).getVillageName());
                        villageAdapter = new ArrayAdapter<String>(this,
                                android.R.layout.simple_spinner_item, villageNames);
                        villageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner_village.setEnabled(false);
                        spinner_village.setClickable(false);
                        spinner_village.setAdapter(villageAdapter);
                        spinner_village.setSelection(0, false);
                       
                    }

                }

            }

        }

    }

    /**
     * Fetches the status choices, sending no parameters. handleStatusResponse fills the status
     * spinner and dismisses the loading dialog shown here, and every failure path dismisses it as
     * well.
     */
    private void loadStatusOptions() {
        LoadingDialogHelper.getInstance(context).show(getString(R.string.msg_loading), SchoolListActivity.this);

        final Map<String, String> params = new HashMap<String, String>();
        final String url = "https://sdms.udise.in/UDISEOnlineWebservices/UDISEOnlineAndroidAppWebservice.svc/getInitializedSchoolStatus";

        final ApiClient apiClient = ApiClient.getInstance(context);
        apiClient.sendRequest(SchoolListActivity.this, url, params, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // On a normal return the handler dismisses the loading dialog itself. The
                    // catch blocks below dismiss it when parsing throws before that point.
                    handleStatusResponse(response);
                } catch (JSONException je) {
                    LoadingDialogHelper.getInstance(context).dismiss();
                    Toast.makeText(context,je.getMessage(),Toast.LENGTH_LONG).show();
                    ResponseHandler.getInstance(context).handleException(je);
                } catch (Exception e) {
                    LoadingDialogHelper.getInstance(context).dismiss();
                    Toast.makeText(context,e.getMessage(),Toast.LENGTH_LONG).show();
                    ResponseHandler.getInstance(context).handleException(e);
                }
            }

            @Override
            public void onError() {
                LoadingDialogHelper.getInstance(context).dismiss();
            }
        });
    }

    /**
     * Registration types come from RegistrationOptions rather than from a request, so this spinner
     * is filled synchronously. Both fields are reassigned to whatever RegistrationOptions returns.
     */
    private void loadRegistrationTypes() {
        regTypeIds = RegistrationOptions.getUserTypeMap();
        regTypeNames = RegistrationOptions.getUserTypeList();

        regTypeAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, regTypeNames);
        regTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner_reg_type.setAdapter(regTypeAdapter);
    }

    /**
     * Fetches every state and runs only when the session has no state. handleStatesResponse
     * installs the list with "All" first, and the state listener cascades from it.
     */
    private void loadStates() {
        LoadingDialogHelper.getInstance(context).show(getString(R.string.msg_loading), SchoolListActivity.this);

        final Map<String, String> params = new HashMap<String, String>();
        final String url = "https://sdms.udise.in/UDISEOnlineWebservices/UDISEOnlineAndroidAppWebservice.svc/getAllState";

        final ApiClient apiClient = ApiClient.getInstance(context);
        apiClient.sendRequest(SchoolListActivity.this, url, params, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    handleStatesResponse(response);
                } catch (JSONException je) {
                    LoadingDialogHelper.getInstance(context).dismiss();
                    Toast.makeText(context,je.getMessage(),Toast.LENGTH_LONG).show();
                    ResponseHandler.getInstance(context).handleException(je);
                } catch (Exception e) {
                    LoadingDialogHelper.getInstance(context).dismiss();
                    Toast.makeText(context,e.getMessage(),Toast.LENGTH_LONG).show();
                    ResponseHandler.getInstance(context).handleException(e);
                }
            }

            @Override
            public void onError() {
                LoadingDialogHelper.getInstance(context).dismiss();
            }
        });
    }

    /**
     * Copies the current widget values into the fields that loadSchools sends, so it must run
     * before each apply or refresh load. The search and date fields are read only here. A spinner
     * with no selection, for example before its list has arrived, keeps the previous id, and an
     * empty date field keeps the previous date.
     */
    private void collectFilterValues() {

        // An empty search box becomes "" rather than keeping the previous text, so clearing the
        // box clears the search on the next load.
        if (!(edit_text_search.getText().toString().equalsIgnoreCase("")) && !(edit_text_search.getText().toString().equalsIgnoreCase(null))) {
            searchText = edit_text_search.getText().toString();
        } else {
            searchText = "";
        }

        if (spinner_state.getSelectedItem() != null && !(spinner_state.getSelectedItem().toString().equalsIgnoreCase(null)) && !(spinner_state.getSelectedItem().toString().equalsIgnoreCase(""))) {
            selectedStateName = spinner_state.getSelectedItem().toString();
            // The id comes from the name-to-id map. For example, selecting "All" looks up null,
            // which removes the state from the request.
            selectedStateId = stateIds.get(selectedStateName);
        }

        if (spinner_district.getSelectedItem() != null && !(spinner_district.getSelectedItem().toString().equalsIgnoreCase(null)) && !(spinner_district.getSelectedItem().toString().equalsIgnoreCase(""))) {
            selectedDistrictName = spinner_district.getSelectedItem().toString();
            selectedDistrictId = districtIds.get(selectedDistrictName);
        }


        if (spinner_block.getSelectedItem() != null && !(spinner_block.getSelectedItem().toString().equalsIgnoreCase(null)) && !(spinner_block.getSelectedItem().toString().equalsIgnoreCase(""))) {
            selectedBlockName = spinner_block.getSelectedItem().toString();
            selectedBlockId = blockIds.get(selectedBlockName);
        }

        if (spinner_cluster.getSelectedItem() != null && !(spinner_cluster.getSelectedItem().toString().equalsIgnoreCase(null)) && !(spinner_cluster.getSelectedItem().toString().equalsIgnoreCase(""))) {
            selectedClusterName = spinner_cluster.getSelectedItem().toString();
            selectedClusterId = clusterIds.get(selectedClusterName);
        }

        if (spinner_village.getSelectedItem() != null && !(spinner_village.getSelectedItem().toString().equalsIgnoreCase(null)) && !(spinner_village.getSelectedItem().toString().equalsIgnoreCase(""))) {
            selectedVillageName = spinner_village.getSelectedItem().toString();
            selectedVillageId = villageIds.get(selectedVillageName);
        }
        if (spinner_status.getSelectedItem() != null && !(spinner_status.getSelectedItem().toString().equalsIgnoreCase(null)) && !(spinner_status.getSelectedItem().toString().equalsIgnoreCase(""))) {
            selectedStatusName = spinner_status.getSelectedItem().toString();
            // Status uses the same lookup, so "All" here sends a null status once a filter has
            // been applied.
            selectedStatusId = statusIds.get(selectedStatusName);
        }

        // The registration-type id is looked up in the map supplied by RegistrationOptions in
        // loadRegistrationTypes.
        if (!(spinner_reg_type.getSelectedItem().toString().equalsIgnoreCase(null)) && !(spinner_reg_type.getSelectedItem().toString().equalsIgnoreCase(""))) {
            selectedRegTypeName = spinner_reg_type.getSelectedItem().toString();
            selectedRegTypeId = regTypeIds.get(selectedRegTypeName);
        }

        if (!(edit_text_reg_date_from.getText().toString().equalsIgnoreCase("")) && !(edit_text_reg_date_from.getText().toString().equalsIgnoreCase(null))) {
            // The date is taken exactly as shown: dd-MM-yyyy followed by the trailing space the
            // picker listeners add.
            fromDate = edit_text_reg_date_from.getText().toString();
        }

        if (!(edit_text_reg_date_to.getText().toString().equalsIgnoreCase("")) && !(edit_text_reg_date_to.getText().toString().equalsIgnoreCase(null))) {
            toDate = edit_text_reg_date_to.getText().toString();
        }

    }

    /**
     * Seeds the id fields from UserSession before the first loadSchools in onCreate, so the
     * opening list is already limited to the user's fixed levels. A level counts as fixed only
     * when both its id and its name are non-empty, the same test initializeFilters uses.
     */
    private void restoreSavedSelection() {

        if (UserSession.getInstance(context).getStateId().equalsIgnoreCase("")
                || UserSession.getInstance(context).getStateName().equalsIgnoreCase("")) {

        } else {
            selectedStateId = UserSession.getInstance(context).getStateId();
        }

        if (UserSession.getInstance(context).getDistrictId().equalsIgnoreCase("")
                || UserSession.getInstance(context).getDistrictName().equalsIgnoreCase("")) {

        } else {
            selectedDistrictId = UserSession.getInstance(context).getDistrictId();
        }

        if (UserSession.getInstance(context).getBlockId().equalsIgnoreCase("")
                || UserSession.getInstance(context).getBlockName().equalsIgnoreCase("")) {

        } else {
            selectedBlockId = UserSession.getInstance(context).getBlockId();
        }

        if (UserSession.getInstance(context).getClusterId().equalsIgnoreCase("")
                || UserSession.getInstance(context).getClusterName().equalsIgnoreCase("")) {

        } else {
            selectedClusterId = UserSession.getInstance(context).getClusterId();
        }

        if (UserSession.getInstance(context).getVillageId().equalsIgnoreCase("")
                || UserSession.getInstance(context).getVillageName().equalsIgnoreCase("")) {

        } else {
            selectedVillageId = UserSession.getInstance(context).getVillageId();
        }

        // The first load asks for every status through RegistrationOptions.allValue. Loads after
        // an apply or refresh send the status spinner's looked-up id instead.
        selectedStatusId = RegistrationOptions.allValue;
    }


    /**
     * Needs the toolbar to be bound first. onOptionsItemSelected routes the home-as-up arrow to
     * onBackPressed.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title_school_list));
    }

    /**
     * Wires the location cascade, paging, refresh, filter buttons, date fields and item clicks.
     * onCreate calls it after the first loadSchools and before initializeFilters, so the spinner
     * listeners are in place when the filter lists arrive.
     */
    private void setupListeners() {
        spinner_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The id is recorded as soon as a state is selected, so the next scroll load uses
                // it even before Apply is pressed.
                selectedStateName = spinner_state.getSelectedItem().toString();
                selectedStateId = stateIds.get(selectedStateName);

                if(autoLoadStates){
                    // With a null id (the "All" row), loadDistricts sends no request and shows a
                    // single disabled "All" district entry.
                    loadDistricts(selectedStateId);
                }
                // Re-arms the cascade after a first event was skipped, so every later selection
                // reloads districts.
                autoLoadStates = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedDistrictName = spinner_district.getSelectedItem().toString();
                selectedDistrictId = districtIds.get(selectedDistrictName);

                if(autoLoadDistricts){
                    loadBlocks(selectedDistrictId);
                }
                autoLoadDistricts = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedBlockName = spinner_block.getSelectedItem().toString();
                selectedBlockId = blockIds.get(selectedBlockName);
                if(autoLoadBlocks){
                    loadClusters(selectedBlockId);
                    // Clusters and villages are both keyed only on the block, so a new block
                    // reloads both lists.
                    loadVillages(selectedBlockId);
                }
                autoLoadBlocks = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The listener supplies the page number. These loads use the small progress bar and append
        // to schools.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                isRefreshing = false;
                loadSchools(page);
            }
        };

        rv_school_list.addOnScrollListener(scrollListener);

        layout_swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Refresh starts over: the list is cleared first so page 1 replaces the old rows
                // instead of adding to them, then the filters are reread before loading.
                isRefreshing = true;
                schools.clear();
                schoolAdapter.notifyDataSetChanged();
                collectFilterValues();
                loadSchools(currentPage);
            }
        });

        btn_apply_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRefreshing = true;
                schools.clear();
                schoolAdapter.notifyDataSetChanged();
                // Switches back to the list so the filtered results are visible while they load.
                showSchoolList();
                collectFilterValues();
                loadSchools(currentPage);
            }
        });

        btn_clear_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Restarts this activity with its own intent. Every field, spinner and date picker
                // returns to its initial state, and the filters are rebuilt from the session.
                Intent intent = getIntent();
                startActivity(intent);
                finish();
            }
        });

        edit_text_reg_date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showDialog reaches onCreateDialog with this id.
                showDialog(FROM_DATE_DIALOG_ID);
            }
        });

        edit_text_reg_date_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(TO_DATE_DIALOG_ID);
            }
        });

        rv_school_list.addOnItemTouchListener(new RecyclerTouchListener(context,new RecyclerTouchListener.ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The touch position is used directly as an index into schools, so the adapter's
                // rows must stay in the same order as this list.
                SchoolRegistration schoolRegDetails = schools.get(position);
                Intent intentViewSchoolStatus =new Intent(SchoolListActivity.this,ViewStatusActivity.class);
                // The registration id is passed under the "regID" key, which the receiving
                // activity must read with the same key.
                intentViewSchoolStatus.putExtra("regID",schoolRegDetails.getRegistrationId());
                startActivity(intentViewSchoolStatus);
            }
        }));
    }

    /**
     * INVISIBLE rather than GONE keeps each panel's layout space. isFilterVisible and
     * isSchoolListVisible test these same visibility values.
     */
    private void showSchoolList() {
        getSupportActionBar().setTitle(getString(R.string.title_school_list));
        layout_filter.setVisibility(View.INVISIBLE);
        layout_school_list.setVisibility(View.VISIBLE);
    }

    private void showFilterPanel() {
        getSupportActionBar().setTitle(getString(R.string.title_refine));
        layout_filter.setVisibility(View.VISIBLE);
        layout_school_list.setVisibility(View.INVISIBLE);
    }

    private boolean isFilterVisible() {
        return (layout_filter.getVisibility()==View.VISIBLE);
    }

    private boolean isSchoolListVisible() {
        return (layout_school_list.getVisibility()==View.VISIBLE);
    }

    /**
     * A non-null state id fetches that state's districts, and handleDistrictsResponse fills and
     * enables the spinner. A null id, meaning all states, skips the request and leaves only a
     * disabled "All" row, so districts cannot narrow a search until a state is chosen.
     */
    private void loadDistricts(String stateId) {
        if (stateId!=null) {
            LoadingDialogHelper.getInstance(context).show(getString(R.string.msg_loading), SchoolListActivity.this);

            final Map<String, String> params = new HashMap<String, String>();
            params.put("stateId", stateId);
            final String url = "https://sdms.udise.in/UDISEOnlineWebservices/UDISEOnlineAndroidAppWebservice.svc/getAllDistrictsOfState";

            final ApiClient apiClient = ApiClient.getInstance(context);
            apiClient.sendRequest(SchoolListActivity.this, url, params, new ApiClient.ApiCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        handleDistrictsResponse(response);
                    } catch (JSONException je) {
                        LoadingDialogHelper.getInstance(context).dismiss();
                        Toast.makeText(context,je.getMessage(),Toast.LENGTH_LONG).show();
                        ResponseHandler.getInstance(context).handleException(je);
                    } catch (Exception e) {
                        LoadingDialogHelper.getInstance(context).dismiss();
                        Toast.makeText(context,e.getMessage(),Toast.LENGTH_LONG).show();
                        ResponseHandler.getInstance(context).handleException(e);
                    }
                }

                @Override
                public void onError() {
                    LoadingDialogHelper.getInstance(context).dismiss();
                }
            });
        } else {
            // Only the display list is reset; the ids map keeps its older entries. "All" is mapped
            // to null, so looking it up clears the district filter.
            districtNames.clear();
            districtIds.put(getString(R.string.msg_all),null);
            districtNames.add(getString(R.string.msg_all));
            districtAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, districtNames);
            districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_district.setTitle(getString(R.string.msg_select_district));
            spinner_district.setAdapter(districtAdapter);
            spinner_district.setEnabled(false);
            spinner_district.setClickable(false);
        }
    }

    /**
     * Same pattern one level down: a district id fetches its blocks, and a null id leaves only a
     * disabled "All" row.
     */
    private void loadBlocks(String districtId) {
        if (districtId!=null) {
            LoadingDialogHelper.getInstance(context).show(getString(R.string.msg_loading), SchoolListActivity.this);

            final Map<String, String> params = new HashMap<String, String>();
            params.put("districtId", districtId);
            final String url = "https://sdms.udise.in/UDISEOnlineWebservices/UDISEOnlineAndroidAppWebservice.svc/getAllBlocksOfDistrict";

            final ApiClient apiClient = ApiClient.getInstance(context);
            apiClient.sendRequest(SchoolListActivity.this, url, params, new ApiClient.ApiCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        handleBlocksResponse(response);
                    } catch (JSONException je) {
                        LoadingDialogHelper.getInstance(context).dismiss();
                        Toast.makeText(context,je.getMessage(),Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        LoadingDialogHelper.getInstance(context).dismiss();
                        Toast.makeText(context,e.getMessage(),Toast.LENGTH_LONG).show();
                        ResponseHandler.getInstance(context).handleException(e);
                    }
                }

                @Override
                public void onError() {
                    LoadingDialogHelper.getInstance(context).dismiss();
                }
            });
        } else {
            blockNames.clear();
            blockIds.put(getString(R.string.msg_all),null);
            blockNames.add(getString(R.string.msg_all));
            blockAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, blockNames);
            blockAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_block.setTitle(getString(R.string.msg_select_block));
            spinner_block.setAdapter(blockAdapter);
            spinner_block.setEnabled(false);
            spinner_block.setClickable(false);
        }
    }

    /**
     * Fetches the clusters of a block. For a null block it shows a disabled "All" row, so no
     * cluster filter can be picked.
     */
    private void loadClusters(String blockId) {
        if (blockId!=null) {
            LoadingDialogHelper.getInstance(context).show(getString(R.string.msg_loading), SchoolListActivity.this);

            final Map<String, String> params = new HashMap<String, String>();
            params.put("blockId", blockId);
            final String url = "https://sdms.udise.in/UDISEOnlineWebservices/UDISEOnlineAndroidAppWebservice.svc/getAllClustersOfBlock";

            final ApiClient apiClient = ApiClient.getInstance(context);
            apiClient.sendRequest(SchoolListActivity.this, url, params, new ApiClient.ApiCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        handleClustersResponse(response);
                    } catch (JSONException je) {
                        LoadingDialogHelper.getInstance(context).dismiss();
                        Toast.makeText(context,je.getMessage(),Toast.LENGTH_LONG).show();
                        ResponseHandler.getInstance(context).handleException(je);
                    } catch (Exception e) {
                        LoadingDialogHelper.getInstance(context).dismiss();
                        Toast.makeText(context,e.getMessage(),Toast.LENGTH_LONG).show();
                        ResponseHandler.getInstance(context).handleException(e);
                    }
                }

                @Override
                public void onError() {
                    LoadingDialogHelper.getInstance(context).dismiss();
                }
            });
        } else {
            clusterNames.clear();
            clusterIds.put(getString(R.string.msg_all),null);
            clusterNames.add(getString(R.string.msg_all));
            clusterAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, clusterNames);
            clusterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_cluster.setTitle(getString(R.string.msg_select_cluster));
            spinner_cluster.setAdapter(clusterAdapter);
            spinner_cluster.setEnabled(false);
            spinner_cluster.setClickable(false);
        }
    }

    /**
     * Villages are requested by block id, the same key as clusters, so both lists change together
     * whenever the block changes.
     */
    private void loadVillages(String blockId) {
        if (blockId!=null) {
            LoadingDialogHelper.getInstance(context).show(getString(R.string.msg_loading), SchoolListActivity.this);

            final Map<String, String> params = new HashMap<String, String>();
            params.put("blockId", blockId);
            final String url = "https://sdms.udise.in/UDISEOnlineWebservices/UDISEOnlineAndroidAppWebservice.svc/getAllVillagesOfBlock";

            final ApiClient apiClient = ApiClient.getInstance(context);
            apiClient.sendRequest(SchoolListActivity.this, url, params, new ApiClient.ApiCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        handleVillagesResponse(response);
                    } catch (JSONException je) {
                        LoadingDialogHelper.getInstance(context).dismiss();
                        Toast.makeText(context,je.getMessage(),Toast.LENGTH_LONG).show();
                        ResponseHandler.getInstance(context).handleException(je);
                    } catch (Exception e) {
                        LoadingDialogHelper.getInstance(context).dismiss();
                        Toast.makeText(context,e.getMessage(),Toast.LENGTH_LONG).show();
                        ResponseHandler.getInstance(context).handleException(e);
                    }
                }

                @Override
                public void onError() {
                    LoadingDialogHelper.getInstance(context).dismiss();
                }
            });
        } else {
            villageNames.clear();
            villageIds.put(getString(R.string.msg_all),null);
            villageNames.add(getString(R.string.msg_all));
            villageAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, villageNames);
            villageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_village.setTitle(getString(R.string.msg_select_village));
            spinner_village.setAdapter(villageAdapter);
            spinner_village.setEnabled(false);
            spinner_village.setClickable(false);
        }
    }

    /**
     * Back first closes the filter panel. It leaves the activity only when the list is showing.
     */
    @Override
    public void onBackPressed() {
        if (isFilterVisible()) {
            showSchoolList();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Order matters here. Views are bound before any are used. The RecyclerView gets its layout
     * manager before setupListeners builds the scroll listener with it. restoreSavedSelection runs
     * before the first loadSchools, so that load already carries the session's ids.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_list);

        // The application context is what the singletons and toasts receive, while dialogs receive
        // the activity itself.
        context = getApplicationContext();


        ButterKnife.bind(this);


        layoutManager = new LinearLayoutManager(this);
        rv_school_list.setLayoutManager(layoutManager);
        schoolAdapter = new SchoolRegistrationListAdapter(context, schools);
        rv_school_list.setAdapter(schoolAdapter);

        networkAvailable = ApiClient.getInstance(context).isNetworkAvailable();
        if (!networkAvailable) {
            // Only a message is shown here; the code below still runs and sends its requests.
            LoadingDialogHelper.getInstance(context).showNoConnectionMessage(parent_layout,this,getIntent());
        }

        // Get current date by calender
        final Calendar c = Calendar.getInstance();
        // Both pickers start at today's date, and these values are read only when each dialog is
        // first created.
        fromYear = c.get(Calendar.YEAR);
        fromMonth = c.get(Calendar.MONTH);
        fromDay = c.get(Calendar.DAY_OF_MONTH);
        // Get current date by calender
        toYear = c.get(Calendar.YEAR);
        toMonth = c.get(Calendar.MONTH);
        toDay = c.get(Calendar.DAY_OF_MONTH);

        setupToolbar();
        restoreSavedSelection();
        // isRefreshing starts true, so this first load shows the blocking dialog.
        loadSchools(currentPage);
        setupListeners();

        // Runs last, because its responses are handled through the listeners installed above.
        initializeFilters();
      

    }

    /**
     * Activity's managed-dialog mechanism calls this from showDialog. Each dialog is created once
     * per id and then reused, so a picker reopens on the date last chosen rather than on today.
     * Unknown ids return null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case TO_DATE_DIALOG_ID:
                // set date picker as current date
                return new DatePickerDialog(this, toDateListener,
                        toYear,toMonth,toDay);
            case FROM_DATE_DIALOG_ID:
                // set date picker as current date
                return new DatePickerDialog(this, fromDateListener,
                        fromYear, fromMonth,fromDay);
        }
        return null;
    }

    /**
     * Writes the chosen end date into the to field. The value reaches a request only the next time
     * collectFilterValues runs.
     */
    DatePickerDialog.OnDateSetListener toDateListener =
            new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    // DatePicker months are zero-based, so one is added before formatting. For
                    // example, day 7 and month index 8 give "07-09-" followed by the year and a
                    // trailing space.
                    monthOfYear = monthOfYear + 1;
                    // Show selected date as dd-MM-yyyy
                    String dateText = (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth)
                            + "-" + (monthOfYear < 10 ? "0" + monthOfYear : monthOfYear)
                            + "-" + year + " ";

                    edit_text_reg_date_to.setText(dateText);

                }
            };

    DatePickerDialog.OnDateSetListener fromDateListener =
            new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    // Same formatting as the to-date listener, written into the from field.
                    monthOfYear = monthOfYear + 1;
                    // Show selected date as dd-MM-yyyy
                    String dateText = (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth)
                            + "-" + (monthOfYear < 10 ? "0" + monthOfYear : monthOfYear)
                            + "-" + year + " ";

                    edit_text_reg_date_from.setText(dateText);

                }
            };

    /**
     * Inflates the menu that supplies the filter toggle handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_school_list, menu);
        return true;
    }

    /**
     * Handles the home item and the filter item here, and still passes every item, these two
     * included, to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }

        if (item.getItemId() == R.id.menu_filter_school_list) {

            if (isFilterVisible()) {
                showSchoolList();
            } else if (isSchoolListVisible()) {
                showFilterPanel();
            }

        }

        return super.onOptionsItemSelected(item);
    }

    //Loads one page of schools matching the current filters
    private void loadSchools(int pageNumber) {

        // Full reloads use a blocking, non-cancelable dialog. Scroll loads only show the small
        // progress bar, so the list stays usable.
        if (isRefreshing) {
            progressDialog = new ProgressDialog(SchoolListActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.msg_loading));
            progressDialog.show();
        } else {
            progress_bar_school_loading.setVisibility(View.VISIBLE);
        }

        final String page = Integer.toString(pageNumber);

        // Every filter is sent on every request, including null values for levels set to "All" or
        // not yet chosen. How null values are sent is up to ApiClient.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("state_id", selectedStateId);
        params.put("district_id", selectedDistrictId);
        params.put("block_id", selectedBlockId);
        params.put("cluster_id", selectedClusterId);
        params.put("village_id", selectedVillageId);
        params.put("status", selectedStatusId);
        params.put("type", selectedRegTypeId);
        params.put("from_date", fromDate);
        params.put("to_date", toDate);
        params.put("search_text", searchText);
        params.put("page", page);

        // Rows are sorted by ID, descending, with 20 rows per page, so successive pages appended
        // to schools continue in one order.
        params.put("sort_column", "ID");
        params.put("sort_direction", "DESC");
        params.put("row_limit", "20");

        final String url = "https://sdms.udise.in/UDISEOnlineWebservices/UDISEOnlineAndroidAppWebservice.svc/getInitializedSchools";

        final ApiClient apiClient = ApiClient.getInstance(context);
        // On success, handleSchoolsResponse hides every indicator. A network error resets all
        // three here, including the swipe-refresh spinner.
        apiClient.sendRequest(SchoolListActivity.this, url, params, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    handleSchoolsResponse(response);

                } catch (JSONException je) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(context,je.getMessage(),Toast.LENGTH_LONG).show();
                    ResponseHandler.getInstance(context).handleException(je);
                } catch (Exception e) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(context,e.getMessage(),Toast.LENGTH_LONG).show();
                    ResponseHandler.getInstance(context).handleException(e);
                }
            }

            @Override
            public void onError() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progress_bar_school_loading.setVisibility(View.GONE);
                layout_swipe_refresh.setRefreshing(false);
            }
        });
    }

    //Parsing the JSON data
    private void handleSchoolsResponse(JSONObject response) throws JSONException {

       
        // ResponseHandler decides whether the response counts as a success. When it does not,
        // nothing is added, but the indicators below are still hidden, so a failed response does
        // not leave the screen blocked.
        boolean success = ResponseHandler.getInstance(context).handleResponse(response, SchoolListActivity.this);
        if (success) {
            JSONObject data = response.getJSONObject("data");
            JSONArray schoolArray = data.getJSONArray("schools");

            Type schoolListType=new TypeToken<ArrayList<SchoolRegistration>>(){}.getType();
            ArrayList<SchoolRegistration> pageSchools = new Gson().fromJson(schoolArray.toString(),schoolListType);

            // Appends rather than replaces: full reloads clear schools before their request, and
            // scroll pages add to the end.
            schools.addAll(pageSchools);


            // The empty message depends on the whole list, so an empty later page leaves it
            // hidden. It appears only when nothing has loaded since the last clear.
            if (schools.isEmpty()) {
                textview_empty.setVisibility(View.VISIBLE);
            } else {
                textview_empty.setVisibility(View.GONE);
            }
            schoolAdapter.notifyDataSetChanged();

        }
        // Each indicator is hidden only if it is showing, because this handler serves both
        // refreshing and scroll loads.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (progress_bar_school_loading.getVisibility() == View.VISIBLE) {
            progress_bar_school_loading.setVisibility(View.GONE);
        }

        if (layout_swipe_refresh.isRefreshing()) {
            layout_swipe_refresh.setRefreshing(false);
        }

       
    }
   
    

    /**
     * Rebuilds the district list with "All" first and then the districts in response order,
     * installs a new adapter and enables the spinner. With the new adapter in place, the district
     * listener can run against the new list and load blocks. A malformed entry throws out of the
     * loop before the adapter is replaced, and the caller's catch dismisses the loading dialog.
     */
    private void handleDistrictsResponse(JSONObject response) throws JSONException {
        Boolean success = ResponseHandler.getInstance(context).handleResponse(response, SchoolListActivity.this);
        if (success) {
            JSONObject data = response.getJSONObject("data");
            JSONArray districtArray = data.getJSONArray("districts");

            String district_name = null;
            String district_id = null;
            JSONObject eachDistrict = null;

            districtNames.clear();
            districtIds.put(getString(R.string.msg_all),null);
            districtNames.add(getString(R.string.msg_all));
            
            for (int i = 0; i < districtArray.length(); i++) {
            	
                eachDistrict = districtArray.getJSONObject(i);

                district_id = eachDistrict.getString("district_id");
                district_name = eachDistrict.getString("district_name");

                // A repeated district name overwrites its earlier id while the name is listed
                // twice, so both rows resolve to the last id.
                districtIds.put(district_name, district_id);
                districtNames.add(district_name);

            }
            districtAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, districtNames);
            districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_district.setTitle(getString(R.string.msg_select_district));
            spinner_district.setAdapter(districtAdapter);
            spinner_district.setEnabled(true);
            spinner_district.setClickable(true);

        }
        // Dismissed whether or not the response succeeded, balancing the show in loadDistricts.
        LoadingDialogHelper.getInstance(context).dismiss();
    }

    /**
     * Same as the district handler, applied to blocks: an "All" row, then the blocks in response
     * order. A non-success response leaves the previous list and adapter in place.
     */
    private void handleBlocksResponse(JSONObject response) throws JSONException {
        Boolean success = ResponseHandler.getInstance(context).handleResponse(response, SchoolListActivity.this);
        if (success) {
            JSONObject data = response.getJSONObject("data");
            JSONArray blockArray = data.getJSONArray("blocks");

            String block_name = null;
            String block_id = null;
            JSONObject eachBlock = null;

            blockNames.clear();
            blockIds.put(getString(R.string.msg_all),null);
            blockNames.add(getString(R.string.msg_all));
            
            for (int i = 0; i < blockArray.length(); i++) {


                eachBlock = blockArray.getJSONObject(i);
                block_id = eachBlock.getString("block_id");
                block_name = eachBlock.getString("block_name");
                blockIds.put(block_name, block_id);
                blockNames.add(block_name);

            }
            blockAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, blockNames);
            blockAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_block.setTitle(getString(R.string.msg_select_block));
            spinner_block.setAdapter(blockAdapter);
            spinner_block.setEnabled(true);
            spinner_block.setClickable(true);

        }
        LoadingDialogHelper.getInstance(context).dismiss();
    }

    /**
     * Unlike the district and block handlers, this one parses each cluster entry in its own try,
     * so a malformed entry is skipped and the remaining clusters are still listed.
     */
    private void handleClustersResponse(JSONObject response) throws JSONException {
        Boolean success = ResponseHandler.getInstance(context).handleResponse(response, SchoolListActivity.this);
        if (success) {
            JSONObject data = response.getJSONObject("data");
            JSONArray clusterArray = data.getJSONArray("clusters");

            String cluster_name = null;
            String cluster_id = null;
            JSONObject eachCluster = null;

            clusterNames.clear();
            clusterIds.put(getString(R.string.msg_all),null);
            clusterNames.add(getString(R.string.msg_all));
            
            for (int i = 0; i < clusterArray.length(); i++) {


                // Both puts come after both reads, so an entry missing either field adds nothing
                // to the map or the list.
                try {
                    eachCluster = clusterArray.getJSONObject(i);
                    cluster_id = eachCluster.getString("cluster_id");
                    cluster_name = eachCluster.getString("cluster_name");
                    clusterIds.put(cluster_name, cluster_id);
                    clusterNames.add(cluster_name);
                } catch (JSONException je) {
                }
            }
            clusterAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, clusterNames);
            clusterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_cluster.setTitle(getString(R.string.msg_select_cluster));
            spinner_cluster.setAdapter(clusterAdapter);
            spinner_cluster.setEnabled(true);
            spinner_cluster.setClickable(true);
        }
        LoadingDialogHelper.getInstance(context).dismiss();
    }

    /**
     * Same per-entry tolerance as the cluster handler, filling the village spinner with the
     * block's villages.
     */
    private void handleVillagesResponse(JSONObject response) throws JSONException {
        Boolean success = ResponseHandler.getInstance(context).handleResponse(response, SchoolListActivity.this);
        if (success) {
            JSONObject data = response.getJSONObject("data");
            JSONArray villageArray = data.getJSONArray("villages");

            String village_name = null;
            String village_id = null;
            JSONObject eachVillage = null;

            villageNames.clear();
            villageIds.put(getString(R.string.msg_all),null);
            villageNames.add(getString(R.string.msg_all));
            
            for (int i = 0; i < villageArray.length(); i++) {


                try {
                    eachVillage = villageArray.getJSONObject(i);
                    village_id = eachVillage.getString("village_id");
                    village_name = eachVillage.getString("village_name");
                    villageIds.put(village_name, village_id);
                    villageNames.add(village_name);
                } catch (JSONException je) {
                }
            }
            villageAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, villageNames);
            villageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_village.setTitle(getString(R.string.msg_select_village));
            spinner_village.setAdapter(villageAdapter);
            spinner_village.setEnabled(true);
            spinner_village.setClickable(true);
        }
        LoadingDialogHelper.getInstance(context).dismiss();
    }

    /**
     * Fills the state spinner, which happens only when the session has no state. "All" comes first
     * with a null id, so the first reported selection makes the state listener show a disabled
     * "All" district row.
     */
    private void handleStatesResponse(JSONObject response) throws JSONException {
        Boolean success = ResponseHandler.getInstance(context).handleResponse(response, SchoolListActivity.this);
        if (success) {
            JSONObject data = response.getJSONObject("data");
            JSONArray stateArray = data.getJSONArray("states");

            String state_name = null;
            String state_id = null;
            JSONObject eachState = null;

            stateNames.clear();
            stateIds.put(getString(R.string.msg_all),null);
            stateNames.add(getString(R.string.msg_all));
            
            for (int i = 0; i < stateArray.length(); i++) {


                eachState = stateArray.getJSONObject(i);
                state_id = eachState.getString("state_id");
                state_name = eachState.getString("state_name");
                stateIds.put(state_name, state_id);
                stateNames.add(state_name);

            }
            stateAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, stateNames);
            stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_state.setTitle(getString(R.string.msg_select_state));
            spinner_state.setAdapter(stateAdapter);
            spinner_state.setEnabled(true);
            spinner_state.setClickable(true);

        }
        LoadingDialogHelper.getInstance(context).dismiss();
    }
    /**
     * Status options are decoded with Gson into SchoolStatus objects instead of being read field
     * by field. This handler never enables or disables the spinner, and "All" maps to null as it
     * does for the location levels.
     */
    private void handleStatusResponse(JSONObject response) throws JSONException {
        Boolean success = ResponseHandler.getInstance(context).handleResponse(response, SchoolListActivity.this);
        if (success) {
            JSONObject data = response.getJSONObject("data");
            JSONArray statusArray = data.getJSONArray("school_status");

            statusNames.clear();
            statusIds.put(getString(R.string.msg_all),null);
            statusNames.add(getString(R.string.msg_all));
            
            Type statusListType=new TypeToken<ArrayList<SchoolStatus>>(){}.getType();
            ArrayList<SchoolStatus> schoolStatus = new Gson().fromJson(statusArray.toString(),statusListType);


            for (SchoolStatus status:schoolStatus) {



                statusIds.put(status.getStatusName(), status.getStatusId());
                statusNames.add(status.getStatusName());

            }
            statusAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, statusNames);
            statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_status.setAdapter(statusAdapter);

        }
        // This dismiss balances the show in loadStatusOptions, both for a success and for a
        // non-success response.
        LoadingDialogHelper.getInstance(context).dismiss();
    }

}
