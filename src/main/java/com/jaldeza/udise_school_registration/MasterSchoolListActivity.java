/*
 * Shows a paged, filterable list of schools fetched from a remote web service, with location
 * filters that cascade from state to district to block, and from block to both cluster and
 * village, plus separate filters for session, category, management, school type and status.
 * onCreate binds the views, copies the user's fixed location from UserSession, requests the first
 * page, wires the listeners and then fills the filter spinners, either locked to session values or
 * from service calls. Each filter keeps a name list that backs its spinner and a name-to-id map
 * that readFilters uses to turn the current selections into request ids. Every request returns
 * through an ApiCallback into a parse method, which rebuilds a spinner or appends schools and then
 * dismisses the matching loading indicator. The autoLoad flags let a spinner filled in code skip
 * one selection cascade.
 */
package com.jaldeza.udise_school_registration;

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
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.jaldeza.udise_school_registration.adapter.SchoolListAdapter;
import com.jaldeza.udise_school_registration.helpers.ApiClient;
import com.jaldeza.udise_school_registration.helpers.EndlessScrollListener;
import com.jaldeza.udise_school_registration.helpers.LoadingDialogHelper;
import com.jaldeza.udise_school_registration.helpers.RecyclerTouchListener;
import com.jaldeza.udise_school_registration.helpers.RegistrationOptions;
import com.jaldeza.udise_school_registration.helpers.ResponseHandler;
import com.jaldeza.udise_school_registration.model.SchoolCategory;
import com.jaldeza.udise_school_registration.model.SchoolRegistration;
import com.jaldeza.udise_school_registration.model.SchoolStatus;
import com.jaldeza.udise_school_registration.model.UserSession;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds both the filter panel and the results list in one screen, and shows only one of the two
 * layouts at a time; the toolbar filter item and the back key switch between them.
 */
public class MasterSchoolListActivity extends AppCompatActivity {
    /**
     * Pulling down clears the list and reloads page 1 with the filters currently on screen;
     * parseSchools and the error callback stop the refresh animation.
     */
    @BindView(R.id.layout_swipe_refresh_master_school_list)
    SwipeRefreshLayout layout_swipe_refresh;
    @BindView(R.id.toolbar_master_school_list)
    Toolbar toolbar;

    /**
     * Occupies the same area as layout_filter; the two are switched by making one VISIBLE and the
     * other INVISIBLE.
     */
    @BindView(R.id.layout_master_school_list_list)
    RelativeLayout layout_school_list;
    @BindView(R.id.recycler_view_master_school_list_master_school_list)
    RecyclerView rv_school_list;
    /**
     * Inline indicator for pages loaded by scrolling, used in place of the blocking dialog when
     * showProgressDialog is false.
     */
    @BindView(R.id.progress_bar_master_school_list_school_loading)
    ProgressBar progress_bar_school_loading;
    /**
     * Anchor view passed to the no-connection message shown from onCreate.
     */
    @BindView(R.id.parent_layout_master_school_list)
    View parent_layout;
    private Context context;
    /**
     * Set once in onCreate and read only there; connectivity is not checked again before later
     * requests.
     */
    private Boolean isConnected;
    @BindView(R.id.edit_text_master_school_list_search)
    EditText edit_text_search;
    /**
     * The five location levels use searchable spinners, while the other filters use plain
     * spinners.
     */
    @BindView(R.id.spinner_master_school_list_state)
    SearchableSpinner spinner_state;
    @BindView(R.id.spinner_master_school_list_district)
    SearchableSpinner spinner_district;
    @BindView(R.id.spinner_master_school_list_block)
    SearchableSpinner spinner_block;
    @BindView(R.id.spinner_master_school_list_cluster)
    SearchableSpinner spinner_cluster;
    @BindView(R.id.spinner_master_school_list_village)
    SearchableSpinner spinner_village;
    @BindView(R.id.spinner_master_school_list_session)
    Spinner spinner_session;
    @BindView(R.id.spinner_master_school_list_category)
    Spinner spinner_category;
    @BindView(R.id.spinner_master_school_list_management)
    Spinner spinner_management;
    @BindView(R.id.spinner_master_school_list_school_type)
    Spinner spinner_school_type;
    @BindView(R.id.spinner_master_school_list_status)
    Spinner spinner_status;
    @BindView(R.id.button_master_school_list_apply_filter)
    Button btn_apply_filter;
    @BindView(R.id.button_master_school_list_clear_filter)
    Button btn_clear_filter;
    @BindView(R.id.layout_master_school_list_filter)
    RelativeLayout layout_filter;
    /**
     * Shown when the accumulated school list is empty after a page arrives, and hidden as soon as
     * it holds at least one school.
     */
    @BindView(R.id.textview_master_school_list_empty_view)
    TextView textview_empty;

    /**
     * Backing list shared with SchoolListAdapter, so it must be changed in place and never
     * replaced. Pages are appended to it, refresh and apply clear it, and an item click uses the
     * adapter position as its index.
     */
    private ArrayList<SchoolRegistration> schools = new ArrayList<SchoolRegistration>();
    /**
     * Display lists for the spinners. When filled from the service, index 0 is the localized "All"
     * entry; when filled from the session, each list holds only the user's single fixed name.
     */
    private ArrayList<String> stateNames = new ArrayList<String>();
    private ArrayList<String> districtNames = new ArrayList<String>();
    private ArrayList<String> blockNames = new ArrayList<String>();
    private ArrayList<String> clusterNames = new ArrayList<String>();
    private ArrayList<String> villageNames = new ArrayList<String>();
    private ArrayList<String> sessionNames = new ArrayList<String>();
    private ArrayList<String> categoryNames = new ArrayList<String>();
    private ArrayList<String> managementNames = new ArrayList<String>();
    private ArrayList<String> schoolTypeNames = new ArrayList<String>();
    private ArrayList<String> statusNames = new ArrayList<String>();
    /**
     * Name-to-id maps consulted by readFilters and the cascade listeners. "All" maps to null,
     * which stands for no filter on that level. The parse methods clear only the name lists, so
     * entries from earlier loads stay in these maps, and lookups use only names currently shown.
     */
    private HashMap<String, String> stateIds = new HashMap<String, String>();
    private HashMap<String, String> districtIds = new HashMap<String, String>();
    private HashMap<String, String> blockIds = new HashMap<String, String>();
    private HashMap<String, String> clusterIds = new HashMap<String, String>();
    private HashMap<String, String> villageIds = new HashMap<String, String>();
    private HashMap<String, String> extraIds = new HashMap<String, String>();
    /**
     * Stores the whole SchoolCategory rather than an id; "All" maps to a null object, so
     * readFilters checks for null before calling getCategoryId.
     */
    private HashMap<String, SchoolCategory> categoriesByName = new HashMap<String, SchoolCategory>();
    private HashMap<String, String> managementIds = new HashMap<String, String>();
    private HashMap<String, String> schoolTypeIds = new HashMap<String, String>();
    private HashMap<String, String> statusIds = new HashMap<String, String>();
    private ArrayAdapter<String> stateAdapter;
    private ArrayAdapter<String> districtAdapter;
    private ArrayAdapter<String> blockAdapter;
    private ArrayAdapter<String> clusterAdapter;
    private ArrayAdapter<String> villageAdapter;
    private ArrayAdapter<String> sessionAdapter;
    private ArrayAdapter<String> categoryAdapter;
    private ArrayAdapter<String> managementAdapter;
    private ArrayAdapter<String> schoolTypeAdapter;
    private ArrayAdapter<String> statusAdapter;
    /**
     * Created in onCreate over the schools list; it must call notifyDataSetChanged after every
     * change to that list.
     */
    private SchoolListAdapter schoolAdapter;
    private EndlessScrollListener scrollListener;
    /**
     * Shared by the RecyclerView and the EndlessScrollListener, so onCreate must create it before
     * setupListeners runs.
     */
    private LinearLayoutManager layoutManager;
    /**
     * A new dialog is built for every full-screen load. The reference is kept so parseSchools and
     * the callbacks can dismiss whichever dialog is current.
     */
    private ProgressDialog progressDialog;

    /**
     * Current filter values sent by loadSchools. A null id means that level is unfiltered. The ids
     * are set by restoreSelection, by the cascade listeners and by readFilters.
     */
    private String stateId = null;
    private String stateName = null;
    private String districtId = null;
    private String districtName = null;
    private String blockId = null;
    private String blockName = null;
    private String clusterId = null;
    private String clusterName = null;
    private String villageId = null;
    private String villageName = null;
    /**
     * Stays null until readFilters first runs, so the initial request from onCreate sends a null
     * search text; after that it is the typed text or an empty string.
     */
    private String searchText;
    private String session = null;
    private String categoryId = null;
    private String categoryName = null;
    private String managementId = null;
    private String managementName = null;
    private String schoolTypeId = null;
    private String schoolTypeName = null;
    private String statusId = null;
    private String statusName = null;
    /**
     * Never reassigned in this class, so refresh and apply always request page 1; the scroll
     * listener passes its own page number instead.
     */
    private int page = 1;
    /**
     * True selects the blocking ProgressDialog and false the inline progress bar. The scroll
     * listener sets it false, while refresh and apply set it true, as does the first load from
     * onCreate.
     */
    private Boolean showProgressDialog = true;
    /**
     * When one of these flags is false, the next selection event on that spinner skips loading the
     * child lists and then resets the flag to true. initFromPreferences clears a flag when it
     * fills the spinner with the user's locked value, so that programmatic selection triggers no
     * requests, but later user picks cascade normally.
     */
    private Boolean autoLoadStates = true;
    private Boolean autoLoadDistricts = true;
    private Boolean autoLoadBlocks = true;

    /**
     * With a real state id, fetches that state's districts and lets parseDistricts rebuild the
     * spinner. With null, which is what the "All" state maps to, it resets the district spinner to
     * the single "All" entry and disables it. When that spinner then reports "All", its listener
     * gets a null district id and passes the reset down to blocks.
     */
    private void loadDistricts(String stateId) {
        if (stateId != null) {
            LoadingDialogHelper.getInstance(context).show(getString(R.string.msg_loading), this);
            Map<String, String> params = new HashMap<String, String>();
            params.put("stateId", stateId);
            // Both callback paths must dismiss the shared loading dialog. parseDistricts dismisses
            // it on success, the catch blocks do so when parsing throws, and onError does so on
            // failure, leaving the previous district list in place.
            ApiClient.getInstance(context).sendRequest(this, "https://schools-registry.example/OnlineWebservices/OnlineAndroidAppWebservice.svc/getAllDistrictsOfState", params, new ApiClient.ApiCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        parseDistricts(response);
                    } catch (JSONException e) {
                        LoadingDialogHelper.getInstance(context).dismiss();
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                        ResponseHandler.getInstance(context).handleException(e);
                    } catch (Exception e) {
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
        } else {
            // Only the name list is cleared; the "All" key is put again on the id map, so
            // rebuilding the spinner from scratch is safe.
            districtNames.clear();
            districtIds.put(getString(R.string.msg_all), null);
            districtNames.add(getString(R.string.msg_all));
            districtAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, districtNames);
            districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_district.setTitle(getString(R.string.msg_select_district));
            spinner_district.setAdapter(districtAdapter);
            spinner_district.setEnabled(false);
            spinner_district.setClickable(false);
        }
    }

    /**
     * Appends one page of schools and never clears the list, so pages add up. For example, a
     * 20-row first page followed by a 5-row second page shows 25 schools. Callers that start over,
     * such as refresh and apply, clear the list first. Whether handleResponse accepts the response
     * or not, all three loading indicators are stopped at the end.
     */
    private void parseSchools(JSONObject response) throws JSONException {
        if (ResponseHandler.getInstance(context).handleResponse(response, this)) {
            JSONArray jsonSchools = response.getJSONObject("data").getJSONArray("schools");
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // SchoolRegistration objects rather than plain maps.
            Type listType = new TypeToken<ArrayList<SchoolRegistration>>() {
            }.getType();
            ArrayList<SchoolRegistration> data = new Gson().fromJson(jsonSchools.toString(), listType);
            schools.addAll(data);
            // The empty view depends on the whole accumulated list, not on this page, so an empty
            // later page keeps the rows already shown.
            if (schools.isEmpty()) {
                textview_empty.setVisibility(View.VISIBLE);
            } else {
                textview_empty.setVisibility(View.GONE);
            }
            schoolAdapter.notifyDataSetChanged();
        }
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
     * Same pattern as loadDistricts, one level down. A district id fetches its blocks, and null
     * resets the block spinner to a disabled "All"; the block listener then passes a null block id
     * on to clusters and villages.
     */
    private void loadBlocks(String districtId) {
        if (districtId != null) {
            LoadingDialogHelper.getInstance(context).show(getString(R.string.msg_loading), this);
            Map<String, String> params = new HashMap<String, String>();
            params.put("districtId", districtId);
            ApiClient.getInstance(context).sendRequest(this, "https://schools-registry.example/OnlineWebservices/OnlineAndroidAppWebservice.svc/getAllBlocksOfDistrict", params, new ApiClient.ApiCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        parseBlocks(response);
                    } catch (JSONException e) {
                        LoadingDialogHelper.getInstance(context).dismiss();
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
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
        } else {
            blockNames.clear();
            blockIds.put(getString(R.string.msg_all), null);
            blockNames.add(getString(R.string.msg_all));
            blockAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, blockNames);
            blockAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_block.setTitle(getString(R.string.msg_select_block));
            spinner_block.setAdapter(blockAdapter);
            spinner_block.setEnabled(false);
            spinner_block.setClickable(false);
        }
    }

    /**
     * Unlike the other lists, sessions get no "All" entry, so once this list loads a session is
     * always selected and readFilters always sends one. The session strings are used directly as
     * values, with no id map.
     */
    private void parseSessions(JSONObject response) throws JSONException {
        if (ResponseHandler.getInstance(context).handleResponse(response, this)) {
            JSONArray jsonSessions = response.getJSONObject("data").getJSONArray("sessions");
            sessionNames.clear();
            for (int i = 0; i < jsonSessions.length(); i++) {
                String name = jsonSessions.getString(i);
                sessionNames.add(name);
            }
            sessionAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, sessionNames);
            sessionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_session.setAdapter(sessionAdapter);
        }
        LoadingDialogHelper.getInstance(context).dismiss();
    }

    /**
     * Builds one request from the current filter fields and the given page number, sorted by SCHCD
     * descending with 20 rows per page. It does not call readFilters itself, so callers that want
     * the on-screen choices must call it first. The scroll path leaves the fields alone, so later
     * pages match the filters of the last refresh or apply.
     */
    private void loadSchools(int page) {
        // A full load blocks the screen with a non-cancelable dialog, while a load triggered by
        // scrolling only shows the inline bar below the list, so the user can keep scrolling.
        if (showProgressDialog) {
            progressDialog = new ProgressDialog(MasterSchoolListActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.msg_loading));
            progressDialog.show();
        } else {
            progress_bar_school_loading.setVisibility(View.VISIBLE);
        }
        String PAGE = Integer.toString(page);
        Map<String, String> params = new HashMap<String, String>();
        // Null ids are placed in the map as they are, and what ApiClient sends for a null value is
        // decided there.
        params.put("search_text", searchText);
        params.put("state_id", stateId);
        params.put("district_id", districtId);
        params.put("block_id", blockId);
        params.put("cluster_id", clusterId);
        params.put("village_id", villageId);
        params.put("status", statusId);
        params.put("session", session);
        params.put("school_category_id", categoryId);
        params.put("school_management_id", managementId);
        params.put("school_type_id", schoolTypeId);
        params.put("page", PAGE);
        params.put("sort_column", "SCHCD");
        params.put("sort_direction", "DESC");
        params.put("row_limit", "20");
        ApiClient.getInstance(context).sendRequest(this, "https://schools-registry.example/OnlineWebservices/OnlineAndroidAppWebservice.svc/getMasterSchools", params, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // The catch blocks dismiss only the blocking dialog before reporting the exception
                // through a toast and ResponseHandler.
                try {
                    parseSchools(response);
                } catch (JSONException e) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    ResponseHandler.getInstance(context).handleException(e);
                } catch (Exception e) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    ResponseHandler.getInstance(context).handleException(e);
                }
            }

            // On a failed request, every indicator is cleared: the dialog, the inline bar and the
            // swipe-refresh animation. The list keeps the rows it already had.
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

    /**
     * Given a block id, fetches that block's clusters; given null, resets the cluster spinner to a
     * disabled "All". Clusters have no listener, so this level ends the cascade.
     */
    private void loadClusters(String blockId) {
        if (blockId != null) {
            LoadingDialogHelper.getInstance(context).show(getString(R.string.msg_loading), this);
            Map<String, String> params = new HashMap<String, String>();
            params.put("blockId", blockId);
            ApiClient.getInstance(context).sendRequest(this, "https://schools-registry.example/OnlineWebservices/OnlineAndroidAppWebservice.svc/getAllClustersOfBlock", params, new ApiClient.ApiCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        parseClusters(response);
                    } catch (JSONException e) {
                        LoadingDialogHelper.getInstance(context).dismiss();
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                        ResponseHandler.getInstance(context).handleException(e);
                    } catch (Exception e) {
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
        } else {
            clusterNames.clear();
            clusterIds.put(getString(R.string.msg_all), null);
            clusterNames.add(getString(R.string.msg_all));
            clusterAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, clusterNames);
            clusterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_cluster.setTitle(getString(R.string.msg_select_cluster));
            spinner_cluster.setAdapter(clusterAdapter);
            spinner_cluster.setEnabled(false);
            spinner_cluster.setClickable(false);
        }
    }

    /**
     * Rebuilds the status spinner with "All" first, followed by each SchoolStatus name in the
     * order the service returns them. The status name is the map key, so two statuses with the
     * same name share one entry, and the later id wins.
     */
    private void parseStatuses(JSONObject response) throws JSONException {
        if (ResponseHandler.getInstance(context).handleResponse(response, this)) {
            JSONArray jsonStatuses = response.getJSONObject("data").getJSONArray("school_status");
            statusNames.clear();
            statusIds.put(getString(R.string.msg_all), null);
            statusNames.add(getString(R.string.msg_all));
            Type listType = new TypeToken<ArrayList<SchoolStatus>>() {
            }.getType();
            ArrayList<SchoolStatus> data = new Gson().fromJson(jsonStatuses.toString(), listType);
            for (SchoolStatus status : data) {
                statusIds.put(status.getStatusName(), status.getStatusId());
                statusNames.add(status.getStatusName());
            }
            statusAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, statusNames);
            statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_status.setAdapter(statusAdapter);
        }
        LoadingDialogHelper.getInstance(context).dismiss();
    }

    /**
     * Villages are fetched by block id, not by cluster id, so the block listener loads clusters
     * and villages side by side as siblings under the chosen block.
     */
    private void loadVillages(String blockId) {
        if (blockId != null) {
            LoadingDialogHelper.getInstance(context).show(getString(R.string.msg_loading), this);
            Map<String, String> params = new HashMap<String, String>();
            params.put("blockId", blockId);
            ApiClient.getInstance(context).sendRequest(this, "https://schools-registry.example/OnlineWebservices/OnlineAndroidAppWebservice.svc/getAllVillagesOfBlock", params, new ApiClient.ApiCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        parseVillages(response);
                    } catch (JSONException e) {
                        LoadingDialogHelper.getInstance(context).dismiss();
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                        ResponseHandler.getInstance(context).handleException(e);
                    } catch (Exception e) {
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
        } else {
            villageNames.clear();
            villageIds.put(getString(R.string.msg_all), null);
            villageNames.add(getString(R.string.msg_all));
            villageAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, villageNames);
            villageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_village.setTitle(getString(R.string.msg_select_village));
            spinner_village.setAdapter(villageAdapter);
            spinner_village.setEnabled(false);
            spinner_village.setClickable(false);
        }
    }

    /**
     * Keeps the whole SchoolCategory for each name. readFilters later reads the id from the
     * object, and "All" maps to null.
     */
    private void parseCategories(JSONObject response) throws JSONException {
        if (ResponseHandler.getInstance(context).handleResponse(response, this)) {
            JSONArray jsonCategories = response.getJSONObject("data").getJSONArray("school_categories");
            categoryNames.clear();
            categoriesByName.put(getString(R.string.msg_all), null);
            categoryNames.add(getString(R.string.msg_all));
            Type listType = new TypeToken<ArrayList<SchoolCategory>>() {
            }.getType();
            ArrayList<SchoolCategory> data = new Gson().fromJson(jsonCategories.toString(), listType);
            for (SchoolCategory cat : data) {
                categoriesByName.put(cat.getCategoryName(), cat);
                categoryNames.add(cat.getCategoryName());
            }
            categoryAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categoryNames);
            categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_category.setAdapter(categoryAdapter);
        }
        LoadingDialogHelper.getInstance(context).dismiss();
    }

    /**
     * The loop's local managementId and managementName shadow the fields, so parsing the list
     * never overwrites the user's current management filter.
     */
    private void parseManagements(JSONObject response) throws JSONException {
        if (ResponseHandler.getInstance(context).handleResponse(response, this)) {
            JSONArray jsonManagements = response.getJSONObject("data").getJSONArray("school_managements");
            managementNames.clear();
            managementIds.put(getString(R.string.msg_all), null);
            managementNames.add(getString(R.string.msg_all));
            for (int i = 0; i < jsonManagements.length(); i++) {
                JSONObject jsonManagement = jsonManagements.getJSONObject(i);
                String managementId = jsonManagement.getString("school_management_id");
                String managementName = jsonManagement.getString("school_management_name");
                managementIds.put(managementName, managementId);
                managementNames.add(managementName);
            }
            managementAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, managementNames);
            managementAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_management.setAdapter(managementAdapter);
        }
        LoadingDialogHelper.getInstance(context).dismiss();
    }

    /**
     * Fills the state spinner with "All" followed by every state, then enables it. The local
     * stateId and stateName shadow the fields, so parsing leaves the current filter alone. Picking
     * a state afterwards fires the state listener, which starts the cascade.
     */
    private void parseStates(JSONObject response) throws JSONException {
        if (ResponseHandler.getInstance(context).handleResponse(response, this)) {
            JSONArray jsonStates = response.getJSONObject("data").getJSONArray("states");
            stateNames.clear();
            stateIds.put(getString(R.string.msg_all), null);
            stateNames.add(getString(R.string.msg_all));
            for (int i = 0; i < jsonStates.length(); i++) {
                JSONObject jsonState = jsonStates.getJSONObject(i);
                String stateId = jsonState.getString("state_id");
                String stateName = jsonState.getString("state_name");
                stateIds.put(stateName, stateId);
                stateNames.add(stateName);
            }
            stateAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, stateNames);
            stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_state.setTitle(getString(R.string.msg_select_state));
            spinner_state.setAdapter(stateAdapter);
            spinner_state.setEnabled(true);
            spinner_state.setClickable(true);
        }
        LoadingDialogHelper.getInstance(context).dismiss();
    }

    /**
     * Rebuilds the district list for the chosen state and enables the spinner. Its local variables
     * shadow the district fields in the same way as in parseStates.
     */
    private void parseDistricts(JSONObject response) throws JSONException {
        if (ResponseHandler.getInstance(context).handleResponse(response, this)) {
            JSONArray jsonDistricts = response.getJSONObject("data").getJSONArray("districts");
            districtNames.clear();
            districtIds.put(getString(R.string.msg_all), null);
            districtNames.add(getString(R.string.msg_all));
            for (int i = 0; i < jsonDistricts.length(); i++) {
                JSONObject jsonDistrict = jsonDistricts.getJSONObject(i);
                String districtId = jsonDistrict.getString("district_id");
                String districtName = jsonDistrict.getString("district_name");
                districtIds.put(districtName, districtId);
                districtNames.add(districtName);
            }
            districtAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, districtNames);
            districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_district.setTitle(getString(R.string.msg_select_district));
            spinner_district.setAdapter(districtAdapter);
            spinner_district.setEnabled(true);
            spinner_district.setClickable(true);
        }
        LoadingDialogHelper.getInstance(context).dismiss();
    }

    /**
     * Rebuilds the block list for the chosen district and enables the spinner. Its local variables
     * shadow the block fields.
     */
    private void parseBlocks(JSONObject response) throws JSONException {
        if (ResponseHandler.getInstance(context).handleResponse(response, this)) {
            JSONArray jsonBlocks = response.getJSONObject("data").getJSONArray("blocks");
            blockNames.clear();
            blockIds.put(getString(R.string.msg_all), null);
            blockNames.add(getString(R.string.msg_all));
            for (int i = 0; i < jsonBlocks.length(); i++) {
                JSONObject jsonBlock = jsonBlocks.getJSONObject(i);
                String blockId = jsonBlock.getString("block_id");
                String blockName = jsonBlock.getString("block_name");
                blockIds.put(blockName, blockId);
                blockNames.add(blockName);
            }
            blockAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, blockNames);
            blockAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_block.setTitle(getString(R.string.msg_select_block));
            spinner_block.setAdapter(blockAdapter);
            spinner_block.setEnabled(true);
            spinner_block.setClickable(true);
        }
        LoadingDialogHelper.getInstance(context).dismiss();
    }

    /**
     * Copies the user's fixed location ids from UserSession into the filter fields, so the very
     * first page is already limited to that location. A level is taken only when both its id and
     * name are non-empty; names are not copied. The getters must not return null, because
     * equalsIgnoreCase is called on their results.
     */
    private void restoreSelection() {
        if (!UserSession.getInstance(context).getStateId().equalsIgnoreCase("") && !UserSession.getInstance(context).getStateName().equalsIgnoreCase("")) {
            stateId = UserSession.getInstance(context).getStateId();
        }
        if (!UserSession.getInstance(context).getDistrictId().equalsIgnoreCase("") && !UserSession.getInstance(context).getDistrictName().equalsIgnoreCase("")) {
            districtId = UserSession.getInstance(context).getDistrictId();
        }
        if (!UserSession.getInstance(context).getBlockId().equalsIgnoreCase("") && !UserSession.getInstance(context).getBlockName().equalsIgnoreCase("")) {
            blockId = UserSession.getInstance(context).getBlockId();
        }
        if (!UserSession.getInstance(context).getClusterId().equalsIgnoreCase("") && !UserSession.getInstance(context).getClusterName().equalsIgnoreCase("")) {
            clusterId = UserSession.getInstance(context).getClusterId();
        }
        if (!UserSession.getInstance(context).getVillageId().equalsIgnoreCase("") && !UserSession.getInstance(context).getVillageName().equalsIgnoreCase("")) {
            villageId = UserSession.getInstance(context).getVillageId();
        }
    }

    /**
     * Each cluster entry is parsed in its own try block, so a malformed entry is skipped while the
     * rest still load. For example, three entries with the second one lacking cluster_name give a
     * spinner of "All" plus two clusters.
     */
    private void parseClusters(JSONObject response) throws JSONException {
        if (ResponseHandler.getInstance(context).handleResponse(response, this)) {
            JSONArray jsonClusters = response.getJSONObject("data").getJSONArray("clusters");
            clusterNames.clear();
            clusterIds.put(getString(R.string.msg_all), null);
            clusterNames.add(getString(R.string.msg_all));
            for (int i = 0; i < jsonClusters.length(); i++) {
                try {
                    JSONObject jsonCluster = jsonClusters.getJSONObject(i);
                    String clusterId = jsonCluster.getString("cluster_id");
                    String clusterName = jsonCluster.getString("cluster_name");
                    clusterIds.put(clusterName, clusterId);
                    clusterNames.add(clusterName);
                } catch (JSONException e) {
                }
            }
            clusterAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, clusterNames);
            clusterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_cluster.setTitle(getString(R.string.msg_select_cluster));
            spinner_cluster.setAdapter(clusterAdapter);
            spinner_cluster.setEnabled(true);
            spinner_cluster.setClickable(true);
        }
        LoadingDialogHelper.getInstance(context).dismiss();
    }

    /**
     * Turns the current widget state into the filter fields just before a full load. A field
     * changes only when its spinner has a non-empty selection, so a spinner with no adapter yet
     * keeps the value set earlier, for example by restoreSelection. Choosing "All" sets the id to
     * null. A blank search box becomes an empty string.
     */
    private void readFilters() {
        if (!edit_text_search.getText().toString().equalsIgnoreCase("") && !edit_text_search.getText().toString().equalsIgnoreCase(null)) {
            searchText = edit_text_search.getText().toString();
        } else {
            searchText = "";
        }
        if (spinner_state.getSelectedItem() != null && !spinner_state.getSelectedItem().toString().equalsIgnoreCase(null) && !spinner_state.getSelectedItem().toString().equalsIgnoreCase("")) {
            stateName = spinner_state.getSelectedItem().toString();
            stateId = stateIds.get(stateName);
        }
        if (spinner_district.getSelectedItem() != null && !spinner_district.getSelectedItem().toString().equalsIgnoreCase(null) && !spinner_district.getSelectedItem().toString().equalsIgnoreCase("")) {
            districtName = spinner_district.getSelectedItem().toString();
            districtId = districtIds.get(districtName);
        }
        if (spinner_block.getSelectedItem() != null && !spinner_block.getSelectedItem().toString().equalsIgnoreCase(null) && !spinner_block.getSelectedItem().toString().equalsIgnoreCase("")) {
            blockName = spinner_block.getSelectedItem().toString();
            blockId = blockIds.get(blockName);
        }
        if (spinner_cluster.getSelectedItem() != null && !spinner_cluster.getSelectedItem().toString().equalsIgnoreCase(null) && !spinner_cluster.getSelectedItem().toString().equalsIgnoreCase("")) {
            clusterName = spinner_cluster.getSelectedItem().toString();
            clusterId = clusterIds.get(clusterName);
        }
        if (spinner_village.getSelectedItem() != null && !spinner_village.getSelectedItem().toString().equalsIgnoreCase(null) && !spinner_village.getSelectedItem().toString().equalsIgnoreCase("")) {
            villageName = spinner_village.getSelectedItem().toString();
            villageId = villageIds.get(villageName);
        }
        // School type ids come from the map built in loadSchoolTypes, where "All" has been added
        // with a null id.
        if (!spinner_school_type.getSelectedItem().toString().equalsIgnoreCase(null) && !spinner_school_type.getSelectedItem().toString().equalsIgnoreCase("")) {
            schoolTypeName = spinner_school_type.getSelectedItem().toString();
            schoolTypeId = schoolTypeIds.get(schoolTypeName);
        }
        if (spinner_category.getSelectedItem() != null && !spinner_category.getSelectedItem().toString().equalsIgnoreCase(null) && !spinner_category.getSelectedItem().toString().equalsIgnoreCase("")) {
            categoryName = spinner_category.getSelectedItem().toString();
            // "All" maps to a null SchoolCategory, so this check turns that choice into a null
            // category id instead of calling a method on null.
            if (categoriesByName.get(categoryName) != null) {
                categoryId = categoriesByName.get(categoryName).getCategoryId();
            } else {
                categoryId = null;
            }
        }
        if (spinner_management.getSelectedItem() != null && !spinner_management.getSelectedItem().toString().equalsIgnoreCase(null) && !spinner_management.getSelectedItem().toString().equalsIgnoreCase("")) {
            managementName = spinner_management.getSelectedItem().toString();
            managementId = managementIds.get(managementName);
        }
        // The session is sent as the text shown in the spinner, since sessions have no separate
        // id.
        if (spinner_session.getSelectedItem() != null && !spinner_session.getSelectedItem().toString().equalsIgnoreCase(null) && !spinner_session.getSelectedItem().toString().equalsIgnoreCase("")) {
            session = spinner_session.getSelectedItem().toString();
        }
        if (spinner_status.getSelectedItem() != null && !spinner_status.getSelectedItem().toString().equalsIgnoreCase(null) && !spinner_status.getSelectedItem().toString().equalsIgnoreCase("")) {
            statusName = spinner_status.getSelectedItem().toString();
            statusId = statusIds.get(statusName);
        }
    }

    /**
     * Builds the village list for a block in the same way as parseClusters, skipping any entry
     * that lacks village_id or village_name.
     */
    private void parseVillages(JSONObject response) throws JSONException {
        if (ResponseHandler.getInstance(context).handleResponse(response, this)) {
            JSONArray jsonVillages = response.getJSONObject("data").getJSONArray("villages");
            villageNames.clear();
            villageIds.put(getString(R.string.msg_all), null);
            villageNames.add(getString(R.string.msg_all));
            for (int i = 0; i < jsonVillages.length(); i++) {
                try {
                    JSONObject jsonVillage = jsonVillages.getJSONObject(i);
                    String villageId = jsonVillage.getString("village_id");
                    String villageName = jsonVillage.getString("village_name");
                    villageIds.put(villageName, villageId);
                    villageNames.add(villageName);
                } catch (JSONException e) {
                }
            }
            villageAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, villageNames);
            villageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_village.setTitle(getString(R.string.msg_select_village));
            spinner_village.setAdapter(villageAdapter);
            spinner_village.setEnabled(true);
            spinner_village.setClickable(true);
        }
        LoadingDialogHelper.getInstance(context).dismiss();
    }

    /**
     * Turns on the up arrow; its android.R.id.home click is routed to onBackPressed in
     * onOptionsItemSelected, so it closes the filter panel before leaving the screen.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title_master_school_list));
    }

    /**
     * Must run after layoutManager and schoolAdapter exist, and before initFromPreferences, so the
     * autoLoad flags set there are seen by these listeners when the filled spinners report their
     * selections.
     */
    private void setupListeners() {
        spinner_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // stateId is assigned before the loads below because loadStateCategories and
                // loadStateManagements read the field rather than taking a parameter. Selecting
                // "All" therefore reloads categories and managements with a null state id.
                stateName = spinner_state.getSelectedItem().toString();
                stateId = stateIds.get(stateName);
                if (autoLoadStates) {
                    loadDistricts(stateId);
                    loadStateCategories();
                    loadStateManagements();
                }
                // Resetting the flag here makes only the first programmatic selection skip the
                // cascade; every later pick loads the child lists.
                autoLoadStates = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // A district pick reloads only blocks; the block listener then handles clusters and
        // villages.
        spinner_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                districtName = spinner_district.getSelectedItem().toString();
                districtId = districtIds.get(districtName);
                if (autoLoadDistricts) {
                    loadBlocks(districtId);
                }
                autoLoadDistricts = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Clusters and villages both depend only on the block, so both lists are requested from
        // the same id.
        spinner_block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                blockName = spinner_block.getSelectedItem().toString();
                blockId = blockIds.get(blockName);
                if (autoLoadBlocks) {
                    loadClusters(blockId);
                    loadVillages(blockId);
                }
                autoLoadBlocks = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The listener supplies its own page counter, which the page parameter shadows. The inline
        // bar is used, and the current filter fields are sent without rereading the widgets.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                showProgressDialog = false;
                loadSchools(page);
            }
        };
        rv_school_list.addOnScrollListener(scrollListener);
        // Clears the list and notifies the adapter before the request, so old rows disappear at
        // once, then rereads the filters and loads page 1 with the blocking dialog.
        layout_swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showProgressDialog = true;
                schools.clear();
                schoolAdapter.notifyDataSetChanged();
                readFilters();
                loadSchools(page);
            }
        });
        // Same as refresh, but it first switches from the filter panel back to the list, so the
        // results show behind the dialog.
        btn_apply_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog = true;
                schools.clear();
                schoolAdapter.notifyDataSetChanged();
                showSchoolList();
                readFilters();
                loadSchools(page);
            }
        });
        // Restarts this activity with its own intent and finishes the current one, so every
        // filter, list and flag is rebuilt by a fresh onCreate, with the session-locked levels
        // applied again.
        btn_clear_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = getIntent();
                startActivity(i);
                finish();
            }
        });
        // The touched position indexes straight into schools, which is the adapter's list. The
        // next screen receives the school's UDISE id under "SCHCD" and the session currently shown
        // in the spinner under "SESSION".
        rv_school_list.addOnItemTouchListener(new RecyclerTouchListener(context, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SchoolRegistration school = schools.get(position);
                Intent i = new Intent(MasterSchoolListActivity.this, ViewSchoolActivity.class);
                i.putExtra("SCHCD", school.getUdiseId());
                i.putExtra("SESSION", spinner_session.getSelectedItem().toString());
                startActivity(i);
            }
        }));
    }

    /**
     * Uses INVISIBLE instead of GONE, so the hidden layout keeps its space and state; the toolbar
     * title shows which panel is active.
     */
    private void showSchoolList() {
        getSupportActionBar().setTitle(getString(R.string.title_master_school_list));
        layout_filter.setVisibility(View.INVISIBLE);
        layout_school_list.setVisibility(View.VISIBLE);
    }

    private void showFilterPanel() {
        getSupportActionBar().setTitle(getString(R.string.title_refine));
        layout_filter.setVisibility(View.VISIBLE);
        layout_school_list.setVisibility(View.INVISIBLE);
    }

    /**
     * The menu handler and onBackPressed use these checks to choose which panel to show next.
     */
    private boolean isFilterVisible() {
        return (layout_filter.getVisibility() == View.VISIBLE);
    }

    private boolean isSchoolListVisible() {
        return (layout_school_list.getVisibility() == View.VISIBLE);
    }

    /**
     * Loads the lists that do not depend on the location cascade first, then handles the location
     * spinners from the top down. Each level stored in UserSession becomes a single, disabled,
     * preselected entry with its cascade suppressed. The first level that is missing is fetched
     * from the service using its parent's stored id. For example, a session with a state and a
     * district but no block locks the top two spinners and calls loadBlocks with the district id.
     */
    private void initFromPreferences() {
        loadAcademicSessions();
        // stateId already holds the value restoreSelection read from the session, so categories
        // and managements are scoped to the user's state, or requested with null when no state is
        // stored.
        loadStateCategories();
        loadStateManagements();
        loadSchoolTypes();
        loadSchoolStatuses();
        if (!UserSession.getInstance(context).getStateId().equalsIgnoreCase("") && !UserSession.getInstance(context).getStateName().equalsIgnoreCase("")) {
            stateIds.put(UserSession.getInstance(context).getStateName(), UserSession.getInstance(context).getStateId());
            stateNames.add(UserSession.getInstance(context).getStateName());
            stateAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, stateNames);
            stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_state.setEnabled(false);
            spinner_state.setClickable(false);
            spinner_state.setAdapter(stateAdapter);
            // Preselects the only entry without animation. The flag is cleared right after, before
            // the spinner reports this selection, so the state listener skips loading districts,
            // categories and managements.
            spinner_state.setSelection(0, false);
            autoLoadStates = false;
            if (!UserSession.getInstance(context).getDistrictId().equalsIgnoreCase("") && !UserSession.getInstance(context).getDistrictName().equalsIgnoreCase("")) {
                districtIds.put(UserSession.getInstance(context).getDistrictName(), UserSession.getInstance(context).getDistrictId());
                districtNames.add(UserSession.getInstance(context).getDistrictName());
                districtAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, districtNames);
                districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_district.setEnabled(false);
                spinner_district.setClickable(false);
                spinner_district.setAdapter(districtAdapter);
                spinner_district.setSelection(0, false);
                autoLoadDistricts = false;
                if (!UserSession.getInstance(context).getBlockId().equalsIgnoreCase("") && !UserSession.getInstance(context).getBlockName().equalsIgnoreCase("")) {
                    blockIds.put(UserSession.getInstance(context).getBlockName(), UserSession.getInstance(context).getBlockId());
                    blockNames.add(UserSession.getInstance(context).getBlockName());
                    blockAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, blockNames);
                    blockAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner_block.setEnabled(false);
                    spinner_block.setClickable(false);
                    spinner_block.setAdapter(blockAdapter);
                    spinner_block.setSelection(0, false);
                    autoLoadBlocks = false;
                    // Cluster and village have no selection listeners, so locking them needs no
                    // autoLoad flag. Each is decided on its own, and either can come from the
                    // session while the other is loaded.
                    if (!UserSession.getInstance(context).getClusterId().equalsIgnoreCase("") && !UserSession.getInstance(context).getClusterName().equalsIgnoreCase("")) {
                        clusterIds.put(UserSession.getInstance(context).getClusterName(), UserSession.getInstance(context).getClusterId());
                        clusterNames.add(UserSession.getInstance(context).getClusterName());
                        clusterAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, clusterNames);
                        clusterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner_cluster.setEnabled(false);
                        spinner_cluster.setClickable(false);
                        spinner_cluster.setAdapter(clusterAdapter);
                        spinner_cluster.setSelection(0, false);
                    } else {
                        loadClusters(UserSession.getInstance(context).getBlockId());
                    }
                    if (!UserSession.getInstance(context).getVillageId().equalsIgnoreCase("") && !UserSession.getInstance(context).getVillageName().equalsIgnoreCase("")) {
                        villageIds.put(UserSession.getInstance(context).getVillageName(), UserSession.getInstance(context).getVillageId());
                        villageNames.add(UserSession.getInstance(context).getVillageName());
                        villageAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, villageNames);
                        villageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner_village.setEnabled(false);
                        spinner_village.setClickable(false);
                        spinner_village.setAdapter(villageAdapter);
                        spinner_village.setSelection(0, false);
                    } else {
                        loadVillages(UserSession.getInstance(context).getBlockId());
                    }
                } else {
                    loadBlocks(UserSession.getInstance(context).getDistrictId());
                }
            } else {
                loadDistricts(UserSession.getInstance(context).getStateId());
            }
        } else {
            // With no stored state, the full state list is fetched; the state spinner then starts
            // the cascade on the user's pick.
            loadStates();
        }
    }

    /**
     * Fetches the academic sessions with no parameters and hands them to parseSessions, which
     * dismisses the loading dialog.
     */
    private void loadAcademicSessions() {
        LoadingDialogHelper.getInstance(context).show(getString(R.string.msg_loading), this);
        HashMap<String, String> params = new HashMap<String, String>();
        ApiClient.getInstance(context).sendRequest(this, "https://schools-registry.example/OnlineWebservices/OnlineAndroidAppWebservice.svc/getAcademicSessions", params, new ApiClient.ApiCallback() {

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    parseSessions(response);
                } catch (JSONException e) {
                    LoadingDialogHelper.getInstance(context).dismiss();
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    ResponseHandler.getInstance(context).handleException(e);
                } catch (Exception e) {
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

    /**
     * Built locally from RegistrationOptions rather than fetched, so it needs no loading dialog.
     * It appends without clearing and relies on running once per onCreate.
     */
    private void loadSchoolTypes() {
        schoolTypeNames.add(getString(R.string.msg_all));
        ArrayList<String> names = RegistrationOptions.getGenderList();
        for (int i = 0; i < names.size(); i++) {
            schoolTypeNames.add(names.get(i));
        }
        // The map returned by RegistrationOptions becomes the id map, and "All" is added to it
        // with a null id so readFilters can send no school type filter.
        schoolTypeIds = RegistrationOptions.getGenderMap();
        schoolTypeIds.put(getString(R.string.msg_all), null);
        schoolTypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, schoolTypeNames);
        schoolTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_school_type.setAdapter(schoolTypeAdapter);
    }

    /**
     * Fetches the status list with no parameters; parseStatuses puts "All" first.
     */
    private void loadSchoolStatuses() {
        LoadingDialogHelper.getInstance(context).show(getString(R.string.msg_loading), this);
        HashMap<String, String> params = new HashMap<String, String>();
        ApiClient.getInstance(context).sendRequest(this, "https://schools-registry.example/OnlineWebservices/OnlineAndroidAppWebservice.svc/getSchoolStatus", params, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    parseStatuses(response);
                } catch (JSONException e) {
                    LoadingDialogHelper.getInstance(context).dismiss();
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    ResponseHandler.getInstance(context).handleException(e);
                } catch (Exception e) {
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

    /**
     * Sends whatever stateId holds at call time, so callers must set the field first; the state
     * listener does this just before calling.
     */
    private void loadStateCategories() {
        LoadingDialogHelper.getInstance(context).show(getString(R.string.msg_loading), this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("stateId", stateId);
        ApiClient.getInstance(context).sendRequest(this, "https://schools-registry.example/OnlineWebservices/OnlineAndroidAppWebservice.svc/getStateSchoolCategories", params, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    parseCategories(response);
                } catch (JSONException e) {
                    LoadingDialogHelper.getInstance(context).dismiss();
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    ResponseHandler.getInstance(context).handleException(e);
                } catch (Exception e) {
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

    /**
     * Like loadStateCategories, it reads the stateId field at call time, so the management list
     * follows the most recently selected state.
     */
    private void loadStateManagements() {
        LoadingDialogHelper.getInstance(context).show(getString(R.string.msg_loading), this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("stateId", stateId);
        ApiClient.getInstance(context).sendRequest(this, "https://schools-registry.example/OnlineWebservices/OnlineAndroidAppWebservice.svc/getStateSchoolManagements", params, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    parseManagements(response);
                } catch (JSONException e) {
                    LoadingDialogHelper.getInstance(context).dismiss();
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    ResponseHandler.getInstance(context).handleException(e);
                } catch (Exception e) {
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

    /**
     * Called only when the session holds no state; parseStates then enables the spinner so the
     * user can choose one.
     */
    private void loadStates() {
        LoadingDialogHelper.getInstance(context).show(getString(R.string.msg_loading), this);
        HashMap<String, String> params = new HashMap<String, String>();
        ApiClient.getInstance(context).sendRequest(this, "https://schools-registry.example/OnlineWebservices/OnlineAndroidAppWebservice.svc/getAllState", params, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    parseStates(response);
                } catch (JSONException e) {
                    LoadingDialogHelper.getInstance(context).dismiss();
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    ResponseHandler.getInstance(context).handleException(e);
                } catch (Exception e) {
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

    /**
     * Back first closes the filter panel and returns to the list; only when the list is showing
     * does it leave the screen.
     */
    @Override
    public void onBackPressed() {
        if (isFilterVisible()) {
            showSchoolList();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_school_list);
        // The application context is used for toasts and the helper singletons, while dialogs and
        // adapters are given the activity.
        context = getApplicationContext();
        ButterKnife.bind(this);
        layoutManager = new LinearLayoutManager(this);
        rv_school_list.setLayoutManager(layoutManager);
        schoolAdapter = new SchoolListAdapter(context, schools);
        rv_school_list.setAdapter(schoolAdapter);
        // When there is no connection, only a message is shown, and the start-up requests below
        // are still sent.
        isConnected = ApiClient.getInstance(context).isNetworkAvailable();
        if (!isConnected) {
            LoadingDialogHelper.getInstance(context).showNoConnectionMessage(parent_layout, this, getIntent());
        }
        setupToolbar();
        // The order matters. restoreSelection fills the ids before the first loadSchools, so page
        // 1 is filtered by the user's location. setupListeners runs before initFromPreferences, so
        // the locked spinners meet listeners that check the autoLoad flags.
        restoreSelection();
        loadSchools(page);
        setupListeners();
        initFromPreferences();

    }

    /**
     * Inflates the menu holding the filter toggle handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_school_list, menu);
        return true;
    }

    /**
     * The filter item switches between the two panels, checking the filter panel first, and the
     * home arrow behaves like the back key. Every item is still passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.menu_filter_school_list) {
            if (isFilterVisible()) {
                showSchoolList();
            } else if (isSchoolListVisible()) {
                showFilterPanel();
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
