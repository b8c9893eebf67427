/*
 * Stand-in for the billing helper's callback at the end of a set-up.
 */
package com.purchase;

public interface OnSetupFinishedListener {
    void onSetupFinished(BillingResult result);
}
