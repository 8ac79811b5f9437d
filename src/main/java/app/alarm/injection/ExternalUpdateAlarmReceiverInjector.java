/*
 * Contract ExternalUpdateAlarmReceiverBase casts the generated component to, to inject its
 * receiver.
 */
package app.alarm.injection;

import pro.lanrorio.shiftschedule.alarm.ExternalUpdateAlarmReceiver;

public interface ExternalUpdateAlarmReceiverInjector {
    void inject(ExternalUpdateAlarmReceiver externalUpdateAlarmReceiver);
}
