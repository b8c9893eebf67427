/*
 * Stand-in for the billing helper's callback at the end of a inventory query.
 */
package com.purchase;

public interface QueryInventoryFinishedListener {
    void onQueryInventoryFinished(BillingResult result, Inventory inventory);
}
