/*
 * Stand-in for the billing helper's callback at the end of a purchase flow.
 */
package com.purchase;

public interface OnPurchaseFinishedListener {
    void onPurchaseFinished(BillingResult result, Purchase purchase);
}
