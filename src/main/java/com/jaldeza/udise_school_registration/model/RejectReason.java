/*
 * Gson model of a reason that can be picked when rejecting. toString returns the reason text, so
 * code that shows an object through toString, such as a default ArrayAdapter, shows that text.
 */
package com.jaldeza.udise_school_registration.model;

import com.google.gson.annotations.SerializedName;

public class RejectReason {

    @SerializedName("reject_reason_id")
    private String reasonId;

    @SerializedName("reject_reason")
    private String reason;

    /**
     * Kept as the raw string from JSON; callers compare it themselves.
     */
    @SerializedName("comment_required")
    private String commentRequired;

    public String getReasonId() {
        return reasonId;
    }

    public String getCommentRequired() {
        return commentRequired;
    }

    @Override
    public String toString() {
        return reason;
    }
}
