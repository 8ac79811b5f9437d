package app.alarm.injection;

import X9.K_2;

import logging.Logger;

import pro.lanrorio.shiftschedule.alarm.ExternalUpdateAlarmReceiver;

/**
 * Each setter assigns one receiver field. The field written, not the method name, shows which.
 */
public final class ExternalUpdateAlarmReceiverSetters {
    public static void setScheduler(ExternalUpdateAlarmReceiver instance, Logger scheduler) {
        instance.logger = scheduler;
    }

    public static void setLogger(ExternalUpdateAlarmReceiver instance, K_2 logger) {
        instance.scope = logger;
    }
}
