/*
 * Turns the login screen's phone/password and SMS callbacks into form posts to the login URL. Once
 * a token arrives, it saves the signed-in user and replaces the whole task with the main screen.
 * Registration reuses that success path and may then open the profile-completion screen on top.
 */
package com.dalterio.renyu.ui;

import android.content.Intent;

import com.dalterio.renyu.UserSession;
import com.dalterio.renyu.model.UserInfo;
import com.norvetra.loginui.OKHttpUtils;
import com.norvetra.loginui.constants.ServiceProtocol;
import com.norvetra.loginui.module.UserTokenInfo;
import com.norvetra.loginui.ui.activity.LoginActivityLUI;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * The app's login screen: sends the login requests and keeps the signed-in user.
 */
public class LoginActivity extends LoginActivityLUI {

    private void login(FormBody body) {
        showProgressDialog(false);
        // The progress dialog is shown before the request is queued, and LoginCallback is handed
        // this screen to receive the response.
        OKHttpUtils.enqueue(new Request.Builder().url(ServiceProtocol.URL_LOGIN_APP).post(body).build(), new LoginCallback(this));
    }

    @Override
    public void handleLoginSuccess(UserTokenInfo info) {
        UserSession.saveUserInfo(this, UserInfo.convertUserInfo(info));
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK drops this screen and everything under it, so Back
        // from the main screen leaves the app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void handlePhoneLogin(String phone, String pwd) {
        login(new FormBody.Builder().add("username", phone).add("password", pwd).build());
    }

    @Override
    public void handleRegisterSuccess(UserTokenInfo info) {
        handleLoginSuccess(info);
        // Reads the user that handleLoginSuccess has just saved, so that call must come first.
        if (ImprovePersonalActivity.isNeeded(UserSession.getUserInfo(this))) {
            startActivity(new Intent(this, ImprovePersonalActivity.class));
        }
    }

    @Override
    public void handleSmsLogin(String phone, String sms_code) {
        login(new FormBody.Builder().add("phone", phone).add("sms_code", sms_code).build());
    }
}
