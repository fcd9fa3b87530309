/*
 * Keeps the signed-in user's profile, reading and writing every value through PrefsManager under a
 * fixed key, with nothing cached in this object. Each getter therefore returns whatever was last
 * stored, and "" when the key has never been written. isLoggedIn builds on that default, and
 * ApiClient uses it to decide whether to send credentials. Setters take effect in memory at once
 * through apply, so a getter called right after a setter already sees the new value.
 */
package com.jaldeza.udise_school_registration.model;

import android.content.Context;

import com.jaldeza.udise_school_registration.helpers.PrefsManager;

public class UserSession {

    /**
     * Only the context from the first getInstance call is kept. It is also what PrefsManager gets
     * if that singleton has not been created yet.
     */
    private static Context context;

    private static UserSession instance;

    private UserSession(Context context) {

        this.context = context;

    }

    public static synchronized UserSession getInstance(Context context) {

        if (instance == null) {
            instance = new UserSession(context);
        }

        return instance;
    }

    public String getUserId() {
        // Returns "" when no user id has been stored, which is what isLoggedIn tests for.
        return PrefsManager.getInstance(context).getString("UDISE_SCH_REG_USER_ID");
    }

    public void setUserId(String userId) {
        PrefsManager.getInstance(context).putString("UDISE_SCH_REG_USER_ID", userId);
    }

    public String getUserToken() {
        return PrefsManager.getInstance(context).getString("UDISE_SCH_REG_USER_TOKEN");
    }

    public void setUserToken(String userToken) {
        PrefsManager.getInstance(context).putString("UDISE_SCH_REG_USER_TOKEN", userToken);
    }

    public String getUserLevel() {
        return PrefsManager.getInstance(context).getString("UDISE_SCH_REG_USER_LEVEL");
    }

    /**
     * Stored under its own role key, separate from the user level key read by getUserLevel.
     */
    public void setUserRole(String userRole) {
        PrefsManager.getInstance(context).putString("UDISE_SCH_REG_USER_ROLE", userRole);
    }

    public String getFirstName() {
        return PrefsManager.getInstance(context).getString("UDISE_SCH_REG_USER_FIRST_NAME");
    }

    public void setUserLevel(String userLevel) {
        PrefsManager.getInstance(context).putString("UDISE_SCH_REG_USER_LEVEL", userLevel);
    }

    public String getEmail() {
        return PrefsManager.getInstance(context).getString("UDISE_SCH_REG_USER_EMAIL");
    }

    public void setUserType(String userType) {
        PrefsManager.getInstance(context).putString("UDISE_SCH_REG_USER_TYPE", userType);
    }

    public String getStateId() {
        return PrefsManager.getInstance(context).getString("UDISE_SCH_REG_USER_STATE_ID");
    }

    public void setFirstName(String firstName) {

        PrefsManager.getInstance(context).putString("UDISE_SCH_REG_USER_FIRST_NAME", firstName);
    }

    public String getStateName() {
        return PrefsManager.getInstance(context).getString("UDISE_SCH_REG_USER_STATE_NAME");
    }

    public void setEmail(String email) {
        PrefsManager.getInstance(context).putString("UDISE_SCH_REG_USER_EMAIL", email);
    }

    public String getDistrictId() {
        return PrefsManager.getInstance(context).getString("UDISE_SCH_REG_USER_DISTRICT_ID");
    }

    public void setMobile(String mobile) {
        PrefsManager.getInstance(context).putString("UDISE_SCH_REG_USER_MOBILE", mobile);
    }

    public String getDistrictName() {
        return PrefsManager.getInstance(context).getString("UDISE_SCH_REG_USER_DISTRICT_NAME");
    }

    public void setStateId(String stateId) {
        PrefsManager.getInstance(context).putString("UDISE_SCH_REG_USER_STATE_ID", stateId);
    }

    public String getBlockId() {
        return PrefsManager.getInstance(context).getString("UDISE_SCH_REG_USER_BLOCK_ID");
    }

    public void setStateName(String stateName) {
        PrefsManager.getInstance(context).putString("UDISE_SCH_REG_USER_STATE_NAME", stateName);
    }

    public String getBlockName() {
        return PrefsManager.getInstance(context).getString("UDISE_SCH_REG_USER_BLOCK_NAME");
    }

    public void setDistrictId(String districtId) {
        PrefsManager.getInstance(context).putString("UDISE_SCH_REG_USER_DISTRICT_ID", districtId);
    }

    public String getClusterId() {
        return PrefsManager.getInstance(context).getString("UDISE_SCH_REG_USER_CLUSTER_ID");
    }

    public void setDistrictName(String districtName) {
        PrefsManager.getInstance(context).putString("UDISE_SCH_REG_USER_DISTRICT_NAME", districtName);
    }

    public String getClusterName() {
        return PrefsManager.getInstance(context).getString("UDISE_SCH_REG_USER_CLUSTER_NAME");
    }

    public void setBlockId(String blockId) {
        PrefsManager.getInstance(context).putString("UDISE_SCH_REG_USER_BLOCK_ID", blockId);
    }

    public String getVillageId() {
        return PrefsManager.getInstance(context).getString("UDISE_SCH_REG_USER_VILLAGE_ID");
    }

    public void setBlockName(String blockName) {
        PrefsManager.getInstance(context).putString("UDISE_SCH_REG_USER_BLOCK_NAME", blockName);
    }

    public String getVillageName() {
        return PrefsManager.getInstance(context).getString("UDISE_SCH_REG_USER_VILLAGE_NAME");
    }

    public void setClusterId(String clusterId) {
        PrefsManager.getInstance(context).putString("UDISE_SCH_REG_USER_CLUSTER_ID", clusterId);
    }

    /**
     * True for any non-empty stored id, including whitespace. Storing null removes the key in
     * SharedPreferences, so afterwards getUserId returns "" and this returns false, as it also
     * does after PrefsManager.clear.
     */
    public boolean isLoggedIn() {

        if (getUserId().equalsIgnoreCase("")) {

            return false;
        } else {

            return true;

        }

    }

    public void setClusterName(String clusterName) {
        PrefsManager.getInstance(context).putString("UDISE_SCH_REG_USER_CLUSTER_NAME", clusterName);
    }

    public void setVillageId(String villageId) {
        PrefsManager.getInstance(context).putString("UDISE_SCH_REG_USER_VILLAGE_ID", villageId);
    }

    public void setVillageName(String villageName) {
        PrefsManager.getInstance(context).putString("UDISE_SCH_REG_USER_VILLAGE_NAME", villageName);
    }
}
