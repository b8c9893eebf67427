package com.elvetra.libs.account;

import android.content.Context;
import android.os.Handler;
import android.widget.LinearLayout;

import com.elvetra.libs.common.AdUtils;
import com.elvetra.libs.common.PreferenceUtils;
import com.elvetra.libs.entry_account.User;

/**
 * When offline, nothing is sent and the callback never fires.
 */
public class CoinReporter extends LinearLayout {
    // Ham report coin len server

    public static void reportCoins(final Context context, User user,
                                   final Handler callback) {
        if (!AdUtils.isNetworkAvailable(context))
            return;

        // The reported amount is captured so that only it is subtracted later. Coins earned during
        // the request stay.
        final int coins = PreferenceUtils.getCoin(context);
        user.postCoin(coins, new Handler(new CoinReporter$1(context, coins, callback)), context);
    }

    protected CoinReporter() {
        super(null);
    }
}
