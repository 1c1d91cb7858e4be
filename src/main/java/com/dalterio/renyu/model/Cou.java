/*
 * Serializable wrapper around one int count, read and written through a getter and setter.
 */
package com.dalterio.renyu.model;

import java.io.Serializable;

public class Cou implements Serializable {

    private int cou;

    public int getCou() {
        return cou;
    }

    public void setCou(int cou) {
        this.cou = cou;
    }
}
