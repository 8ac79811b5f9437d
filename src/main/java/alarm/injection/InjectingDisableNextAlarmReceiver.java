/*
 * Base class that has Hilt fill the fields of DisableNextAlarmReceiver when a broadcast arrives.
 * inject gets the application's generated component for the context, casts it to Injector and
 * passes this instance cast to DisableNextAlarmReceiver, so only that subclass may extend this
 * class.
 */
package alarm.injection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pro.lanrorio.shiftschedule.alarm.wait.DisableNextAlarmReceiver;

public abstract class InjectingDisableNextAlarmReceiver extends BroadcastReceiver {
    private volatile boolean injected = false;
    private final Object lock = new Object();

    @Override
    public void onReceive(Context context, Intent intent) {
        // This only injects. A subclass that overrides onReceive must call super to get its fields
        // filled.
        inject(context);
    }

    protected void inject(Context context) {
        // The volatile flag skips the lock once injected, and the second check under the lock
        // keeps two concurrent broadcasts from injecting twice.
        if (!this.injected) {
            synchronized (this.lock) {
                if (!this.injected) {
                    ((Injector) dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager.generatedComponent(context))
                            .inject((DisableNextAlarmReceiver) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
                    this.injected = true;
                }
            }
        }
    }

    /**
     * The application's component fills the receiver's fields through this.
     */
    public interface Injector {
        void inject(DisableNextAlarmReceiver receiver);
    }
}
