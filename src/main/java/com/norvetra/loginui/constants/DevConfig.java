/*
 * String constants: three names for preference stores and one text file name.
 */
package com.norvetra.loginui.constants;

public class DevConfig{
    public static final String PREF_NAME_GENERAL = "general";
    public static final String PREF_NAME_CITY_INFO = "pref_city_info";
    public static final String PREF_NAME_USER_INFO = "loginui_pref_user_info";
    public static final String AGENCY_NAME = "agency.txt";
}
