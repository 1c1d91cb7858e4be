/*
 * Runnable that, when run, passes the amount fixed at construction to MyIncomeActivity.applyAmount
 * for the stored activity.
 */
package com.dalterio.renyu.ui;

class IncomeUpdateTask implements Runnable {
    final MyIncomeActivity.IncomeCallback callback;
    final MyIncomeActivity activity;
    final float amount;

    IncomeUpdateTask(MyIncomeActivity.IncomeCallback callback, MyIncomeActivity myIncomeActivity, float amount) {
        this.callback = callback;
        this.activity = myIncomeActivity;
        this.amount = amount;
    }

    @Override
    public void run() {
        MyIncomeActivity.applyAmount(this.activity, this.amount);
    }
}
