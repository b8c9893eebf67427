/*
 * Stand-in for the in-app billing helper (Google Play billing). No store is reached: set-up and
 * inventory queries succeed, the inventory owns nothing and every purchase answers unpaid. Only a
 * test may put in a Store that sells.
 */
package com.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class BillingHelper {

    /** Where purchases come from; null answers mean not owned and not sold. */
    public interface Store {
        Purchase owned(String sku);

        Purchase buy(String sku, String itemType, String payload);
    }

    /** The store asked; the stand-in's own owns nothing and sells nothing. */
    public static Store store = new Store() {
        @Override
        public Purchase owned(String sku) {
            return null;
        }

        @Override
        public Purchase buy(String sku, String itemType, String payload) {
            return null;
        }
    };

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean disposed = false;

    public BillingHelper(Context context, String base64PublicKey) {
    }

    /** Reports a finished set-up on the main thread. */
    public void startSetup(final OnSetupFinishedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!disposed) {
                    listener.onSetupFinished(new BillingResult(0, "Setup successful."));
                }
            }
        });
    }

    /** Reports the purchases the store says are owned. */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!disposed) {
                    listener.onQueryInventoryFinished(new BillingResult(0, "Inventory refresh successful."), new Inventory(store));
                }
            }
        });
    }

    /** Asks the store to sell; without a sale the result is a failure and no purchase. */
    public void launchPurchaseFlow(Activity activity, final String sku, final String itemType, int requestCode,
                                   final OnPurchaseFinishedListener listener, final String payload) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (disposed) {
                    return;
                }
                Purchase purchase = store.buy(sku, itemType, payload);
                if (purchase == null) {
                    listener.onPurchaseFinished(new BillingResult(3, "Billing unavailable"), null);
                } else {
                    listener.onPurchaseFinished(new BillingResult(0, "Success"), purchase);
                }
            }
        });
    }

    /** No billing screen is ever started, so no result is this helper's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        disposed = true;
    }
}
