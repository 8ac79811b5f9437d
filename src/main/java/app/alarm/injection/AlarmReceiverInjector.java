/*
 * Contract AlarmBroadcastReceiverBase casts the generated component to before injecting an
 * AlarmBroadcastReceiver.
 */
package app.alarm.injection;

import pro.lanrorio.shiftschedule.alarm.AlarmBroadcastReceiver;

public interface AlarmReceiverInjector {
    void inject(AlarmBroadcastReceiver alarmBroadcastReceiver);
}
