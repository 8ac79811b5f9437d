/*
 * Static setters that store a Logger and a CoroutineScope into an ExternalUpdateAlarmReceiver;
 * setScheduler writes logger and setLogger writes scope, unlike what their names suggest.
 */
package app.alarm.injection;

import kotlinx.coroutines.CoroutineScope;

import logging.Logger;

import pro.lanrorio.shiftschedule.alarm.ExternalUpdateAlarmReceiver;

public final class ExternalUpdateAlarmReceiverSetters {
    public static void setScheduler(ExternalUpdateAlarmReceiver instance, Logger scheduler) {
        instance.logger = scheduler;
    }

    public static void setLogger(ExternalUpdateAlarmReceiver instance, CoroutineScope logger) {
        instance.scope = logger;
    }
}
