/*
 * Does float subtraction and multiplication in BigDecimal, building each operand from
 * Float.toString so that 0.1f counts as exactly 0.1 rather than its binary value. The result is
 * then rounded back to float.
 */
package com.dalterio.renyu.util;

import java.math.BigDecimal;

/**
 * 用于除去 Java 自身特性造成计算误差的工具类
 */
public class DecimalMath {

    /**
     * 减法
     */
    public static float subtract(float f1, float f2) {
        BigDecimal b1 = new BigDecimal(Float.toString(f1));
        BigDecimal b2 = new BigDecimal(Float.toString(f2));
        return b1.subtract(b2).floatValue();
    }

    /**
     * 乘法
     */
    public static float multiply(float f1, float f2) {
        BigDecimal b1 = new BigDecimal(Float.toString(f1));
        BigDecimal b2 = new BigDecimal(Float.toString(f2));
        return b1.multiply(b2).floatValue();
    }

}
