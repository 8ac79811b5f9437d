/*
 * Static setters that each write one dependency into a different field of AlarmService, so the
 * order of calls does not matter. Some values are stored as instances. Others are stored as
 * javax.inject.Provider wrappers, and one as a dagger.Lazy, so the service obtains those later.
 */
package pro.lanrorio.shiftschedule.alarm.playing;

import alarm.MarkAlarmAsPlayingInteractor;
import alarm.ObservePlayingAlarmsInteractor;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.common2.AppDispatchers;

import alarm.controller.AlarmIntentFactory;

import domain.observe.alarm.Toggle;

import alarm.playing.events.AlarmEventsReceiver;

import logging.Logger;

import notifications.AppNotificationManager;

import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences;
import pro.lanrorio.shiftschedule.repository.system.CanDrawOverlaysRepository;

public final class AlarmServiceFieldInjector {
  /**
   * Stores the AlarmEventsReceiver as a plain instance in alarmEventsReceiver.
   */
  public static void setSettingsField(AlarmService instance,
      AlarmEventsReceiver alarmEventsReceiver) {
    instance.alarmEventsReceiver = alarmEventsReceiver;
  }

  /**
   * The Provider wrapper is stored itself; no AlarmIntentFactory is obtained here.
   */
  public static void setSessionProvider(AlarmService instance,
      javax.inject.Provider<AlarmIntentFactory> alarmIntentFactoryProvider) {
    instance.alarmIntentFactoryProvider = alarmIntentFactoryProvider;
  }

  /**
   * The Toggle goes into the field named alarmRunningKeeper.
   */
  public static void setAlarmRepository(AlarmService instance, Toggle alarmRunningKeeper) {
    instance.alarmRunningKeeper = alarmRunningKeeper;
  }

  /**
   * Stores the Provider itself, so no AppNotificationManager is obtained during this call.
   */
  public static void setClockProvider(AlarmService instance,
      javax.inject.Provider<AppNotificationManager> appNotificationManagerProvider) {
    instance.appNotificationManagerProvider = appNotificationManagerProvider;
  }

  /**
   * Only the Provider is stored; no AppPreferences is obtained here.
   */
  public static void setPreferencesProvider(AlarmService instance,
      javax.inject.Provider<AppPreferences> appPreferencesProvider) {
    instance.appPreferencesProvider = appPreferencesProvider;
  }

  /**
   * The AppDispatchers instance is stored directly in dispatchers.
   */
  public static void setNotificationHelper(AlarmService instance, AppDispatchers dispatchers) {
    instance.dispatchers = dispatchers;
  }

  /**
   * The CanDrawOverlaysRepository instance is stored as is in drawOverlaysRepository.
   */
  public static void setSystemRepository(AlarmService instance,
      CanDrawOverlaysRepository drawOverlaysRepository) {
    instance.drawOverlaysRepository = drawOverlaysRepository;
  }

  /**
   * FirebaseAnalytics stays behind its Provider, which is stored in firebaseAnalyticsProvider.
   */
  public static void setAnalyticsProvider(AlarmService instance,
      javax.inject.Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    instance.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
  }

  /**
   * Stores the Logger instance in logger.
   */
  public static void setWakeLockHelper(AlarmService instance, Logger logger) {
    instance.logger = logger;
  }

  /**
   * The Provider is assigned to the field named markAlarmAsPlayingInteractor, and no interactor is
   * obtained.
   */
  public static void setPlaybackProvider(AlarmService instance,
      javax.inject.Provider<MarkAlarmAsPlayingInteractor> markAlarmAsPlayingInteractorProvider) {
    instance.markAlarmAsPlayingInteractor = markAlarmAsPlayingInteractorProvider;
  }

  /**
   * Takes a dagger.Lazy wrapper rather than a Provider and stores it as given.
   */
  public static void setAlarmStateProvider(AlarmService instance,
      dagger.Lazy<ObservePlayingAlarmsInteractor> observePlayingAlarmsInteractor) {
    instance.observePlayingAlarmsInteractor = observePlayingAlarmsInteractor;
  }
}
