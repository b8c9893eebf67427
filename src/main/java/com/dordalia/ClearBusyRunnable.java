/*
 * Resets the activity's busy flag to 0 when run after a recognition result.
 */
package com.dordalia;

class ClearBusyRunnable implements Runnable {
    final BaseRecogActivity activity;

    ClearBusyRunnable(BaseRecogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.busy = 0;
    }
}
