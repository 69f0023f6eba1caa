/*
 * Callback that reports one order's checked state, its money unit and its platform order id.
 */
package com.mellelor.connector;

public interface CheckListener {
     void check(int order_id, boolean isChecked, String moneyUnit, int plaform_order_id);
}
