/*
 * Static setters that each assign one dependency to a separate field of AlarmActivity, so call
 * order does not matter. The receiver, dispatchers, notification manager and logger are stored as
 * plain instances.
 */
package pro.lanrorio.shiftschedule.alarm.screen;

import alarm.ObservePlayingAlarmsInteractor;

import app.common2.AppDispatchers;

import alarm.playing.events.AlarmEventsReceiver;

import logging.Logger;

import notifications.AppNotificationManager;

import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences;

public final class AlarmActivityFieldInjector {
  public static void setSettingsField(AlarmActivity instance,
      AlarmEventsReceiver alarmEventsReceiver) {
    instance.alarmEventsReceiver = alarmEventsReceiver;
  }

  /**
   * The AppDispatchers value is stored in the field named alarmNotifier.
   */
  public static void setNotificationHelper(AlarmActivity instance,
      AppDispatchers alarmNotifier) {
    instance.alarmNotifier = alarmNotifier;
  }

  /**
   * AppNotificationManager is set directly, not wrapped in a Provider as in the service setters.
   */
  public static void setClockProvider(AlarmActivity instance,
      AppNotificationManager appNotificationManager) {
    instance.appNotificationManager = appNotificationManager;
  }

  /**
   * AppPreferences is stored wrapped in a Provider, unlike the plain instances set by the other
   * methods.
   */
  public static void setPreferencesProvider(AlarmActivity instance,
      javax.inject.Provider<AppPreferences> appPreferences) {
    instance.appPreferences = appPreferences;
  }

  public static void setWakeLockHelper(AlarmActivity instance, Logger logger) {
    instance.logger = logger;
  }

  /**
   * Stores the dagger.Lazy itself, so no interactor is obtained during injection.
   */
  public static void setAlarmStateProvider(AlarmActivity instance,
      dagger.Lazy<ObservePlayingAlarmsInteractor> observePlayingAlarmsInteractor) {
    instance.observePlayingAlarmsInteractor = observePlayingAlarmsInteractor;
  }
}
