/*
 * Sends the locally stored coin count to the server and settles it when the server replies.
 * reportCoins does nothing without a network. Otherwise it reads the count and hands it to
 * User.postCoin with a Handler that wraps CoinPostedCallback. That callback deducts the reported
 * amount when the reply object is 1, then forwards the reply object to the caller's Handler if one
 * was given.
 */
package com.elvetra.libs.account;

import android.content.Context;
import android.os.Handler;
import android.widget.LinearLayout;

import com.elvetra.libs.common.AdUtils;
import com.elvetra.libs.common.PreferenceUtils;
import com.elvetra.libs.entry_account.User;
import android.os.Message;

public class CoinReporter extends LinearLayout {
    // Ham report coin len server

    public static void reportCoins(final Context context, User user,
                                   final Handler callback) {
        if (!AdUtils.isNetworkAvailable(context))
            return;

        // Read once, so the callback deducts exactly the amount that was sent and not whatever is
        // stored when the reply arrives.
        final int coins = PreferenceUtils.getCoin(context);
        user.postCoin(coins, new Handler(new CoinPostedCallback(context, coins, callback)), context);
    }

    protected CoinReporter() {
        super(null);
    }

    static final class CoinPostedCallback implements Handler.Callback {
        final Context context;
        final int coins;
        final Handler callback;

        CoinPostedCallback(Context context, int coins, Handler callback) {
            this.context = context;
            this.coins = coins;
            this.callback = callback;
        }

        @Override
        public boolean handleMessage(Message message) {
            // A reply of 1 is the only value that changes the stored count; a null object skips
            // the deduction and null is forwarded.
            if (message != null && message.obj != null) {
                Integer result = (Integer) message.obj;
                if (result == 1) {
                    // reset coin
                    PreferenceUtils.addCoin(this.context, -this.coins);
                }
            }

            // pass message back to parent
            Message mes = new Message();
            // A new Message carries the object because the received one is reused by its looper
            // once dispatch returns.
            mes.obj = message.obj;
            if (this.callback != null) {
                this.callback.sendMessage(mes);
            }

            return false;
        }
    }
}
