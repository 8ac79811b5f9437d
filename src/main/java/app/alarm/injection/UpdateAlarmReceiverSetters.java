package app.alarm.injection;

import alarm.ExpireAlarmInteractor;

import kotlinx.coroutines.CoroutineScope;

import alarm.controller.AlarmIntentFactory;

import androidx.work.WorkManager;

import logging.Logger;

import dagger.Lazy;

import pro.lanrorio.shiftschedule.alarm.UpdateAlarmReceiver;

/**
 * Each setter assigns one receiver field. setClock stores a Provider in setExpiredAlarmInteractor, and
 * setConfiguration fills workManager. Go by the field written, not the method name.
 */
public final class UpdateAlarmReceiverSetters {
    public static void setWorkerFactory(UpdateAlarmReceiver instance, AlarmIntentFactory workerFactory) {
        instance.alarmIntentFactory = workerFactory;
    }

    public static void setScheduler(UpdateAlarmReceiver instance, Logger scheduler) {
        instance.logger = scheduler;
    }

    public static void setLogger(UpdateAlarmReceiver instance, CoroutineScope logger) {
        instance.scope = logger;
    }

    public static void setClock(UpdateAlarmReceiver instance, javax.inject.Provider<ExpireAlarmInteractor> clock) {
        instance.setExpiredAlarmInteractor = clock;
    }

    public static void setConfiguration(UpdateAlarmReceiver instance, WorkManager configuration) {
        instance.workManager = configuration;
    }
}
