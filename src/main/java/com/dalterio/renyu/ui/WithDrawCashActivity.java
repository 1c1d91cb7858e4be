/*
 * Withdrawal screen. It builds four labelled input rows for amount, payout account, account
 * confirmation and account holder name, checks them on submit, and posts the request to the
 * payment server. The upper limit arrives as the "half_money" extra, and AmountTextWatcher trims
 * the amount field as it is typed. WithdrawCallback holds the activity weakly; on success it
 * returns the withdrawn amount to the caller as the "money" extra with RESULT_OK, and on failure
 * it shows the server's message.
 */
package com.dalterio.renyu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvetra.loginui.module.ResultCode;
import com.dalterio.renyu.ApiClient;
import com.dalterio.renyu.R;
import com.dalterio.renyu.api.result.tag.ClassRequestTag;
import com.dalterio.renyu.api.result.tag.RequestTag;
import com.dalterio.renyu.lib.net.JsonCallback;
import com.dalterio.renyu.lib.net.NetError;
import com.dalterio.renyu.util.ToastUtils;
import com.dalterio.renyu.util.ValidationUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class WithDrawCashActivity extends BaseActivity {
    private EditText nameEdit;
    /**
     * Largest amount that may be withdrawn, read from the "half_money" extra. It is 0 when the
     * extra is missing, and then any positive amount is rejected.
     */
    private float maxAmount;
    private TextView amountLabel;
    private TextView accountLabel;
    private TextView accountConfirmLabel;
    /**
     * Package-private so AmountTextWatcher can rewrite the text and move the cursor.
     */
    EditText amountEdit;
    private TextView nameLabel;
    private EditText accountEdit;
    private EditText accountConfirmEdit;

    @Override
    public void onEmptyState() {
        /**
         * not needed
         */
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * bind ui view
         */
        setTitle(R.string.take_money);
        setContentView(R.layout.activity_with_draw);

        /**
         * prepare data
         */
        Intent intent = getIntent();
        maxAmount = intent.getFloatExtra("half_money", 0);

        /**
         * init view
         */
        View allMoneyView = findViewById(R.id.include_all_money);
        View aliAccountView = findViewById(R.id.include_ali_account);
        View aliAccountConfirmView = findViewById(R.id.include_ali_account_confirm);
        View aliNameView = findViewById(R.id.include_ali_name);

        // The four included rows share one layout, so each row's label and edit are found by the
        // same ids within that row.
        amountLabel = ((TextView) allMoneyView.findViewById(R.id.moeny_label));
        amountEdit = ((EditText) allMoneyView.findViewById(R.id.edit));
        amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountEdit.addTextChangedListener(new AmountTextWatcher(this));

        accountLabel = ((TextView) aliAccountView.findViewById(R.id.moeny_label));
        accountEdit = ((EditText) aliAccountView.findViewById(R.id.edit));
        accountConfirmLabel = ((TextView) aliAccountConfirmView.findViewById(R.id.moeny_label));
        accountConfirmEdit = ((EditText) aliAccountConfirmView.findViewById(R.id.edit));
        nameLabel = ((TextView) aliNameView.findViewById(R.id.moeny_label));
        nameEdit = ((EditText) aliNameView.findViewById(R.id.edit));

        setupField(amountLabel, "提现金额(元)", amountEdit, "当前可提现" + maxAmount + "元");
        setupField(accountLabel, "支付宝账号", accountEdit, "请输入支付宝账号");
        setupField(accountConfirmLabel, "账号确认", accountConfirmEdit, "请再次输入");
        setupField(nameLabel, "支付宝姓名", nameEdit, "请输入支付宝认证姓名");
    }

    private void setupField(TextView labelView, String labelText, EditText editView,
                            String editHintText) {
        labelView.setText(labelText);
        editView.setHint(editHintText);
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: empty amount, empty
     * account, account and confirmation differ, empty name, bad amount format, and amount above
     * maxAmount.
     */
    public void onSubmit(View v) {
        String account = accountEdit.getText().toString();
        String name = nameEdit.getText().toString();
        if (TextUtils.isEmpty(amountEdit.getText().toString())) {
            ToastUtils.showTextToast(this, "输入提现金额");
            return;
        }
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showTextToast(this, "输入账号");
            return;
        }
        if (!accountEdit.getText().toString().equals(accountConfirmEdit.getText().toString())) {
            ToastUtils.showTextToast(this, "账号不一致");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showTextToast(this, "输入姓名");
            return;
        }

        if (!ValidationUtils.isValidAmount(amountEdit.getText().toString())) {
            ToastUtils.showTextToast(this, "金额格式错误");
            return;
        }

        // Parsing runs only after ValidationUtils has accepted the text. Example: "12.5" against a
        // maxAmount of 20 passes and is sent as fee "12.5".
        float amount = Float.valueOf(amountEdit.getText().toString());
        if (amount > maxAmount) {
            ToastUtils.showTextToast(this, "提现金额不能大于收入");
        } else {
            // The progress indicator shown here is dismissed in finishWithMoney or
            // showWithdrawError, whichever the callback reaches.
            showProgress();
            Map<String, String> params = new HashMap<>();
            params.put("fee", amount + "");
            params.put("account", account);
            params.put("fullname", name);

            ApiClient.post("https://pay.example/payv1/cash", params, new WithdrawCallback(
                    new ClassRequestTag<>(ResultCode.class), this, amount));
        }
    }

    /**
     * Called from WithdrawCallback.onSuccess; it hands the amount back as a float extra before the
     * activity closes.
     */
    private void finishWithMoney(float amount) {
        dismissProgress();
        ToastUtils.showTextToast(this, "提现成功");
        Intent intent = new Intent();
        intent.putExtra("money", amount);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showWithdrawError(NetError error) {
        dismissProgress();
        // Only errors with a positive code show their message; for other codes the progress is
        // hidden and no toast appears.
        if (error.code > 0) {
            ToastUtils.showTextToast(this, error.message);
        }
    }

    /**
     * Request callback that keeps the activity in a WeakReference, so a pending request does not
     * keep it alive; if the activity has been collected, the result is dropped.
     */
    static class WithdrawCallback extends JsonCallback {

        private float amount;
        private WeakReference<WithDrawCashActivity> activityRef;

        public WithdrawCallback(RequestTag tag, WithDrawCashActivity activity, float amount) {
            super(tag);
            this.amount = amount;
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(Object t) {
            WithDrawCashActivity activity = activityRef.get();
            if (activity != null) {
                activity.finishWithMoney(amount);
            }
        }

        @Override
        public boolean onFailure(NetError error) {
            WithDrawCashActivity activity = activityRef.get();
            if (activity != null) {
                activity.showWithdrawError(error);
            }
            return false;
        }
    }
}
