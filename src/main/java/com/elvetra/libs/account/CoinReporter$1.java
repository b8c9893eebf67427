package com.elvetra.libs.account;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.elvetra.libs.common.PreferenceUtils;

final class CoinReporter$1 implements Handler.Callback {
    final Context context;
    final int coins;
    final Handler callback;

    CoinReporter$1(Context context, int coins, Handler callback) {
        this.context = context;
        this.coins = coins;
        this.callback = callback;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message != null && message.obj != null) {
            Integer result = (Integer) message.obj;
            // Only result 1 subtracts the reported amount. Any other result keeps the local count
            // for a later report.
            if (result == 1) {
                // reset coin
                PreferenceUtils.addCoin(this.context, -this.coins);
            }
        }

        // pass message back to parent
        Message mes = new Message();
        // A new Message is forwarded because the received one is recycled once handleMessage
        // returns.
        mes.obj = message.obj;
        // With a null callback the coin adjustment still happens and nothing is forwarded.
        if (this.callback != null) {
            this.callback.sendMessage(mes);
        }

        return false;
    }
}
