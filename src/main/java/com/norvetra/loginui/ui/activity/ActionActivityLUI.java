/*
 * onCreate sets up the inputs by mode, then onClick leads to getSmsCode, loadCheckCode or submit.
 * getSmsCode and submit both collect form fields into a map and post them; the replies come back
 * on the UI thread to onReply, which picks the outcome from the parse result and from the URL that
 * was called. mCodeKey is the state shared between the check-code image loader callbacks and
 * getSmsCode. Mode 2 never posts its submit: it hands the phone and code back to the caller.
 */
package com.norvetra.loginui.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.norvetra.loginui.OKHttpUtils;
import com.norvetra.loginui.R;
import com.norvetra.loginui.common.LoadCheckCodeImg;
import com.norvetra.loginui.constants.ServiceProtocol;
import com.norvetra.loginui.module.UserInfoWrap;
import com.norvetra.loginui.parser.SimpleParse;
import com.norvetra.loginui.ui.widget.InputViewLayout;
import com.norvetra.loginui.utils.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Register (mode 1), SMS login (mode 2) and find password (mode 3), chosen by "extra_from_mode".
 * Each asks for an SMS code first; the server may ask for a check-code image before sending one.
 * Mode 4 changes the password of the user given by "qid" and "token": the old one and a new one.
 */
public class ActionActivityLUI extends LUIBaseActivity implements View.OnClickListener, LoadCheckCodeImg.OnLoadImgListener {

    private static final int ERRNO_NEED_CHECK_CODE = 1001;

    private int mFromMode;
    private InputViewLayout mPhone;
    private InputViewLayout mSmsCode;
    private InputViewLayout mPassword;
    private InputViewLayout mCheckCode;
    private ImageView mCheckCodeImg;
    /**
     * Key of the check-code image on screen: null before any image and while a new one loads, so
     * getSmsCode sends a check code only with the key it belongs to.
     */
    private String mCodeKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_layout);
        // A missing mode means register.
        mFromMode = getIntent().getIntExtra("extra_from_mode", 1);
        setTitle(getIntent().getStringExtra("title"));

        mPhone = (InputViewLayout) findViewById(R.id.input_phone);
        mSmsCode = (InputViewLayout) findViewById(R.id.input_sms_code);
        mPassword = (InputViewLayout) findViewById(R.id.input_password);
        mCheckCode = (InputViewLayout) findViewById(R.id.input_check_code);
        mCheckCodeImg = (ImageView) findViewById(R.id.iv_check_code);
        mPhone.init(LoginActivityLUI.getInputItem("手机号", "填写手机号", InputViewLayout.Type.PHONE));
        // In mode 4 this field holds the old password, which submit sends as oldpass.
        mSmsCode.init(mFromMode == 4 ? LoginActivityLUI.getInputItem("原密码", "填写原密码", InputViewLayout.Type.NOT_SEE_PASSWORD)
                : LoginActivityLUI.getInputItem("验证码", "填写短信验证码", InputViewLayout.Type.NORMAL));
        mPassword.init(LoginActivityLUI.getInputItem(mFromMode >= 3 ? "新密码" : "密　码", "6-20位数字、英文或字符", InputViewLayout.Type.NOT_SEE_PASSWORD));
        mCheckCode.init(LoginActivityLUI.getInputItem("图形码", "填写图中字符", InputViewLayout.Type.NORMAL));
        // SMS login needs no password.
        mPassword.setVisibility(mFromMode == 2 ? View.GONE : View.VISIBLE);
        // Changing the password needs neither the phone nor an SMS code, so both are hidden.
        if (mFromMode == 4) {
            mPhone.setVisibility(View.GONE);
            findViewById(R.id.btn_get_sms_code).setVisibility(View.GONE);
        }

        Button next = (Button) findViewById(R.id.btn_next_action);
        next.setText(mFromMode == 2 ? "登录" : "提交");
        next.setOnClickListener(this);
        findViewById(R.id.btn_get_sms_code).setOnClickListener(this);
        mCheckCodeImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_get_sms_code) {
            getSmsCode();
        } else if (id == R.id.iv_check_code) {
            loadCheckCode();
        } else if (id == R.id.btn_next_action) {
            submit();
        }
    }

    private void getSmsCode() {
        if (!mPhone.check()) {
            ToastUtils.showText(this, mPhone.getErrorMsg());
            return;
        }
        Map<String, String> params = mPhone.setPostParams(new HashMap<String, String>());
        // Once a check-code image has loaded, every later SMS request carries the typed code with
        // its key.
        if (mCodeKey != null) {
            params.put("code_key", mCodeKey);
            params.put("check_code", mCheckCode.getEtContent());
        }
        post(ServiceProtocol.URL_GET_CHECK_CODE, params);
    }

    private void submit() {
        // The phone field is hidden in mode 4, so it is not checked there.
        if (mFromMode != 4 && !mPhone.check()) {
            ToastUtils.showText(this, mPhone.getErrorMsg());
            return;
        }
        if (!mSmsCode.check()) {
            ToastUtils.showText(this, mFromMode == 4 ? "请输入原密码" : "请输入验证码");
            return;
        }
        // SMS login ends here with RESULT_OK, before any password check.
        if (mFromMode == 2) {
            // The login screen logs in with the phone and code itself.
            Intent data = new Intent();
            data.putExtra("phone", mPhone.getEtContent());
            data.putExtra("sms_code", mSmsCode.getEtContent());
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        if (!mPassword.check()) {
            ToastUtils.showText(this, mPassword.getErrorMsg());
            return;
        }
        // The password entry goes in first; the mode then adds either the user's qid, token and
        // old password, or the phone and the SMS code.
        Map<String, String> params = mPassword.setPostParams(new HashMap<String, String>());
        if (mFromMode == 4) {
            params.put("qid", getIntent().getStringExtra("qid"));
            params.put("token", getIntent().getStringExtra("token"));
            params.put("oldpass", mSmsCode.getEtContent());
        } else {
            mPhone.setPostParams(params);
            params.put("sms_code", mSmsCode.getEtContent());
        }
        // onReply closes the dialog on every reply, failures included.
        showProgressDialog();
        // Mode 1 registers, mode 3 resets the password and mode 4 changes it; mode 2 has already
        // returned above.
        post(mFromMode == 1 ? ServiceProtocol.URL_REGISTER_APP : mFromMode == 3 ? ServiceProtocol.URL_FIND_PASSWORD
                : ServiceProtocol.URL_UPDATE_PASSWORD, params);
    }

    private void post(final String url, Map<String, String> params) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.add(e.getKey(), e.getValue());
        }
        // Both callbacks hop to the UI thread with runOnUiThread before onReply touches any views.
        OKHttpUtils.enqueue(new Request.Builder().url(url).post(body.build()).build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> onReply(url, null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-200 status is treated like a failure and leaves result null; the body is
                // read here, off the UI thread.
                final String result = response.code() == 200 ? response.body().string() : null;
                runOnUiThread(() -> onReply(url, result));
            }
        });
    }

    private void onReply(String url, String result) {
        closeProgressDialog();
        // null stands for both a network failure and a non-200 reply.
        if (result == null) {
            ToastUtils.showText(this, "网络错误，请稍后重试");
            return;
        }
        SimpleParse parse = new SimpleParse(result);
        if (!parse.isSuccess()) {
            // Only this error code reveals the check-code row and loads an image; the server's
            // message is still shown.
            if (parse.getErrorCode() == ERRNO_NEED_CHECK_CODE) {
                findViewById(R.id.container_check_code).setVisibility(View.VISIBLE);
                loadCheckCode();
            }
            ToastUtils.showText(this, parse.getErrMessage());
        } else if (url.equals(ServiceProtocol.URL_GET_CHECK_CODE)) {
            // The SMS request succeeded; replies are told apart by the URL they were posted to.
            ToastUtils.showText(this, "验证码已发送");
        } else {
            Intent data = new Intent();
            if (mFromMode == 1) {
                // The registration reply is parsed a second time into user info and passed back as
                // a Parcelable.
                data.putExtra("usertokeninfo", (Parcelable) new Gson().fromJson(result, UserInfoWrap.class).getUserInfo());
            } else {
                ToastUtils.showText(this, mFromMode == 3 ? "密码已重置，请登录" : "密码已修改");
            }
            // Every success returns RESULT_OK; modes 3 and 4 return an intent with no extras.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void loadCheckCode() {
        LoadCheckCodeImg loader = new LoadCheckCodeImg();
        loader.setImgListener(this);
        // Tapping the image calls this again for a new one.
        loader.startAsync(OKHttpUtils.serverUrl(ServiceProtocol.URL_GET_CHECK_CODE_IMG));
    }

    @Override
    public void onLoadStarted() {
        // Cleared as a load starts, so the old key is never sent along with a new image.
        mCodeKey = null;
    }

    @Override
    public void onLoadFinish(Bitmap bitmap, String codeKey) {
        mCheckCodeImg.setImageBitmap(bitmap);
        mCodeKey = codeKey;
    }

    @Override
    public void onLoadFailed() {
        // mCodeKey stays null after a failed load, so getSmsCode sends no check code until an
        // image arrives.
        ToastUtils.showText(this, "图形验证码加载失败");
    }
}
