/*
 * Stand-in for the billing helper's inventory: the purchases the store says are owned.
 */
package com.purchase;

public class Inventory {

    private final BillingHelper.Store store;

    Inventory(BillingHelper.Store store) {
        this.store = store;
    }

    /** The owned purchase of a product, or null. */
    public Purchase getPurchase(String sku) {
        return store.owned(sku);
    }
}
