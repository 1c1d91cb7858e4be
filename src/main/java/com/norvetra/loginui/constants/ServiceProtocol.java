/*
 * Server endpoint URLs for login, registration, SMS and image check codes, password update and
 * recovery, and the privacy page, each formed by appending a path to URL_BASE.
 */
package com.norvetra.loginui.constants;

public class ServiceProtocol {
    public static final String URL = "https://www.service.example";
    /**
     * The endpoints below are concatenated once when the class initializes, so reassigning
     * URL_BASE later leaves them unchanged; OKHttpUtils.serverUrl can still redirect requests sent
     * through its client.
     */
    public static String URL_BASE = "https://www.service.example";
    public static final String URL_LOGIN_APP = URL_BASE + "/loginv1/login";
    public static final String URL_REGISTER_APP = URL_BASE + "/loginv1/register";
    public static final String URL_GET_CHECK_CODE = URL_BASE + "/loginv1/getsmscode";
    public static final String URL_GET_CHECK_CODE_IMG = URL_BASE + "/loginv1/getcheckcode";
    public static final String URL_UPDATE_PASSWORD = URL_BASE + "/loginv1/updatepass";
    public static final String URL_FIND_PASSWORD = URL_BASE + "/loginv1/findpass";
    public static final String URL_SERVICE_PRIVACY = URL_BASE + "/index/privacy";
}
