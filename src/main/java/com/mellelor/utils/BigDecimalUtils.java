package com.mellelor.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Arithmetic on decimal strings with BigDecimal, so amounts keep their exact digits; divide keeps two
 * decimals and the L forms round to a whole number.
 */
public class BigDecimalUtils {

    public static String add(String v1, String v2) {
        // Inputs must be decimal strings; new BigDecimal throws NumberFormatException on anything
        // else and NullPointerException on null.
        return new BigDecimal(v1).add(new BigDecimal(v2)).toPlainString();
    }

    public static String addL(String v1, String v2) {
        // Rounds HALF_UP to a whole number: "1.5" + "1" gives "3" and "1.4" + "1" gives "2".
        return new BigDecimal(v1).add(new BigDecimal(v2)).setScale(0, RoundingMode.HALF_UP).toPlainString();
    }

    public static String subL(String v1, String v2) {
        return new BigDecimal(v1).subtract(new BigDecimal(v2)).setScale(0, RoundingMode.HALF_UP).toPlainString();
    }

    public static String multiply(String v1, String v2) {
        return new BigDecimal(v1).multiply(new BigDecimal(v2)).toPlainString();
    }

    public static String mult(String v1, String v2) {
        return multiply(v1, v2);
    }

    public static String divide(String v1, String v2) {
        // Two decimals, HALF_UP: "10" / "3" gives "3.33"; a zero divisor throws
        // ArithmeticException.
        return new BigDecimal(v1).divide(new BigDecimal(v2), 2, RoundingMode.HALF_UP).toPlainString();
    }
}
