/*
 * Static source of choice lists and code maps for registration forms: class levels, months, number
 * ranges, years, gender, category and user type. Each getter builds a new collection on every
 * call. The gender and user-type getters also store theirs in public static fields, replacing the
 * previous one. The labels in the gender and user-type lists match their map keys, so a chosen
 * label can be turned into its code.
 */
package com.jaldeza.udise_school_registration.helpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

public class RegistrationOptions {

    /**
     * Both are null, so looking up "All" in the user-type map returns null, the same as an unknown
     * key.
     */
    public final static String emptyValue = null;
    public final static String allValue = null;
    public static ArrayList<String> categoryList, genderList, userTypeList;
    public static HashMap<String, String> userTypeMap, genderMap;
    public final static ArrayList<String> classLevels = new ArrayList<>(Arrays.asList("3", "5", "6", "7", "8", "10", "11"));

    public static ArrayList<String> getMonths() {
        return (new ArrayList<>(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12")));
    }


    /**
     * Inclusive at both ends: getRange(3, 5) gives ["3", "4", "5"], and start > end gives an empty
     * list.
     */
    public static ArrayList<String> getRange(int start, int end) {
        ArrayList<String> r = new ArrayList<>();
        for (int i = start; i <= end; ++i) {
            r.add(Integer.toString(i));
        }
        return r;
    }

    public static HashMap<String, String> getGenderMap() {
        genderMap = new HashMap<>();
        genderMap.put("Boys", "1");
        genderMap.put("Girls", "2");
        genderMap.put("Co-Educational", "3");
        return genderMap;
    }

    public static ArrayList<String> getGenderList() {
        genderList = new ArrayList<>();
        genderList.add("Boys");
        genderList.add("Girls");
        genderList.add("Co-Educational");
        return genderList;
    }

    public static ArrayList<String> getCategoryList() {
        categoryList = new ArrayList<>();
        categoryList.add("1");
        categoryList.add("2");
        categoryList.add("3");
        return categoryList;
    }

    public static HashMap<String, String> getUserTypeMap() {
        userTypeMap = new HashMap<>();
        userTypeMap.put("All", allValue);
        userTypeMap.put("School", "0");
        userTypeMap.put("Admin", "1");
        return userTypeMap;
    }

    public static ArrayList<String> getUserTypeList() {
        userTypeList = new ArrayList<>();
        userTypeList.add("All");
        userTypeList.add("School");
        userTypeList.add("Admin");
        return userTypeList;
    }

    /**
     * Lists years from the current one down to "1900" inclusive, newest first, giving current year
     * minus 1899 entries.
     */
    public static ArrayList<String> getYears() {
        ArrayList<String> yearList = new ArrayList<>();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = year; i >= 1900; i--)
            yearList.add(Integer.toString(i));
        return yearList;
    }

}
