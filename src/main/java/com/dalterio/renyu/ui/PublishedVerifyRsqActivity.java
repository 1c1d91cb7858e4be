/*
 * Verification screen built on the photo-publishing base. The user must pick at least six photos.
 * The right button uploads them and sends them through ApiClient.submitVerify, unless the request
 * is already pending or approved. verifyState starts from the "verified" extra and picks one of
 * four layouts. A successful submission switches to the waiting state and stores it in the
 * session's user info.
 */
package com.dalterio.renyu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvetra.loginui.parser.SimpleParse;
import com.dalterio.renyu.ApiClient;
import com.dalterio.renyu.R;
import com.dalterio.renyu.UserSession;
import com.dalterio.renyu.lib.net.ActivityCallback;
import com.dalterio.renyu.lib.net.NetError;
import com.dalterio.renyu.model.UserInfo;
import com.dalterio.renyu.util.ToastUtils;

import java.util.Map;

public class PublishedVerifyRsqActivity extends PublishedPicActivity {
    private TextView step1View;
    private TextView step2View;
    private View stateContainer;
    private TextView stateTitle;
    private TextView stateDesc;
    private View actionContainer;
    private Button submitButton;
    /**
     * Holds one of the UserInfo verify constants. It comes from the intent, the state methods
     * update it, and onRightButtonClick checks it to block resubmission.
     */
    private int verifyState;

    /**
     * Hides the photo step, marks step 2 and hides the retry button, because a pending request
     * cannot be resent.
     */
    private void showSubmitted() {
        hideStep1();
        verifyState = UserInfo.VERIFYING;
        stateTitle.setText("提交成功");
        stateDesc.setText("请等待审核结果");
        stateDesc.setVisibility(View.VISIBLE);
        step2View.setSelected(true);
        submitButton.setVisibility(View.GONE);
        actionContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Unmarks step 2 and hides the result panel, ready for picking photos.
     */
    private void resetStep2() {
        step2View.setSelected(false);
        actionContainer.setVisibility(View.GONE);
    }

    private void onSubmitSuccess() {
        dismissProgress();
        showSubmitted();

    }

    /**
     * On success the stored user info and the screen both switch to the waiting-for-review state.
     */
    static private class VerifyCallback extends ActivityCallback {

        public VerifyCallback(PublishedVerifyRsqActivity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(Object o) {
            PublishedVerifyRsqActivity activity = (PublishedVerifyRsqActivity) getTarget();
            if (activity != null) {
                SimpleParse sp = new SimpleParse(o.toString());
                // When the server reports failure, the progress is dismissed and its error message
                // is shown. The screen stays on the photo step.
                boolean isSuccess = sp.isSuccess();
                if (isSuccess) {
                    // The screen switches first, then the stored user info is set to VERIFYING and
                    // saved.
                    activity.onSubmitSuccess();
                    UserInfo userInfo = UserSession.getUserInfo(activity);
                    userInfo.setVerified(UserInfo.VERIFYING);
                    UserSession.saveUserInfo(activity, userInfo);
                } else {
                    activity.dismissProgress();
                    ToastUtils.showTextToast(activity, sp.getErrMessage());
                }
            }
        }

        @Override
        public boolean onFailure(NetError error) {
            PublishedVerifyRsqActivity activity = (PublishedVerifyRsqActivity) getTarget();
            if (activity != null) {
                // A network failure only dismisses the progress; no message is shown here.
                activity.dismissProgress();
            }
            return false;
        }
    }

    @Override
    void onPhotosChanged() {

    }

    @Override
    Map<String, String> attachParams(Map<String, String> map) {
        // No extra parameters are added, so only "pic" is sent.
        return map;
    }

    @Override
    void submit(Map<String, String> map) {
        ApiClient.submitVerify(map, new VerifyCallback(this));
    }

    // 2 = rejected, 3 = waiting for review, 4 = approved
    private void applyVerifyState() {
        switch (verifyState) {
            case UserInfo.VERIFY_FAILED:
                showRejected();
                break;
            case UserInfo.VERIFYING:
                showSubmitted();
                break;
            case UserInfo.VERIFY_SUCCESS:
                showApproved();
                break;
            default:
                // Any other value, including the VERIFY_NONE default, shows step 1 for picking
                // photos.
                showStep1();

        }

    }


    private void showStep1() {
        resetStep2();
        step1View.setSelected(true);
        picContainer.setVisibility(View.VISIBLE);
    }

    private void hideStep1() {
        step1View.setSelected(false);
        picContainer.setVisibility(View.GONE);
    }

    private void showApproved() {
        hideStep1();
        stateTitle.setText("审核通过");
        verifyState = UserInfo.VERIFY_SUCCESS;
        stateDesc.setVisibility(View.GONE);
        step2View.setSelected(true);
        submitButton.setVisibility(View.GONE);
        actionContainer.setVisibility(View.VISIBLE);
    }

    private void showRejected() {
        hideStep1();
        stateTitle.setText("审核失败");
        verifyState = UserInfo.VERIFY_FAILED;
        stateDesc.setVisibility(View.GONE);
        step2View.setSelected(true);
        // Only the rejected state shows the retry button. The submitted and approved states hide
        // it.
        submitButton.setVisibility(View.VISIBLE);
        actionContainer.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("V认证");
        // With the six-photo minimum, between 6 and 9 photos can be submitted.
        setMaxPhotos(9);
        // If the extra is missing, VERIFY_NONE leads to step 1.
        verifyState = getIntent().getIntExtra("verified", UserInfo.VERIFY_NONE);

        stateContainer = findViewById(R.id.verify_state_container);
        stateContainer.setVisibility(View.VISIBLE);

        step1View = (TextView) findViewById(R.id.step1);
        step2View = (TextView) findViewById(R.id.step2);
        stateTitle = (TextView) findViewById(R.id.tv_state_title);
        stateDesc = (TextView) findViewById(R.id.tv_state_desc);
        actionContainer = findViewById(R.id.action_container);
        submitButton = (Button) findViewById(R.id.btn_verify_again);

        // photoCountText and picContainer were set up by the base initViews during super.onCreate,
        // so they can be used here.
        photoCountText.setText("上传至少6张个人照片");
        stateContainer.setVisibility(View.VISIBLE);
        photoCountText.setTextColor(0xFFb1b1b1);
        photoCountText.setVisibility(View.VISIBLE);
        setRightText(R.string.submit);
        picContainer.setBackgroundColor(0xFFffffff);
        submitButton.setOnClickListener(new VerifyNavigateListener(this));
        // This runs last because each state method touches the views found above.
        applyVerifyState();

    }

    @Override
    protected void showNeedPhotoTip() {
        ToastUtils.showTextToast(this, "至少添加6张图片");
    }

    // The adapter always holds one extra "add photo" item
    @Override
    protected boolean hasEnoughPhotos() {
        // Six photos plus the placeholder give 7, which passes. Five photos give 6, which fails.
        return photoAdapter.getCount() > 6;
    }


    @Override
    protected void onRightButtonClick() {
        // A pending or approved request only shows a toast. Any other state starts the base
        // upload.
        if (verifyState == UserInfo.VERIFYING) {
            ToastUtils.showTextToast(this, "已添加审核");
        } else if (verifyState == UserInfo.VERIFY_SUCCESS) {
            ToastUtils.showTextToast(this, "已通过审核");
        } else {
            super.onRightButtonClick();
        }
    }
}
