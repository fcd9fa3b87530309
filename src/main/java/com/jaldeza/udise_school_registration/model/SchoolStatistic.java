/*
 * Holds one row of the school statistics reply as Gson fills it: a status name, its school count
 * and its status type.
 */
package com.jaldeza.udise_school_registration.model;

import com.google.gson.annotations.SerializedName;

/**
 * Filled only by Gson from school_status, number_of_schools and status_type, since it has no
 * setters.
 */
public class SchoolStatistic {

    @SerializedName("school_status")
    private String schoolStatus;

    /**
     * The count is kept as text exactly as it arrives, so any arithmetic or chart value has to
     * parse it first.
     */
    @SerializedName("number_of_schools")
    private String numberOfSchools;

    @SerializedName("status_type")
    private String statusType;


    public String getSchoolStatus() {
        return schoolStatus;
    }

    public String getNumberOfSchools() {
        return numberOfSchools;
    }

    public String getStatusType() {
        return statusType;
    }


}
