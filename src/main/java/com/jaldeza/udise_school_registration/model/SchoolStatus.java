/*
 * Gson model pairing a school status id with its display name, exposed through read-only getters.
 */
package com.jaldeza.udise_school_registration.model;

import com.google.gson.annotations.SerializedName;

public class SchoolStatus {

    @SerializedName("school_status_id")
    private String statusId;

    @SerializedName("school_status_name")
    private String statusName;


    public String getStatusId() {
        return statusId;
    }

    public String getStatusName() {
        return statusName;
    }


}
