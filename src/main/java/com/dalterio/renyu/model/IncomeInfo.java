/*
 * Serializable record of one money entry: the account qid, an amount, a type code and the
 * insertion time kept as a string.
 */
package com.dalterio.renyu.model;

import java.io.Serializable;

public class IncomeInfo implements Serializable {

    /**
     * Codes for the type field. Only the values 1 to 4 have a name here, and type stays 0 when it
     * is never set.
     */
    public static final int TYPE_INCOME = 1;
    public static final int TYPE_TAKE = 2;
    public static final int TYPE_PAY = 3;
    public static final int TYPE_BACK = 4;

    public IncomeInfo(){

    }

    private String qid;
    private float fee;
    private int type;
    private String insert_time;

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public float getFee() {
        return fee;
    }

    public void setFee(float fee) {
        this.fee = fee;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getInsert_time() {
        return insert_time;
    }

    public void setInsert_time(String insert_time) {
        this.insert_time = insert_time;
    }

}
