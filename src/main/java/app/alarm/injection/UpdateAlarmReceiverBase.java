/*
 * Base broadcast receiver that injects UpdateAlarmReceiver's fields through
 * UpdateAlarmReceiverInjector when onReceive first runs; later broadcasts skip injection once the
 * volatile flag is set.
 */
package app.alarm.injection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pro.lanrorio.shiftschedule.alarm.UpdateAlarmReceiver;

public abstract class UpdateAlarmReceiverBase extends BroadcastReceiver {
    private volatile boolean injected = false;
    private final Object lock = new Object();

    @Override
    public void onReceive(Context context, Intent intent) {
        inject(context);
    }

    protected void inject(Context context) {
        if (!this.injected) {
            synchronized (this.lock) {
                if (!this.injected) {
                    ((UpdateAlarmReceiverInjector) dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager.generatedComponent(context))
                            .inject((UpdateAlarmReceiver) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
                    // Written after a successful inject and inside the lock, so concurrent first
                    // broadcasts inject only once.
                    this.injected = true;
                }
            }
        }
    }
}
