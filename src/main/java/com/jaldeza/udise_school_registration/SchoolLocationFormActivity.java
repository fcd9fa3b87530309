/*
 * Lets the user pick a state, district, block and village one level at a time, then passes the
 * chosen names and ids to SchoolInitializationFormActivity. Each level is filled from a web
 * service call, and its JSON reply becomes a list of names for the spinner plus a map from name to
 * id. Selecting an item at one level clears the lower lists and requests the next level. When a
 * logged-in session already holds part of the location, those levels are shown as single fixed,
 * disabled entries, and loading resumes at the first level the session lacks. Three flags stop the
 * first selection event on a restored spinner from discarding the restored levels below it.
 */
package com.jaldeza.udise_school_registration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.toptoche.searchablespinnerlibrary.SearchableSpinner;
import com.jaldeza.udise_school_registration.helpers.ApiClient;
import com.jaldeza.udise_school_registration.helpers.LoadingDialogHelper;
import com.jaldeza.udise_school_registration.helpers.ResponseHandler;
import com.jaldeza.udise_school_registration.model.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolLocationFormActivity extends AppCompatActivity {

    /**
     * Application context used for the helper singletons and toasts. It is set in onCreate before
     * any fetch runs.
     */
    private Context appContext;
    /**
     * Result of the single network check made in onCreate. Nothing refreshes it later.
     */
    private Boolean connected;

    //Views
    @BindView(R.id.parent_layout_school_location_form) View parent_layout;
    @BindView(R.id.toolbar_school_location_form) Toolbar toolbar;
    @BindView(R.id.spinner_school_location_form_state) SearchableSpinner spinner_state;
    @BindView(R.id.spinner_school_location_form_district) SearchableSpinner spinner_district;
    @BindView(R.id.spinner_school_location_form_block) SearchableSpinner spinner_block;
    @BindView(R.id.spinner_school_location_form_village) SearchableSpinner spinner_village;
    @BindView(R.id.button_school_location_form_continue) Button button_continue;

    /**
     * Each adapter stays null until its level is first populated, which is why the listeners test
     * it before clearing. An adapter is built over the matching list below, so clearing the
     * adapter also empties that list.
     */
    private ArrayAdapter<String> stateAdapter, districtAdapter, blockAdapter, villageAdapter;
    /**
     * validateSelection treats an empty list as a level that has not loaded yet.
     */
    private ArrayList<String> states = new ArrayList<String>();
    private ArrayList<String> districts = new ArrayList<String>();
    private ArrayList<String> blocks = new ArrayList<String>();
    private ArrayList<String> villages = new ArrayList<String>();
    /**
     * Turn a displayed name back into the id sent to the next service. They are never cleared, so
     * entries build up across reloads, and a name that appears twice maps to the id stored last.
     */
    private HashMap<String, String> stateIdsByName = new HashMap<String, String>();
    private HashMap<String, String> districtIdsByName = new HashMap<String, String>();
    private HashMap<String, String> blockIdsByName = new HashMap<String, String>();
    private HashMap<String, String> villageIdsByName = new HashMap<String, String>();

    /**
     * The selection listeners fill the state, district and block values, and the continue button
     * fills them again. Only the button ever sets the village values, because the village spinner
     * has no listener.
     */
    private String stateName, districtName, blockName, villageName;
    private String stateId, districtId, blockId, villageId;

    // When false, the next selection event is skipped instead of loading the child list
    private Boolean autoLoadStates = true;
    private Boolean autoLoadDistricts = true;
    private Boolean autoLoadBlocks = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_location_form);
        // Binding must come before anything reads the view fields, including the no-connection
        // message, which uses parent_layout.
        ButterKnife.bind(this);
        appContext = getApplicationContext();
        connected = ApiClient.getInstance(appContext).isNetworkAvailable();
        // Setup carries on after the message is shown, so the restore step below may still start a
        // request.
        if (!connected) LoadingDialogHelper.getInstance(appContext).showNoConnectionMessage(parent_layout,this,getIntent());

        setupToolbar();
        // Runs before setupListeners, so the spinners already hold their restored adapters and the
        // flags are lowered before any listener is attached. The pending selection event then
        // reaches a listener whose flag absorbs it.
        restoreSavedLocation();
        setupListeners();
    }

    /**
     * Shows the loading dialog, then calls the state service with no parameters. The dialog is
     * closed by populateStates on success, by a catch block if populating throws, or by onError.
     */
    private void fetchStates(){

        LoadingDialogHelper.getInstance(appContext).show(getString(R.string.msg_loading),this);

        HashMap<String,String> params = new HashMap();
        String url = "https://sdms.udise.in/UDISEOnlineWebservices/UDISEOnlineAndroidAppWebservice.svc/getAllState";

        ApiClient.getInstance(appContext).sendRequest(SchoolLocationFormActivity.this, url, params, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    populateStates(response);
                } catch (JSONException e) {
                    LoadingDialogHelper.getInstance(appContext).dismiss();
                    Toast.makeText(appContext,e.getMessage(),Toast.LENGTH_LONG).show();
                    ResponseHandler.getInstance(appContext).handleException(e);
                }
                catch (Exception e){
                    LoadingDialogHelper.getInstance(appContext).dismiss();
                    Toast.makeText(appContext,e.getMessage(),Toast.LENGTH_LONG).show();
                    ResponseHandler.getInstance(appContext).handleException(e);
                }
            }

            @Override
            public void onError() {
                LoadingDialogHelper.getInstance(appContext).dismiss();
            }
        });
    }

    /**
     * Requests the districts of mStateId and hands the reply to populateDistricts. It is reached
     * from the state listener, or from restoreSavedLocation when the session has a state but no
     * district.
     */
    private void fetchDistricts(String mStateId){

        LoadingDialogHelper.getInstance(appContext).show(getString(R.string.msg_loading),this);

        Map<String,String> params = new HashMap();
        params.put("stateId", mStateId);
        String url = "https://sdms.udise.in/UDISEOnlineWebservices/UDISEOnlineAndroidAppWebservice.svc/getAllDistrictsOfState";

        ApiClient.getInstance(appContext).sendRequest(SchoolLocationFormActivity.this, url, params, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    populateDistricts(response);
                } catch (JSONException e) {
                    LoadingDialogHelper.getInstance(appContext).dismiss();
                    Toast.makeText(appContext,e.getMessage(),Toast.LENGTH_LONG).show();
                    ResponseHandler.getInstance(appContext).handleException(e);
                }
                catch (Exception e){
                    LoadingDialogHelper.getInstance(appContext).dismiss();
                    Toast.makeText(appContext,e.getMessage(),Toast.LENGTH_LONG).show();
                    ResponseHandler.getInstance(appContext).handleException(e);
                }
            }

            @Override
            public void onError() {
                LoadingDialogHelper.getInstance(appContext).dismiss();
            }
        });
    }

    /**
     * Requests the blocks of mDistrictId, following the same pattern as fetchDistricts. It is
     * reached from the district listener, or from a restored session that stops at district.
     */
    private void fetchBlocks(String mDistrictId){

        LoadingDialogHelper.getInstance(appContext).show(getString(R.string.msg_loading),this);

        Map<String,String> params = new HashMap();
        params.put("districtId", mDistrictId);
        String url = "https://sdms.udise.in/UDISEOnlineWebservices/UDISEOnlineAndroidAppWebservice.svc/getAllBlocksOfDistrict";

        ApiClient.getInstance(appContext).sendRequest(SchoolLocationFormActivity.this, url, params, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    populateBlocks(response);
                } catch (JSONException e) {
                    LoadingDialogHelper.getInstance(appContext).dismiss();
                    Toast.makeText(appContext,e.getMessage(),Toast.LENGTH_LONG).show();
                }
                catch (Exception e){
                    LoadingDialogHelper.getInstance(appContext).dismiss();
                    Toast.makeText(appContext,e.getMessage(),Toast.LENGTH_LONG).show();
                    ResponseHandler.getInstance(appContext).handleException(e);
                }
            }

            @Override
            public void onError() {
                LoadingDialogHelper.getInstance(appContext).dismiss();
            }
        });
    }

    /**
     * Requests the villages of mBlockId. It is reached from the block listener, or from a restored
     * session that has a block but no village.
     */
    private void fetchVillages(String mBlockId){

        LoadingDialogHelper.getInstance(appContext).show(getString(R.string.msg_loading),this);

        Map<String,String> params = new HashMap();
        params.put("blockId", mBlockId);
        String url = "https://sdms.udise.in/UDISEOnlineWebservices/UDISEOnlineAndroidAppWebservice.svc/getAllVillagesOfBlock";

        ApiClient.getInstance(appContext).sendRequest(SchoolLocationFormActivity.this, url, params, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    populateVillages(response);
                } catch (JSONException e) {
                    LoadingDialogHelper.getInstance(appContext).dismiss();
                    Toast.makeText(appContext,e.getMessage(),Toast.LENGTH_LONG).show();
                    ResponseHandler.getInstance(appContext).handleException(e);
                }
                catch (Exception e){
                    LoadingDialogHelper.getInstance(appContext).dismiss();
                    Toast.makeText(appContext,e.getMessage(),Toast.LENGTH_LONG).show();
                    ResponseHandler.getInstance(appContext).handleException(e);
                }
            }

            @Override
            public void onError() {
                LoadingDialogHelper.getInstance(appContext).dismiss();
            }
        });
    }

    /**
     * Fills the spinner only when ResponseHandler accepts the reply; otherwise the spinner is left
     * as it was. The reply is read as data.states, an array of objects carrying state_id and
     * state_name. A missing key throws JSONException to the caller's catch, which closes the
     * dialog.
     */
    private void populateStates(JSONObject mResponse) throws JSONException {

        if(ResponseHandler.getInstance(appContext).handleResponse(mResponse,SchoolLocationFormActivity.this)) {

            JSONObject data = mResponse.getJSONObject("data");
            JSONArray arrayState = data.getJSONArray("states");
            // Clearing first replaces any earlier list, including an entry added by
            // restoreSavedLocation, instead of appending to it.
            states.clear();
            for (int i = 0; i < arrayState.length(); i++) {
                JSONObject state = arrayState.getJSONObject(i);
                String stateId = state.getString("state_id");
                String stateName = state.getString("state_name");
                stateIdsByName.put(stateName, stateId);
                states.add(stateName);
            }
            // A fresh adapter is built on every load, so the spinner starts again at its first
            // item. That fires the state listener, which loads that state's districts in turn.
            stateAdapter = new ArrayAdapter<String>(SchoolLocationFormActivity.this, android.R.layout.simple_spinner_item, states);
            stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spinner_state.setTitle(getString(R.string.msg_select_state));
            spinner_state.setAdapter(stateAdapter);
        }
        // Runs whether or not the reply was accepted. A JSONException thrown above skips this
        // line, and the caller's catch closes the dialog instead.
        LoadingDialogHelper.getInstance(appContext).dismiss();

    }

    /**
     * Same shape as populateStates, reading data.districts with district_id and district_name. The
     * new adapter's first item fires the district listener, which requests blocks.
     */
    private void populateDistricts(JSONObject mResponse) throws JSONException{

        if(ResponseHandler.getInstance(appContext).handleResponse(mResponse,SchoolLocationFormActivity.this)) {

            JSONObject data = mResponse.getJSONObject("data");
            JSONArray arrayDistrict = data.getJSONArray("districts");
            districts.clear();

            for (int i = 0; i < arrayDistrict.length(); i++) {
                JSONObject district = arrayDistrict.getJSONObject(i);
                String districtId = district.getString("district_id");
                String districtName = district.getString("district_name");
                districtIdsByName.put(districtName, districtId);
                districts.add(districtName);
            }
            districtAdapter = new ArrayAdapter<String>(SchoolLocationFormActivity.this, android.R.layout.simple_spinner_item, districts);
            districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spinner_district.setTitle(getString(R.string.msg_select_district));
            spinner_district.setAdapter(districtAdapter);
        }
        LoadingDialogHelper.getInstance(appContext).dismiss();
    }

    /**
     * Same shape again, reading data.blocks with block_id and block_name. The first block then
     * fires the block listener, which requests villages.
     */
    private void populateBlocks(JSONObject mResponse) throws JSONException{

        if(ResponseHandler.getInstance(appContext).handleResponse(mResponse,SchoolLocationFormActivity.this)) {

            JSONObject data = mResponse.getJSONObject("data");
            JSONArray arrayBlocks = data.getJSONArray("blocks");
            blocks.clear();

            for (int i = 0; i < arrayBlocks.length(); i++) {
                JSONObject block = arrayBlocks.getJSONObject(i);
                String blockId = block.getString("block_id");
                String blockName = block.getString("block_name");
                blockIdsByName.put(blockName, blockId);
                blocks.add(blockName);
            }
            blockAdapter = new ArrayAdapter<String>(SchoolLocationFormActivity.this, android.R.layout.simple_spinner_item, blocks);
            blockAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spinner_block.setTitle(getString(R.string.msg_select_block));
            spinner_block.setAdapter(blockAdapter);
        }
        LoadingDialogHelper.getInstance(appContext).dismiss();
    }

    /**
     * Reads data.villages with village_id and village_name. The village spinner has no listener,
     * so nothing further is fetched after this level is shown.
     */
    private void populateVillages(JSONObject mResponse) throws JSONException{

        if(ResponseHandler.getInstance(appContext).handleResponse(mResponse,SchoolLocationFormActivity.this)) {

            JSONObject data = mResponse.getJSONObject("data");
            JSONArray arrayVillages = data.getJSONArray("villages");

            villages.clear();

            for (int i = 0; i < arrayVillages.length(); i++) {
                // Each entry is parsed in its own try, so a village that lacks either key is left
                // out and the rest still load. This differs from the other levels, where one bad
                // entry aborts the whole list. A missing data or villages key still throws to the
                // caller.
                try{
                    JSONObject village = arrayVillages.getJSONObject(i);
                    String villageId = village.getString("village_id");
                    String villageName = village.getString("village_name");
                    villageIdsByName.put(villageName, villageId);
                    villages.add(villageName);
                }catch(JSONException ex){ }
            }

            villageAdapter = new ArrayAdapter<String>(SchoolLocationFormActivity.this, android.R.layout.simple_spinner_item, villages);
            villageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spinner_village.setTitle(getString(R.string.msg_select_village));
            spinner_village.setAdapter(villageAdapter);
        }
        LoadingDialogHelper.getInstance(appContext).dismiss();
    }

    /**
     * Walks the session's location from state down to village. Each level with both a non-empty id
     * and a non-empty name becomes a one-item list in a disabled spinner. The first level missing
     * either value is fetched from the service instead. Example: a session with state and district
     * but an empty block id shows two fixed spinners and calls fetchBlocks with the district id. A
     * user who is not logged in, or has no state, gets the full state list.
     */
    private void restoreSavedLocation(){

        if(UserSession.getInstance(appContext).isLoggedIn()){

            if(!UserSession.getInstance(appContext).getStateId().equalsIgnoreCase("")
                    && !UserSession.getInstance(appContext).getStateName().equalsIgnoreCase("")){

                stateIdsByName.put(UserSession.getInstance(appContext).getStateName(), UserSession.getInstance(appContext).getStateId());
                // The name goes into both the map and the list, so the listener and the continue
                // button can read the id back from the selected name.
                states.add(UserSession.getInstance(appContext).getStateName());

                stateAdapter = new ArrayAdapter<String>(SchoolLocationFormActivity.this, android.R.layout.simple_spinner_item, states);
                stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                // Disabled and made unclickable so the user cannot open it; it holds only this
                // single entry.
                spinner_state.setEnabled(false);
                spinner_state.setClickable(false);
                spinner_state.setAdapter(stateAdapter);
                // Passing false selects the first item without animation. The selection callback
                // still arrives once the listener is attached, which is why autoLoadStates is
                // lowered next.
                spinner_state.setSelection(0,false);

                // Without this, that callback would clear the district, block and village adapters
                // restored below and fetch districts again.
                autoLoadStates = false;

                if(!UserSession.getInstance(appContext).getDistrictId().equalsIgnoreCase("")
                        && !UserSession.getInstance(appContext).getDistrictName().equalsIgnoreCase("")){

                    districtIdsByName.put(UserSession.getInstance(appContext).getDistrictName(), UserSession.getInstance(appContext).getDistrictId());
                    districts.add(UserSession.getInstance(appContext).getDistrictName());

                    districtAdapter = new ArrayAdapter<String>(SchoolLocationFormActivity.this, android.R.layout.simple_spinner_item, districts);
                    districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    spinner_district.setEnabled(false);
                    spinner_district.setClickable(false);
                    spinner_district.setAdapter(districtAdapter);
                    spinner_district.setSelection(0,false);

                    // Same reason as for states: keeps the restored block and village lists from
                    // being cleared by the first district event.
                    autoLoadDistricts = false;

                    if(!UserSession.getInstance(appContext).getBlockId().equalsIgnoreCase("")
                            && !UserSession.getInstance(appContext).getBlockName().equalsIgnoreCase("")){

                        blockIdsByName.put(UserSession.getInstance(appContext).getBlockName(), UserSession.getInstance(appContext).getBlockId());
                        blocks.add(UserSession.getInstance(appContext).getBlockName());

                        blockAdapter = new ArrayAdapter<String>(SchoolLocationFormActivity.this, android.R.layout.simple_spinner_item, blocks);
                        blockAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        spinner_block.setEnabled(false);
                        spinner_block.setClickable(false);
                        spinner_block.setAdapter(blockAdapter);
                        spinner_block.setSelection(0, false);

                        // Keeps the restored village list, or the village fetch started below,
                        // from being cleared by the first block event.
                        autoLoadBlocks = false;

                        if(!UserSession.getInstance(appContext).getVillageId().equalsIgnoreCase("")
                                && !UserSession.getInstance(appContext).getVillageName().equalsIgnoreCase("")){

                            villageIdsByName.put(UserSession.getInstance(appContext).getVillageName(), UserSession.getInstance(appContext).getVillageId());
                            villages.add(UserSession.getInstance(appContext).getVillageName());

                            villageAdapter = new ArrayAdapter<String>(SchoolLocationFormActivity.this, android.R.layout.simple_spinner_item, villages);
                            villageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                            spinner_village.setEnabled(false);
                            spinner_village.setClickable(false);
                            spinner_village.setAdapter(villageAdapter);
                            // No flag is needed at this level, because the village spinner has no
                            // selection listener.
                            spinner_village.setSelection(0, false);
                        }else{
                            fetchVillages(UserSession.getInstance(appContext).getBlockId());
                        }
                    }else{
                        fetchBlocks(UserSession.getInstance(appContext).getDistrictId());
                    }
                }else{
                    fetchDistricts(UserSession.getInstance(appContext).getStateId());
                }
            }else{
                fetchStates();
            }
        }else{
            fetchStates();
        }
    }

    /**
     * Shows the up arrow on the toolbar; its clicks arrive in onOptionsItemSelected as
     * android.R.id.home.
     */
    private void setupToolbar(){
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title_school_location_form));
    }

    /**
     * Attaches the cascade: a selection records that level's name and id, and when its flag
     * allows, clears every lower adapter and fetches the next level. The flag is set back to true
     * after every event, so only the single event following a restore is skipped.
     */
    private void setupListeners(){

        spinner_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                stateName = spinner_state.getSelectedItem().toString();
                // The id comes from the displayed name and is null when the name has no entry in
                // the map.
                stateId = stateIdsByName.get(stateName);

                if(autoLoadStates){
                    // The lower levels belong to the previous state until the new lists arrive
                    if (districtAdapter != null) districtAdapter.clear();
                    if (blockAdapter != null) blockAdapter.clear();
                    if (villageAdapter != null) villageAdapter.clear();
                    fetchDistricts(stateId);
                }
                // Reset on every event, so each later pick by the user loads districts again.
                autoLoadStates = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                districtName = spinner_district.getSelectedItem().toString();
                // Example: picking a new district while villages are shown empties both the block
                // and village lists, so validateSelection will refuse to continue until the blocks
                // arrive.
                districtId = districtIdsByName.get(districtName);

                if(autoLoadDistricts){
                    if (blockAdapter != null) blockAdapter.clear();
                    if (villageAdapter != null) villageAdapter.clear();
                    fetchBlocks(districtId);
                }
                autoLoadDistricts = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner_block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                blockName = spinner_block.getSelectedItem().toString();
                blockId = blockIdsByName.get(blockName);

                if(autoLoadBlocks){
                    if (villageAdapter != null) villageAdapter.clear();
                    fetchVillages(blockId);
                }
                autoLoadBlocks = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Reads all four selections afresh instead of relying on the fields, since only this
        // handler sets the village values.
        button_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Nothing is passed on unless every level has a loaded list and a non-empty
                // selection.
                if(validateSelection()){

                    stateName = spinner_state.getSelectedItem().toString();
                    stateId = stateIdsByName.get(stateName);
                    districtName = spinner_district.getSelectedItem().toString();
                    districtId = districtIdsByName.get(districtName);
                    blockName = spinner_block.getSelectedItem().toString();
                    blockId = blockIdsByName.get(blockName);
                    villageName = spinner_village.getSelectedItem().toString();
                    villageId = villageIdsByName.get(villageName);

                    // All eight extras are strings. An id extra is null when its name had no entry
                    // in the map.
                    Intent intent = new Intent(SchoolLocationFormActivity.this,SchoolInitializationFormActivity.class);
                    intent.putExtra("STATE_ID",stateId);
                    intent.putExtra("STATE_NAME",stateName);
                    intent.putExtra("DISTRICT_ID",districtId);
                    intent.putExtra("DISTRICT_NAME",districtName);
                    intent.putExtra("BLOCK_ID",blockId);
                    intent.putExtra("BLOCK_NAME",blockName);
                    intent.putExtra("VILLAGE_ID",villageId);
                    intent.putExtra("VILLAGE_NAME",villageName);
                    // This activity is not finished, so going back from the next screen returns
                    // here.
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Checks the levels from state down to village and stops at the first problem, showing that
     * level's error toast. An empty list means the level never loaded, and an empty selected name
     * means nothing usable is chosen. Each list is tested before its spinner is read. Example:
     * with a state and district chosen but the block reply not yet in, blocks is empty, so the
     * block error is shown and false is returned.
     */
    private boolean validateSelection(){

        boolean isValidaData = false;

        if(states.isEmpty()){
            Toast.makeText(getApplicationContext(),getString(R.string.error_select_state),Toast.LENGTH_LONG).show();
        }else if(!spinner_state.getSelectedItem().toString().equalsIgnoreCase(null)
                && !spinner_state.getSelectedItem().toString().equalsIgnoreCase("")){
            if(districts.isEmpty()){
                Toast.makeText(getApplicationContext(),getString(R.string.error_select_district),Toast.LENGTH_LONG).show();
            }else if(!spinner_district.getSelectedItem().toString().equalsIgnoreCase(null)
                    && !spinner_district.getSelectedItem().toString().equalsIgnoreCase("")){
                if(blocks.isEmpty()){
                    Toast.makeText(getApplicationContext(),getString(R.string.error_select_block),Toast.LENGTH_LONG).show();
                }else if(!spinner_block.getSelectedItem().toString().equalsIgnoreCase(null)
                        && !spinner_block.getSelectedItem().toString().equalsIgnoreCase("")){
                    if(villages.isEmpty()){
                        Toast.makeText(getApplicationContext(),getString(R.string.error_select_village),Toast.LENGTH_LONG).show();
                    }else if(!spinner_village.getSelectedItem().toString().equalsIgnoreCase(null)
                            && !spinner_village.getSelectedItem().toString().equalsIgnoreCase("")){
                        isValidaData = true;
                    }else{
                        Toast.makeText(getApplicationContext(),getString(R.string.error_select_village),Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(getApplicationContext(),getString(R.string.error_select_block),Toast.LENGTH_LONG).show();
                }
            }else{
                Toast.makeText(getApplicationContext(),getString(R.string.error_select_district),Toast.LENGTH_LONG).show();
            }
        }else{
            Toast.makeText(getApplicationContext(),getString(R.string.error_select_state),Toast.LENGTH_LONG).show();
        }

        return isValidaData;
    }

    /**
     * The up arrow behaves like the back key. The item is still passed to the superclass
     * afterwards, and its result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Only defers to the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
