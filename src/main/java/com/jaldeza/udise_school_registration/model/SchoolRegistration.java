/*
 * Holds one school registration as read from and written back to JSON by Gson, with each field
 * mapped by its SerializedName key. All values are strings except the action history list, so
 * years, class bounds and counts must be parsed by callers. A key missing from the JSON leaves its
 * field null. Every field has a getter. Most location, contact and school detail fields also have
 * a setter for editing. Ids, statuses, dates, the editable flag, the cluster fields and the
 * history can only be filled by Gson.
 */
package com.jaldeza.udise_school_registration.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, together with ActionHistoryEntry and ArrayList, so a whole registration including
 * its history can be serialized.
 */
public class SchoolRegistration implements Serializable {

    /**
     * Has no setter; it is set only when Gson builds the object.
     */
    @SerializedName("registration_id")
    private String registrationId;

    @SerializedName("udise_id")
    private String udiseId;

    @SerializedName("school_name")
    private String schoolName;

    /**
     * The school and registration status pairs below have no setters, so they keep the values read
     * from JSON.
     */
    @SerializedName("school_status_id")
    private String schoolStatusId;

    @SerializedName("school_status")
    private String schoolStatus;

    @SerializedName("registration_status_id")
    private String registrationStatusId;

    @SerializedName("registration_status")
    private String registrationStatus;

    /**
     * Both initYear and registrationDate are read-only strings, with no format check applied here.
     */
    @SerializedName("init_year")
    private String initYear;

    @SerializedName("registration_date")
    private String registrationDate;

    @SerializedName("registration_type")
    private String registrationType;

    @SerializedName("school_type_name")
    private String schoolTypeName;

    /**
     * Each id and its matching name field are set by separate setters, so a caller that changes
     * one must also change the other to keep them in step.
     */
    @SerializedName("school_type_id")
    private String schoolTypeId;

    @SerializedName("school_category_id")
    private String schoolCategoryId;

    @SerializedName("school_category_name")
    private String schoolCategoryName;

    @SerializedName("school_management_id")
    private String schoolManagementId;

    @SerializedName("school_management_name")
    private String schoolManagementName;

    @SerializedName("estab_year")
    private String establishedYear;

    /**
     * The class bounds are strings, so comparing them as text orders "10" before "9"; parse them
     * before comparing.
     */
    @SerializedName("lowest_class")
    private String lowestClass;

    @SerializedName("highest_class")
    private String highestClass;

    /**
     * The counts are strings as well; an empty or missing value is not turned into 0 here.
     */
    @SerializedName("total_enrollment")
    private String totalEnrollment;

    @SerializedName("total_teacher")
    private String totalTeachers;

    @SerializedName("state_id")
    private String stateId;

    @SerializedName("state_name")
    private String stateName;

    @SerializedName("district_id")
    private String districtId;

    @SerializedName("district_name")
    private String districtName;

    @SerializedName("block_id")
    private String blockId;

    @SerializedName("block_name")
    private String blockName;

    /**
     * Cluster id and name have getters but no setters, unlike the other location levels.
     */
    @SerializedName("cluster_id")
    private String clusterId;

    @SerializedName("cluster_name")
    private String clusterName;

    @SerializedName("village_id")
    private String villageId;

    @SerializedName("village_name")
    private String villageName;

    @SerializedName("pincode")
    private String pincode;

    @SerializedName("std_code")
    private String stdCode;

    @SerializedName("phone")
    private String phone;

    @SerializedName("email")
    private String email;

    @SerializedName("mobile")
    private String mobile;

    /**
     * The raw is_editable string, returned unchanged by getIsEditable.
     */
    @SerializedName("is_editable")
    private String editable;

    /**
     * A field whose key is absent from the JSON stays null, not an empty list.
     */
    @SerializedName("action_history")
    private ArrayList<ActionHistoryEntry> actionHistory;

    public String getBlockName() {

        return blockName;

    }

    public String getClusterId() {

        return clusterId;
    }

    public String getClusterName() {

        return clusterName;

    }

    public String getVillageId() {

        return villageId;

    }

    public String getVillageName() {

        return villageName;

    }

    public String getPincode() {

        return pincode;

    }

    public String getStdCode() {

        return stdCode;

    }

    public String getPhone() {

        return phone;

    }

    public String getEmail() {

        return email;

    }

    public String getMobile() {

        return mobile;

    }

    public String getRegistrationType() {

        return registrationType;

    }

    public String getIsEditable() {

        return editable;

    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this registration.
     */
    public ArrayList<ActionHistoryEntry> getActionHistory() {

        return actionHistory;

    }

    public String getRegistrationStatusId() {

        return registrationStatusId;

    }

    public String getRegistrationId() {

        return registrationId;

    }

    public void setSchoolName(String schoolName) {

        this.schoolName = schoolName;
    }

    public String getUdiseId() {

        return udiseId;

    }

    public void setSchoolTypeName(String schoolTypeName) {

        this.schoolTypeName = schoolTypeName;
    }

    public String getSchoolStatusId() {

        return schoolStatusId;

    }

    public void setSchoolTypeId(String schoolTypeId) {

        this.schoolTypeId = schoolTypeId;
    }

    public String getSchoolStatus() {

        return schoolStatus;

    }

    public void setSchoolCategoryId(String schoolCategoryId) {

        this.schoolCategoryId = schoolCategoryId;
    }

    public String getRegistrationStatus() {

        return registrationStatus;

    }

    public void setSchoolCategoryName(String schoolCategoryName) {

        this.schoolCategoryName = schoolCategoryName;

    }

    public String getInitYear() {

        return initYear;

    }

    public void setSchoolManagementId(String schoolManagementId) {

        this.schoolManagementId = schoolManagementId;
    }

    public String getRegistrationDate() {

        return registrationDate;

    }

    public void setSchoolManagementName(String schoolManagementName) {

        this.schoolManagementName = schoolManagementName;
    }

    public String getSchoolName() {

        return schoolName;

    }

    public void setEstablishedYear(String establishedYear) {

        this.establishedYear = establishedYear;

    }

    public String getSchoolTypeName() {

        return schoolTypeName;

    }

    public void setLowestClass(String lowestClass) {

        this.lowestClass = lowestClass;
    }

    public String getSchoolTypeId() {

        return schoolTypeId;

    }

    public void setHighestClass(String highestClass) {

        this.highestClass = highestClass;
    }

    public String getSchoolCategoryId() {

        return schoolCategoryId;

    }

    public void setTotalEnrollment(String totalEnrollment) {

        this.totalEnrollment = totalEnrollment;
    }

    public String getSchoolCategoryName() {

        return schoolCategoryName;

    }

    public void setTotalTeachers(String totalTeachers) {

        this.totalTeachers = totalTeachers;
    }

    public String getSchoolManagementId() {

        return schoolManagementId;

    }

    public void setStateId(String stateId) {

        this.stateId = stateId;
    }

    public String getSchoolManagementName() {

        return schoolManagementName;

    }

    public void setDistrictId(String districtId) {

        this.districtId = districtId;
    }

    public String getEstablishedYear() {

        return establishedYear;

    }

    public void setBlockId(String blockId) {

        this.blockId = blockId;
    }

    public String getLowestClass() {

        return lowestClass;

    }

    public void setVillageId(String villageId) {

        this.villageId = villageId;
    }

    public String getHighestClass() {

        return highestClass;

    }

    public void setStateName(String stateName) {

        this.stateName = stateName;
    }

    public String getTotalEnrollment() {

        return totalEnrollment;

    }

    public void setDistrictName(String districtName) {

        this.districtName = districtName;
    }

    public String getTotalTeachers() {

        return totalTeachers;

    }

    public void setBlockName(String blockName) {

        this.blockName = blockName;
    }

    public String getStateId() {

        return stateId;

    }

    public void setVillageName(String villageName) {

        this.villageName = villageName;

    }


    public String getDistrictId() {

        return districtId;

    }


    public void setPincode(String pincode) {

        this.pincode = pincode;

    }

    public String getBlockId() {

        return blockId;

    }

    public void setStdCode(String stdCode) {

        this.stdCode = stdCode;

    }

    public void setPhone(String phone) {

        this.phone = phone;

    }

    public String getStateName() {

        return stateName;

    }

    public void setEmail(String email) {

        this.email = email;

    }


    public String getDistrictName() {

        return districtName;

    }


    public void setMobile(String mobile) {

        this.mobile = mobile;

    }


}
