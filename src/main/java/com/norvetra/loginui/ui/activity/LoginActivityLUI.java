/*
 * Drives a phone-and-password login screen and leaves the network work to subclasses through the
 * abstract handle methods. Text changes in the two inputs switch the login button on or off. A
 * click on it validates both fields and passes their contents to handlePhoneLogin. Register, SMS
 * login and password recovery open ActionActivityLUI with request codes 1, 2 and 3, and
 * onActivityResult sends codes 1 and 2 on to handleRegisterSuccess and handleSmsLogin.
 * LoginCallback turns an OkHttp reply into onLoginSuccessed, onLoginFailed or onLoginError on the
 * UI thread, and each of these first closes the progress dialog.
 */
package com.norvetra.loginui.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norvetra.loginui.R;
import com.norvetra.loginui.module.InputItem;
import com.norvetra.loginui.module.UserInfoWrap;
import com.norvetra.loginui.module.UserTokenInfo;
import com.norvetra.loginui.parser.SimpleParse;
import com.norvetra.loginui.ui.dialog.DialogItem;
import com.norvetra.loginui.ui.dialog.SimpleDialogFragment;
import com.norvetra.loginui.ui.widget.InputViewLayout;
import com.norvetra.loginui.utils.CommonUtil;
import com.norvetra.loginui.utils.DLog;
import com.norvetra.loginui.utils.ToastUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class LoginActivityLUI extends LUIBaseActivity implements View.OnClickListener, InputViewLayout.OnTextWatcherListener {

	private Button mBtnLogin;
	private InputViewLayout mMobile;
	private InputViewLayout mPassword;
	/**
	 * Built on the first tap of the login-problem link and reused for every later dialog.
	 */
	private List<DialogItem> mDialogData;
	private TextView mTvLoginProblem;

	/**
	 * Three rows for the login-problem dialog: a title row, then two rows whose onClick opens
	 * ActionActivityLUI in mode 3 or mode 2. The title, top and bottom rows each use their own
	 * layout.
	 */
	private List<DialogItem> getDialogData() {
		List<DialogItem> data = new ArrayList<DialogItem>();

		DialogItem item0 = new DialogItem(R.string.login_problem, R.layout.dialog_simple_item_title, 0);
		data.add(item0);

		DialogItem item1 = new DialogItem(R.string.forget_password, R.layout.dialog_simple_item_top, 0) {

			@Override
			public void onClick() {
				// 3: find back password
				gotoNextActionActivity(3);
			}
		};

		data.add(item1);

		DialogItem item2 = new DialogItem(R.string.message_login, R.layout.dialog_simple_item_bottom, 0) {
			@Override
			public void onClick() {
				// 2: sms login
				gotoNextActionActivity(2);
			}
		};

		data.add(item2);
		return data;
	}

	/**
	 * Packs a label, hint and input type into the InputItem that InputViewLayout.init consumes.
	 */
	static InputItem getInputItem(String label, String hint, InputViewLayout.Type type) {
		InputItem item = new InputItem();
		item.label = label;
		item.hint = hint;
		item.type = type;
		return item;
	}

	private void initView() {

		TextView mWxLogin = (TextView) findViewById(R.id.btn_wx_login);
		mWxLogin.setOnClickListener(this);

		mBtnLogin = (Button) findViewById(R.id.btn_next_action);
		mBtnLogin.setText("登录");
		mBtnLogin.setOnClickListener(this);

		mTvLoginProblem = (TextView) findViewById(R.id.tv_login_problem);
		mTvLoginProblem.setOnClickListener(this);

		mMobile = (InputViewLayout) findViewById(R.id.intpu_account);
		mPassword = (InputViewLayout) findViewById(R.id.intpu_password);
		mMobile.setOnTextWatcherListener(this);
		mPassword.setOnTextWatcherListener(this);

		mMobile.init(getInputItem("帐　号", "手机号", InputViewLayout.Type.ACCOUNT));
		mPassword.init(getInputItem("密　码", "填写密码", InputViewLayout.Type.NOT_SEE_PASSWORD));
		mRightTxt.setText("注册");
		mRightTxt.setVisibility(View.VISIBLE);
		mRightTxt.setOnClickListener(this);

		// When the caller passes a number under phone_num, it fills the account field and moves
		// focus to the password field.
		String phone = getIntent().getStringExtra("phone_num");
		if (phone != null) {
			mMobile.getEditText().setText(phone);
			mPassword.getEditText().requestFocus();
		}
	}

	/**
	 * Checks the account first and stops at the first field that fails, showing that field's own
	 * error text. handlePhoneLogin is reached only when both check() calls pass.
	 */
	private void login() {

		if (!mMobile.check()) {
			ToastUtils.showText(LoginActivityLUI.this, mMobile.getErrorMsg());
			return;
		}

		if (!mPassword.check()) {
			ToastUtils.showText(LoginActivityLUI.this, mPassword.getErrorMsg());
			return;
		}

		handlePhoneLogin(mMobile.getEtContent(), mPassword.getEtContent());
	}

	private void setLoginEnableState() {
		// Enabled only when neither field is empty. For example, a filled account and an empty
		// password give enable = !(false || true) = false. It runs on every text change from
		// either field.
		boolean enable = !(mMobile.isEmpty() || mPassword.isEmpty());
		if (enable) {
			mBtnLogin.setEnabled(true);
		} else {
			mBtnLogin.setEnabled(false);
		}
	}

	private void smsLogin(String phone, String sms_code) {
		handleSmsLogin(phone, sms_code);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * from_mode is also the request code, so the result comes back to onActivityResult under the
	 * same number. A mode outside 1 to 3 still starts the activity, but with no title extra.
	 */
	protected void gotoNextActionActivity(int from_mode) {
		Intent nextIntent = new Intent(LoginActivityLUI.this, ActionActivityLUI.class);
		nextIntent.putExtra("extra_from_mode", from_mode);
		switch (from_mode) {
		case 1:
			nextIntent.putExtra("title", "注册");
			break;
		case 2:
			nextIntent.putExtra("title", "短信登录");
			break;
		case 3:
			nextIntent.putExtra("title", "找回密码");
			break;
		}
		startActivityForResult(nextIntent, from_mode);
	}

	public abstract void handleLoginSuccess(UserTokenInfo info);

	public abstract void handlePhoneLogin(String phone, String pwd);

	public abstract void handleRegisterSuccess(UserTokenInfo info);

	public abstract void handleSmsLogin(String phone, String sms_code);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is acted on. Request code 3 (password recovery) has no branch here, so
		// its result is ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// Registration returns a token under usertokeninfo, and it is passed as it is to
				// handleRegisterSuccess.
				UserTokenInfo info = data.getParcelableExtra("usertokeninfo");
				handleRegisterSuccess(info);
				break;
			case 2:
				// The SMS screen returns the phone number and the code, and the login itself
				// starts here through smsLogin.
				String phone = data.getStringExtra("phone");
				String sms_code = data.getStringExtra("sms_code");
				smsLogin(phone, sms_code);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_next_action) {
			// Hides the soft keyboard before validating and starting the login.
			CommonUtil.hideSoftInput(LoginActivityLUI.this, v.getWindowToken());
			login();
		} else if (id == R.id.tv_login_problem) {
			if (mDialogData == null) {
				mDialogData = getDialogData();
			}
			SimpleDialogFragment dialog = SimpleDialogFragment.newInstance(mDialogData, 0);
			dialog.show(getSupportFragmentManager(), "problem_dialog");
		} else if (id == R.id.txt_right_action) {
			gotoNextActionActivity(1);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		initView();
	}

	/**
	 * Always shows msg, unlike onLoginFailed. LoginCallback uses it for network failures and for
	 * replies with a code other than 200.
	 */
	public void onLoginError(String msg) {
		closeProgressDialog();
		DLog.d(TAG, msg);
		ToastUtils.showText(LoginActivityLUI.this, msg);
	}

	/**
	 * Used when the server answered with a 200 but SimpleParse reports no success. A null error
	 * message closes the progress dialog without any toast.
	 */
	public void onLoginFailed(String msg) {
		closeProgressDialog();
		if (msg != null) {
			DLog.d(TAG, msg);
			ToastUtils.showText(LoginActivityLUI.this, msg);
		}
	}

	/**
	 * Closes the progress dialog before the subclass handles the token.
	 */
	public void onLoginSuccessed(UserTokenInfo info) {
		closeProgressDialog();
		handleLoginSuccess(info);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		setLoginEnableState();
	}

	/**
	 * Holds the activity weakly so a pending OkHttp call does not keep a finished activity alive.
	 * If it has been collected, the result is dropped. Results reach the activity on its UI thread.
	 */
	protected static class LoginCallback implements Callback {

		private WeakReference<LoginActivityLUI> refer;

		public LoginCallback(LoginActivityLUI activity) {
			refer = new WeakReference<LoginActivityLUI>(activity);
		}

		@Override
		public void onFailure(Call call, IOException e) {
			// Nothing is shown or logged when the activity has already been collected.
			final LoginActivityLUI act = refer.get();
			if (act != null) {
				act.runOnUiThread(() -> act.onLoginError("登录失败"));
				DLog.e(TAG, e.getMessage());
			}
		}

		@Override
		public void onResponse(Call call, Response response) throws IOException {
			final LoginActivityLUI act = refer.get();
			if (act != null) {
				// The body can be read only once, so the same string is logged, checked by
				// SimpleParse and then mapped to UserInfoWrap. Any other HTTP code is a failure.
				String strValue = response.body().string();
				DLog.d(TAG, "login success is result:" + strValue);
				// Only a 200 reply is parsed. Any other code ends in the generic error, even when
				// it has a body.
				if (response.code() == 200) {
					SimpleParse msp = new SimpleParse(strValue);
					if (msp.isSuccess()) {
						// The whole body is mapped a second time, now into UserInfoWrap, and only
						// its user info reaches the activity.
						UserInfoWrap info = new Gson().fromJson(strValue, UserInfoWrap.class);
						act.runOnUiThread(() -> act.onLoginSuccessed(info.getUserInfo()));
					} else
						act.runOnUiThread(() -> act.onLoginFailed(msp.getErrMessage()));
				} else
					act.runOnUiThread(() -> act.onLoginError("登录失败"));
			}
		}
	}
}
