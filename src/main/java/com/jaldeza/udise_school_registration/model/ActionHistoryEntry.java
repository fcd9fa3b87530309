/*
 * Holds one entry of a registration's action history as read from JSON by Gson. Every field is a
 * string mapped by its SerializedName key and exposed only through a getter. The class is
 * Serializable, so a SchoolRegistration that holds a list of these can be serialized as a whole.
 */
package com.jaldeza.udise_school_registration.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActionHistoryEntry implements Serializable {

    /**
     * A field whose key is missing from the JSON stays null; none of these getters supply a
     * default.
     */
    @SerializedName("user_id")
    private String userId;

    @SerializedName("user_name")
    private String userName;

    @SerializedName("user_level")
    private String userLevel;

    @SerializedName("status")
    private String status;

    @SerializedName("comment")
    private String comment;

    @SerializedName("action_date")
    private String actionDate;

    @SerializedName("event_type")
    private String eventType;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public String getStatus() {
        return status;
    }

    public String getComment() {
        return comment;
    }

    public String getActionDate() {
        return actionDate;
    }

    public String getEventType() {
        return eventType;
    }
}
