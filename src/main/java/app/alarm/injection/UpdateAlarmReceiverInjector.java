/*
 * Contract UpdateAlarmReceiverBase casts the generated component to when injecting an
 * UpdateAlarmReceiver.
 */
package app.alarm.injection;

import pro.lanrorio.shiftschedule.alarm.UpdateAlarmReceiver;

public interface UpdateAlarmReceiverInjector {
    void inject(UpdateAlarmReceiver updateAlarmReceiver);
}
