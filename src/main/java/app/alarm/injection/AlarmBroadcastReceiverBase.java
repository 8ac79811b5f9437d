/*
 * Base broadcast receiver that fills the concrete AlarmBroadcastReceiver's fields on its first
 * broadcast: onReceive calls inject, which casts the context's generated component to
 * AlarmReceiverInjector and injects this instance.
 */
package app.alarm.injection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pro.lanrorio.shiftschedule.alarm.AlarmBroadcastReceiver;

public abstract class AlarmBroadcastReceiverBase extends BroadcastReceiver {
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
                    ((AlarmReceiverInjector) dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager.generatedComponent(context))
                            .inject((AlarmBroadcastReceiver) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
                    // Set only after inject returns and read again under the lock, so injection
                    // runs once; a throwing inject leaves the flag false and is retried on the
                    // next broadcast.
                    this.injected = true;
                }
            }
        }
    }
}
