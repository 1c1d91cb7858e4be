/*
 * Tests the income screens under Robolectric against the server from ServerTest. openIncome signs
 * in, waits on the Myself tab until the income entry shows the total, and opens MyIncomeActivity
 * once the withdrawable amount has loaded. details opens the records list and flattens its rows
 * into one string. openWithdraw and submit drive the withdrawal form; the withdrawal result flows
 * back to the income screen through returnResult. Refusals are checked through the latest toast;
 * those checked without await appear synchronously on submit.
 */
package com.dalterio.renyu.ui;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalterio.renyu.R;
import com.dalterio.renyu.ServerTest;
import com.norvetra.loginui.ui.activity.CommonFragmentActivityLUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IncomeTest extends ServerTest {

    /** Signs in and opens my income from the Myself tab's entry, once the withdrawable amount is in. */
    private static MyIncomeActivity openIncome(String phone, String password, String total, String canCash) throws Exception {
        signIn(phone, password);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_myself).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The entry lives in the Myself fragment tagged "myself"; the wait ends once its text
        // starts with "收入 " plus the expected total, i.e. the user data has arrived.
        View entry = main.getSupportFragmentManager().findFragmentByTag("myself").getView().findViewById(R.id.entry_income);
        await(() -> ((TextView) entry).getText().toString().startsWith("收入 " + total));
        entry.performClick();
        MyIncomeActivity income = next(main, MyIncomeActivity.class);
        assertEquals("￥" + total, text(income, R.id.money));
        // Waits for both the withdrawable amount and the loading dialog to go, so no request is
        // still running when the test continues.
        await(() -> ("￥" + canCash).equals(text(income, R.id.half_money)) && !loading());
        return income;
    }

    /** The details screen's rows as "kind time fee", once loaded. */
    private static String details(MyIncomeActivity income) throws Exception {
        income.findViewById(R.id.txt_right_action).performClick();
        CommonFragmentActivityLUI host = next(income, CommonFragmentActivityLUI.class);
        assertEquals("收入明细", text(host, R.id.tv_center_txt));
        // The listview id is a container, and the actual list inside it carries android.R.id.list.
        ListView list = ((ListView) host.findViewById(R.id.listview).findViewById(android.R.id.list));
        await(() -> host.findViewById(R.id.waiting).getVisibility() == View.GONE);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Rows without an income_type are skipped; the time adds only its length, e.g. "支付 16
            // -3.00;", so the result does not depend on when the record was made.
            if (row.findViewById(R.id.income_type) != null) {
                out.append(text(row, R.id.income_type)).append(' ').append(text(row, R.id.income_time).length())
                        .append(' ').append(text(row, R.id.income_fee)).append(';');
            }
        }
        return out.toString();
    }

    private static WithDrawCashActivity openWithdraw(MyIncomeActivity income, String hint) {
        income.findViewById(R.id.btn_take_money).performClick();
        WithDrawCashActivity withdraw = next(income, WithDrawCashActivity.class);
        // The amount field's hint states the current withdrawable amount, e.g. "当前可提现3.0元".
        assertEquals(hint, field(withdraw, R.id.include_all_money).getHint().toString());
        return withdraw;
    }

    /** Fills the four rows and submits. */
    private static void submit(WithDrawCashActivity w, String amount, String account, String confirm, String name) {
        field(w, R.id.include_all_money).setText(amount);
        field(w, R.id.include_ali_account).setText(account);
        field(w, R.id.include_ali_account_confirm).setText(confirm);
        field(w, R.id.include_ali_name).setText(name);
        w.findViewById(R.id.btn_submit).performClick();
    }

    /** Whether the latest loading dialog (BaseActivity.showProgress) still shows. */
    private static boolean loading() {
        // Only correct while the progress dialog is the most recently created dialog.
        return ShadowDialog.getLatestDialog().isShowing();
    }

    private static EditText field(Activity activity, int row) {
        return (EditText) activity.findViewById(row).findViewById(R.id.edit);
    }

    private static String text(Object from, int id) {
        // Accepts either an Activity or a list row View, since details reads texts inside rows.
        View view = from instanceof Activity ? ((Activity) from).findViewById(id) : ((View) from).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    @Test
    public void myIncomeShowsTotalAndWithdrawable_detailsListMyRecords() throws Exception {
        MyIncomeActivity income = openIncome("13800000002", "xyz789", "0.0", "0.0");
        assertEquals("支付 16 -3.00;", details(income));
    }

    @Test
    public void withdrawingChecksTheInput_lowersTheBalanceOnBothScreens_andShowsARefusal() throws Exception {
        MyIncomeActivity income = openIncome("13800000001", "abc123", "3.0", "3.0");
        WithDrawCashActivity withdraw = openWithdraw(income, "当前可提现3.0元");
        field(withdraw, R.id.include_all_money).setText("1.256");
        // The field keeps at most two decimals, so typing 1.256 leaves 1.25.
        assertEquals("1.25", field(withdraw, R.id.include_all_money).getText().toString());
        // Each entry is amount, account, confirmation, name and expected toast. These are checked
        // right after submit without waiting: a mismatched account, an empty name, and 3.5 above
        // the 3.0 withdrawable.
        String[][] refused = {{"1", "a@b.cn", "a@b.c", "王小明", "账号不一致"}, {"1", "a@b.cn", "a@b.cn", "", "输入姓名"},
                {"3.5", "a@b.cn", "a@b.cn", "王小明", "提现金额不能大于收入"}};
        for (String[] r : refused) {
            submit(withdraw, r[0], r[1], r[2], r[3]);
            assertEquals(r[4], ShadowToast.getTextOfLatestToast());
        }
        submit(withdraw, "0", "a@b.cn", "a@b.cn", "王小明");
        // An amount of 0 passes the form's checks and is refused by the server, so the toast has
        // to be awaited; the form stays open with no loading dialog.
        await(() -> "提现金额须大于0".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(withdraw.isFinishing() || loading());

        // 3.0 − 2.5 leaves 0.5 withdrawable; the screen finishes, and its result updates the
        // income screen without reloading it.
        submit(withdraw, "2.5", "a@b.cn", "a@b.cn", "王小明");
        await(withdraw::isFinishing);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        returnResult(withdraw, income);
        assertEquals("￥0.5", text(income, R.id.half_money));
        openWithdraw(income, "当前可提现0.5元");
        // The newest record comes first: the −2.50 withdrawal, then the +3.00 income.
        assertEquals("提现 16 -2.50;收入 16 +3.00;", details(income));

        // the server kept the withdrawal: a fresh screen shows the lowered amount
        MyIncomeActivity again = openIncome("13800000001", "abc123", "3.0", "0.5");
        WithDrawCashActivity late = openWithdraw(again, "当前可提现0.5元");
        // Two forms both show 0.5. The late one withdraws it first, so the stale one's request is
        // refused by the server, and that screen neither finishes nor sets a result.
        WithDrawCashActivity stale = openWithdraw(income, "当前可提现0.5元");
        submit(late, "0.5", "a@b.cn", "a@b.cn", "王小明");
        await(late::isFinishing);
        submit(stale, "0.5", "a@b.cn", "a@b.cn", "王小明");
        await(() -> "可提现金额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!stale.isFinishing() && shadowOf(stale).getResultIntent() == null);
    }
}
