/*
 * Gson model of a school category with its id, name and class range. The low and high class come
 * back as the raw strings sent in the JSON.
 */
package com.jaldeza.udise_school_registration.model;

import com.google.gson.annotations.SerializedName;

public class SchoolCategory {

    @SerializedName("school_category_id")
    private String categoryId;

    @SerializedName("school_category_name")
    private String categoryName;

    @SerializedName("low_class")
    private String lowClass;

    @SerializedName("high_class")
    private String highClass;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getLowClass() {
        return lowClass;
    }

    public String getHighClass() {
        return highClass;
    }
}
