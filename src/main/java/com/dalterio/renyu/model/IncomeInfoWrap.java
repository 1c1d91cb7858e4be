/*
 * Serializable container for a list of IncomeInfo entries in bill and a list of Cou counts in
 * billcount, each exposed by reference with no copying.
 */
package com.dalterio.renyu.model;

import java.io.Serializable;
import java.util.ArrayList;

public class IncomeInfoWrap implements Serializable{
    private ArrayList<IncomeInfo> bill;

    private ArrayList<Cou> billcount;

    public ArrayList<IncomeInfo> getBill() {
        return bill;
    }

    public void setBill(ArrayList<IncomeInfo> bill) {
        this.bill = bill;
    }

    public ArrayList<Cou> getBillcount() {
        return billcount;
    }

    public void setBillcount(ArrayList<Cou> billcount) {
        this.billcount = billcount;
    }
}
