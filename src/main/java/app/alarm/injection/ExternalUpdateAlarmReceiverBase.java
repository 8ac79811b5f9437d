/*
 * Base broadcast receiver for ExternalUpdateAlarmReceiver that injects its dependencies lazily on
 * the first onReceive, by casting the component Hilt generates for the context to
 * ExternalUpdateAlarmReceiverInjector.
 */
package app.alarm.injection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pro.lanrorio.shiftschedule.alarm.ExternalUpdateAlarmReceiver;

public abstract class ExternalUpdateAlarmReceiverBase extends BroadcastReceiver {
    private volatile boolean injected = false;
    private final Object lock = new Object();

    @Override
    public void onReceive(Context context, Intent intent) {
        inject(context);
    }

    protected void inject(Context context) {
        if (!this.injected) {
            synchronized (this.lock) {
                // The second check under the lock stops a thread that waited on it from injecting
                // again; the volatile flag lets the first, unlocked check see the write.
                if (!this.injected) {
                    ((ExternalUpdateAlarmReceiverInjector) dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager.generatedComponent(context))
                            .inject(
                                    (ExternalUpdateAlarmReceiver)
                                            dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
                    this.injected = true;
                }
            }
        }
    }
}
