/*
 * Static setters, each storing one dependency into a field of an AlarmBroadcastReceiver with no
 * check, so a null argument is stored as given. Method and parameter names don't match the values
 * they carry, so read the parameter type and the field written rather than the name.
 */
package app.alarm.injection;

import alarm.MarkAlarmAsPlayingInteractor;

import alarm.ObservePlayingAlarmsInteractor;

import alarm.controller.AlarmIntentFactory;

import kotlinx.coroutines.CoroutineScope;

import logging.Logger;

import notifications.AppNotificationManager;

import dagger.Lazy;

import pro.lanrorio.shiftschedule.alarm.AlarmBroadcastReceiver;

public final class AlarmReceiverSetters {
    /**
     * Kept as a Provider in alarmIntentFactoryProvider. No factory is taken out of it here.
     */
    public static void setWorkerFactory(AlarmBroadcastReceiver instance, javax.inject.Provider<AlarmIntentFactory> workerFactory) {
        instance.alarmIntentFactoryProvider = workerFactory;
    }

    /**
     * The AppNotificationManager goes into appNotificationManager, not into any clock field.
     */
    public static void setClock(AlarmBroadcastReceiver instance, AppNotificationManager clock) {
        instance.appNotificationManager = clock;
    }

    /**
     * The Logger goes into logger.
     */
    public static void setScheduler(AlarmBroadcastReceiver instance, Logger scheduler) {
        instance.logger = scheduler;
    }

    public static void setRepository(AlarmBroadcastReceiver instance, MarkAlarmAsPlayingInteractor repository) {
        instance.markAlarmAsPlayingInteractor = repository;
    }

    public static void setNotifier(AlarmBroadcastReceiver instance, ObservePlayingAlarmsInteractor notifier) {
        instance.observePlayingAlarmsInteractor = notifier;
    }

    /**
     * Despite the parameter name, the value is the receiver's CoroutineScope, stored in scope.
     */
    public static void setLogger(AlarmBroadcastReceiver instance, CoroutineScope logger) {
        instance.scope = logger;
    }
}
