/*
 * Shows the user's total income, passed in as the "money" extra, next to a withdrawable amount
 * fetched from the server and kept in the `amount` field. onCreate first shows the saved `amount`
 * (or 0) and then calls loadCanCash, which posts with an IncomeCallback. That callback holds the
 * activity only weakly, parses the "data" field into a float and hands it to runOnUiThread through
 * an IncomeUpdateTask. The withdraw action passes `amount` to WithDrawCashActivity under request
 * code 1000. onActivityResult subtracts the cash that screen returns. `amount` survives recreation
 * through onSaveInstanceState.
 */
package com.dalterio.renyu.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalterio.renyu.ApiClient;
import com.dalterio.renyu.R;
import com.dalterio.renyu.lib.net.ApiResponse;
import com.dalterio.renyu.api.result.tag.RequestTag;
import com.dalterio.renyu.lib.net.JsonCallback;
import com.dalterio.renyu.lib.net.NetError;
import com.dalterio.renyu.ui.fragment.IncomeDetailFragment;
import com.dalterio.renyu.util.DecimalMath;
import com.dalterio.renyu.util.ToastUtils;
import com.dalterio.renyu.util.UiUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

public class MyIncomeActivity extends BaseActivity {
    private TextView moneyView;
    private TextView halfMoneyView;
    /**
     * `money` is the total taken from the intent and shown once. `amount` is the withdrawable
     * figure: each call of showAmount rewrites it, onSaveInstanceState saves it and onTakeMoney
     * forwards it.
     */
    private float money, amount;

    /**
     * The activity is kept only through a WeakReference, so a request that is still running does
     * not keep a closed screen in memory. Once the activity has been collected, both callbacks
     * return without doing anything.
     */
    static class IncomeCallback extends JsonCallback {


        public IncomeCallback(RequestTag tag,MyIncomeActivity activity) {
            super(tag);
            this.activityRef = new WeakReference<>(activity);
        }
        private WeakReference<MyIncomeActivity> activityRef;

        @Override
        public void onSuccess(Object o) {
            JSONObject jsonObject=(JSONObject)o;
            MyIncomeActivity activity=activityRef.get();
            if(activity==null){
                return;
            }
            ApiResponse apiResponse=new ApiResponse(jsonObject);
            if(apiResponse.isSuccess()) {
                String dataValue = jsonObject.optString("data");
                // optString returns "" rather than null when "data" is missing
                float amount = (dataValue == null || dataValue.length() == 0) ? 0 : Float.valueOf(dataValue).floatValue();
                // The parsed value reaches the views only through runOnUiThread, because this
                // callback is not assumed to run on the main thread.
                activity.runOnUiThread(new IncomeUpdateTask(this,activity,amount));
            }
        }

        @Override
        public boolean onFailure(NetError error) {
            MyIncomeActivity activity=activityRef.get();
            if(activity!=null){
                activity.showNetError(error);
            }
            return false;
        }
    }


    private void showAmount(float amount) {
        this.amount = amount;
        // The float is appended as is, so 25 is shown as "￥25.0".
        halfMoneyView.setText("￥" + amount);
    }

    private void showNetError(NetError error) {
        dismissProgress();
        // Only a positive error code produces a toast. With zero or a negative code the progress
        // is dismissed and nothing else is shown.
        if(error.code>0){
            ToastUtils.showTextToast(this, error.message);
        }
    }

    // Called by IncomeUpdateTask on the UI thread
    static void applyAmount(MyIncomeActivity activity, float amount) {
        activity.updateAmount(amount);
    }

    private void updateAmount(float amount) {
        // This dismisses the progress that loadCanCash showed before the request was sent.
        dismissProgress();
        showAmount(amount);
    }

    @Override
    public void refresh() {

    }

    private void loadCanCash() {
        showProgress();
        // The request has an empty parameter map and a null tag. Its result arrives in
        // IncomeCallback.
        ApiClient.post("https://pay.app.example/payv1/getCanCash", new HashMap(), new IncomeCallback(null,this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the withdraw screen, which onTakeMoney started with code
        // 1000, changes the displayed amount.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            float cash = data.getFloatExtra("money", 0);
            // The returned cash is subtracted once. For example, withdrawing 5 of 30 leaves 25.
            showAmount(DecimalMath.subtract(amount, cash));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.my_income);
        setContentView(R.layout.activity_my_income);
        setRightText(R.string.income_item_info);
        Intent intent = getIntent();
        money = intent.getFloatExtra("money", 0);
        moneyView = (TextView) findViewById(R.id.money);
        halfMoneyView = (TextView) findViewById(R.id.half_money);
        moneyView.setText("￥" + money);
        // After recreation the saved amount is shown at once; otherwise 0 is shown until
        // loadCanCash replaces it.
        showAmount(savedInstanceState != null ? savedInstanceState.getFloat("money") : 0);
        loadCanCash();
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        openIncomeDetail();
    }

    /**
     * Opens IncomeDetailFragment inside a generic fragment host and passes the screen title under
     * "extra_act_title".
     */
    private void openIncomeDetail(){
        Bundle bundle=new Bundle();
        bundle.putString("extra_act_title",getResources().getString(R.string.income_item_info));
        UiUtils.startFragmentActivity(this, IncomeDetailFragment.class.getName(),bundle);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key "money" holds `amount`, not the `money` field. onCreate reads it back under the
        // same key.
        outState.putFloat("money", amount);
    }

    public void onTakeMoney(View view) {
        Bundle bundle = new Bundle();
        // The withdraw screen gets the current withdrawable amount as "half_money". Request code
        // 1000 is the one onActivityResult checks for.
        bundle.putFloat("half_money", amount);
        UiUtils.startActivityForResult(this, WithDrawCashActivity.class, bundle, 1000);
    }
}
