/*
 * Collects free-text feedback and submits it through ApiClient when the right button is pressed. A
 * progress indicator stays up until SubmitCallback hears back. A successful response closes the
 * screen; otherwise a toast shows the server message or a failure text.
 */
package com.dalterio.renyu.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalterio.renyu.ApiClient;
import com.dalterio.renyu.R;
import com.dalterio.renyu.lib.net.ApiResponse;
import com.dalterio.renyu.lib.net.ListCallback;
import com.dalterio.renyu.lib.net.NetError;
import com.dalterio.renyu.util.ToastUtils;

import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity {

    private EditText feedbackEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.feedback);
        setContentView(R.layout.feedback);
        setRightButton(R.string.submit, -1, View.VISIBLE);
        feedbackEdit = (EditText) findViewById(R.id.edittext);
    }

    @Override
    protected void onRightButtonClick() {
        String desc = feedbackEdit.getText().toString();
        // Empty input is rejected with a toast and nothing is sent.
        if (TextUtils.isEmpty(desc)) {
            ToastUtils.showTextToast(getApplicationContext(), "请输入描述");
        } else {
            // Progress is shown before the request so that either callback path can dismiss it.
            showProgress();
            ApiClient.sendFeedback(desc, new SubmitCallback(this));
        }
    }

    /**
     * Static, so it holds no implicit reference to the outer activity. The activity is reached
     * only through getTarget.
     */
    static class SubmitCallback extends ListCallback<FeedBackActivity> {

        public SubmitCallback(FeedBackActivity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(JSONObject response) {
            FeedBackActivity activity = getTarget();
            // If the activity is already finishing, the response is dropped without touching the
            // UI.
            if (activity.isFinishing()) {
                return;
            }
            activity.dismissProgress();
            // The raw JSON is wrapped to read the success flag and the message.
            ApiResponse resp = new ApiResponse(response);
            if (resp.isSuccess()) {
                ToastUtils.showTextToast(activity.getApplicationContext(), "提交成功");
                activity.finish();
            } else {
                ToastUtils.showTextToast(activity.getApplicationContext(), resp.getMessage());
            }
        }

        @Override
        public boolean onFailure(NetError error) {
            FeedBackActivity activity = getTarget();
            if (activity.isFinishing()) {
                return true;
            }
            activity.dismissProgress();
            ToastUtils.showTextToast(activity.getApplicationContext(), "提交失败");
            // true is returned on both paths, whether or not the activity was still active.
            return true;
        }

    }

    @Override
    public void initPresenter() {

    }

}
