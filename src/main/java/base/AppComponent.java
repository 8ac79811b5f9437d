/*
 * Builds every object the app injects, by hand, from a tree of Provider fields. Fields wrapped in
 * singleton() keep one instance for the component's life, plain lambda fields build a new object
 * at each get(), and lazy() wraps a provider so a consumer builds on first use. The Application
 * handed to the constructor is the only state taken from outside. Nothing is created until some
 * field's get() runs, so field order matters only for Java's forward-reference rule. Activity,
 * fragment, service and view-model requests from the Hilt runtime pass down through the nested
 * builders, and each nested component reaches back into this class's providers instead of keeping
 * its own.
 */
package base;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.work.ListenableWorker;
import androidx.work.WorkManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import ads.AdsChecker;
import ads.AdsCheckerImpl;
import ads.CanShowAdsFromUserConsentImpl;
import ads.ConsentDialogProviderImpl;
import ads.ConsentFormImpl;
import ads.ObserveAdsInteractor;
import ads.ProcessDialogConsentResultInteractor;
import ads.UserConsentRequester;
import ads.UserConsentRequesterImpl;
import ads2.AdLoader;
import ads2.AdmobProvider;
import ads2.ProcessLifecycleProvider;
import alarm.DeleteAlarmInteractor;
import alarm.ExpireAlarmInteractor;
import alarm.MarkAlarmAsMissedInteractor;
import alarm.MarkAlarmAsPlayingInteractor;
import alarm.ObservePlayingAlarmsInteractor;
import alarm.SetAlarmAsDisabledInteractor;
import alarm.SnoozeAlarmInteractor;
import alarm.AlarmDatabaseUpdater;
import alarm.NearestAlarmsInteractor;
import alarm.SetAlarmAsPendingInteractor;
import alarm.SetAlarmInteractor;
import alarm.controller.AlarmLogInitializer;
import alarm.controller.ExternalAlarmSetter;
import alarm.controller.InternalAlarmController;
import alarm.controller.StateSetterProvider;
import alarm.manage.AlarmsViewModel;
import alarm.battery.CheckIgnoringBatteryOptimization;
import alarm.controller.AlarmIntentFactory;
import alarm.controller.AlarmScheduler;
import alarm.controller.AlarmSchedulerFactory;
import alarm.injection.InjectingDisableNextAlarmReceiver;
import alarm.injection.InjectingWaitAlarmBroadcastReceiver;
import alarm.injection.NextAlarmWaiter;
import alarm.notifications.CheckFullScreenIntentEnabled;
import alarm.notifications.CheckNotificationsEnabled;
import alarm.playing.events.AlarmEventProcessorImpl;
import alarm.playing.events.AlarmEventsReceiver;
import alarm.playing.events.MissedAlarmFlowModule;
import alarm.playing.events.NorleVoModule;
import analytics2.Analytics;
import analytics2.FirebaseAnalyticsTracker;
import app.ads.config.AdsConfigProvider;
import app.alarm.injection.AlarmReceiverInjector;
import app.alarm.injection.AlarmReceiverSetters;
import app.alarm.injection.AlarmUpdater;
import app.alarm.injection.AlarmPendingIntentsFactory;
import app.alarm.injection.DependencyProviders;
import app.alarm.injection.ShiftFactoryModule;
import app.alarm.injection.ExternalUpdateAlarmReceiverInjector;
import app.alarm.injection.ExternalUpdateAlarmReceiverSetters;
import app.alarm.injection.UpdateAlarmReceiverInjector;
import app.alarm.injection.UpdateAlarmReceiverSetters;
import app.billing.BillingDataSource;
import app.billing.DefaultBillingManager;
import app.billing.RxBillingClient;
import app.common2.AppDispatchers;
import app.data.schedule.FirebaseIdGenerator;
import app.data.schedule.IdGenerator;
import app.data.schedule.ScheduleRepository;
import app.calendar.view.ShiftDecorDrawableFactory;
import app.compare.CompareScheduleFragment;
import app.compare.CompareSchedulesViewModel;
import app.domain.compare.AddScheduleTeamInteractor;
import app.domain.compare.DeleteScheduleTeamInteractor;
import app.domain.compare.EditScheduleTeamInteractor;
import app.domain.compare.ObserveAllowedTeamCount;
import app.domain.compare.ObserveCompareWeeksInteractor;
import app.mivolio.MivoLioViewModel;
import app.mivolio.TeamWeekFragment;
import pro.lanrorio.shiftschedule.repository.dates.CalendarDatesRepositoryImpl;
import selector.ScheduleTeamSelectorModel;
import app.onboarding.calendar.CalendarBaseFragment;
import app.onboarding.calendar.OnboardingCalendarFragment;
import app.settings.AppPreferencesFragment;
import app.data.provider.ConvertOldSchedulesInteractor;
import app.data.provider.GetOldScheduleList;
import app.data.provider.ObserveOldVersionPresence;
import app.data.provider.OldScheduleExtractor;
import app.data.provider.OldScheduleInfoMapper;
import app.data.provider.OldShiftTypesExtractor;
import app.data.provider.OldTeamInfoMapper;
import app.data.provider.ShiftListExtractor;
import app.data.provider.ShiftMapExtractor;
import app.data.provider.ShiftMapper;
import app.data.provider.TeamStartDateExtractor;
import app.data.provider.TeamsExtractor;
import app.data.provider.TeamsWithShiftsExtractor;
import app.importold.ImportOldSchedulesViewModel;
import app.importold.PageSource;
import app.schedule.select.SelectSchedulesViewModel;
import app.ui.daterange.SelectDateViewModel;
import app.calendar.picker.CalendarPickerViewModel;
import app.ui.stepconfirmation.ConfirmationViewModel;
import app.ui.stepper.ExportToGcViewModel;
import domain.schedule.SaveSchedulesInteractor;
import export.ExportToGcEnqueuer;
import export.ObserveSelectedScheduleAndCalendar;
import pro.lanrorio.shiftschedule.domain.export.ExportToGcWork;
import pro.lanrorio.shiftschedule.repository.gc.GcCalendarRepository;
import pro.lanrorio.shiftschedule.repository.gc.GoogleCalendarRepositoryImpl;
import app.payments.PaymentDayScheduler;
import app.resources.MonthViewModel;
import app.review.ShowRegisterDialogIfRequired;
import app.schedule.selection.DateSelectionViewModel;
import app.shift.ui.BottomSheetViewModel;
import calendar2.CalendarViewModel;
import calendar3.DefaultMonthStartProvider;
import domain.calendar.ObserveCalendarDatesInteractor;
import domain.predefined.AddPredefinedShiftInteractor;
import edit.PredefinedShiftsViewModel;
import indication.IndicationModeManager;
import shiftinfo.HoursDurationFormatter;
import shiftinfo.IndicatorFactoryImpl;
import shiftinfo.IndicatorFactory;
import pro.lanrorio.shiftschedule.data.schedule.Schedule;
import app.compare.ComparePrefsFlowModule;
import app.schedule.selection.ObserveScheduleTeamList;
import app.settings.TextColorsFragment;
import app.settings.TextSizesFragment;
import kotlin.Pair;
import kotlinx.coroutines.flow.Flow;
import pro.lanrorio.shiftschedule.AnalyticsActivity;
import pro.lanrorio.shiftschedule.widgets.calendar.pro.ProCalendarWidgetRenderer;
import pro.lanrorio.shiftschedule.widgets.calendar.simple.SimpleCalendarWidgetRenderer;
import pro.lanrorio.shiftschedule.widgets.week.compare.MivoLioWidgetUpdater;
import pro.lanrorio.shiftschedule.widgets.week.one.WeekWidgetUpdater;
import shiftinfo.TotalDurationProvider;
import calendar2.CalendarFragment;
import schedulelist.ScheduleListFragment;
import pro.lanrorio.shiftschedule.repository.schedules.impl.firebase.ShareScheduleRepositoryImpl;
import app.data.schedule.ScheduleReader;
import app.data.schedule.SharedScheduleStore;
import selretia.SelreTiaViewModel;
import sharing.ShareScheduleViewModel;
import app.settings.AppPreferencesFragmentInjector;
import app.settings.TextSizeOptions;
import pro.lanrorio.shiftschedule.screen.main.statistic.StatisticFragment;
import pro.lanrorio.shiftschedule.screen.main.statistic.StatisticFragmentInjector;
import app.di2.AppModule;
import app.export.pdf.ExportPdfFragment;
import app.export.pdf.ExportPdfFragmentInjector;
import app.export.pdf.ExportPdfViewModel;
import app.export.pdf.PrintAttributesFactory;
import app.alarm.settings.AlarmSystemSettingsViewModel;
import domain.observe.alarm.ObserveAlarmSystemSettings;
import pro.lanrorio.shiftschedule.repository.schedules.impl.firebase.ScheduleTemplateLoader;
import pro.lanrorio.shiftschedule.screen.main.statistic.StatisticViewModel;
import schedulelist.TemplateViewModel;
import selectschedule.SelectScheduleViewModel;
import Gc.SetShiftViewModel;
import app.teamlist.BaseTeamsFragment;
import app.teamlist.TeamListFragment;
import app.di2.DispatcherProvider;
import app.di2.ModelMapper;
import app.di2.ShiftColorProviderFactory;
import app.initializers.AdsInitializer;
import app.initializers.AppInitializers;
import app.initializers.AlwaysVisibleNotification;
import app.initializers.AppStateUpdateFlow;
import app.initializers.MissedAlarmsNotifier;
import app.initializers.Initializer;
import app.initializers.LoggerInitializer;
import app.initializers.MinimalAppVersionChecker;
import app.initializers.PromoEventsInitializer;
import app.initializers.SetupNotificationChannels;
import app.invite.DeepLinkResolver;
import app.json.PaymentDayConverter;
import app.json.ShiftConverter;
import app.json.TeamConverter;
import app.provider.AuthUserFlowFactory;
import app.provider.DataSourceFactory;
import app.purchase.ObserveAndProcessPurchases;
import app.purchase.ObservePurchaseScreenItems;
import app.purchase.SnapItemsFlagUseCase;
import app.review.AppReviewInteractor;
import app.schedule.selection.ScheduleSelection;
import app.settings2.AppConfig;
import app.settings2.RemoteAppConfig;
import app.syrinix.AnalyticsInitializer;
import app.syrinix.ScheduleCountTracker;
import app.syrinix.Syncer;
import app.syrinix.UserNodeSyncer;
import app.widget.UpdateWidgetService;
import app.widget.WidgetProvider;
import app.work.factory.MapWorkerFactory;
import app.work.factory.WorkerCreator;
import app.work.factory.WorkerFactoryModule;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.module.kotlin.KotlinModule;
import com.firebase.ui.auth.AuthUI;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.DatabaseReference;
import dagger.Lazy;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import domain.alarm.AlarmHealthChecker;
import domain.alarm.AlarmHealthCheckerImpl;
import domain.alarm.ObserveAppStatus;
import domain.observe.alarm.ObserveAlarmPermissions;
import domain.observe.alarm.ObserveAlarmRunningState;
import domain.observe.alarm.ObserveNearestAlarm;
import domain.observe.alarm.ObserveAlarmHealth;
import domain.observe.alarm.ObserveAlarmsEnabled;
import domain.observe.alarm.ObserveScheduleAlarms;
import domain.observe.alarm.ObserveUpcomingAlarms;
import domain.observe.alarm.ObserveUseExternalAlarm;
import domain.observe.alarm.ToggleImpl;
import firebase.FirebaseRefs;
import kotlinx.coroutines.CoroutineScope;
import locals.ComposeEnvironment;
import logging.AppLogger;
import logging.Logger;
import notifications.AppNotificationManager;
import notifications.NotificationServices;
import pro.lanrorio.shiftschedule.R;
import pro.lanrorio.shiftschedule.alarm.AlarmBroadcastReceiver;
import pro.lanrorio.shiftschedule.alarm.ExternalUpdateAlarmReceiver;
import pro.lanrorio.shiftschedule.alarm.UpdateAlarmReceiver;
import pro.lanrorio.shiftschedule.alarm.missed.MissedAlarmNotificationDeletedReceiver;
import pro.lanrorio.shiftschedule.alarm.playing.AlarmPlaybackFactory;
import pro.lanrorio.shiftschedule.alarm.playing.AlarmPlayerImpl;
import pro.lanrorio.shiftschedule.alarm.playing.AlarmService;
import pro.lanrorio.shiftschedule.alarm.playing.AlarmServiceFieldInjector;
import pro.lanrorio.shiftschedule.alarm.playing.AlarmServiceInjector;
import pro.lanrorio.shiftschedule.alarm.playing.PatternVibrator;
import pro.lanrorio.shiftschedule.alarm.playing.MediaPlayerProvider;
import pro.lanrorio.shiftschedule.alarm.playing.VibrationPatternProvider;
import pro.lanrorio.shiftschedule.alarm.playing.VibratorProvider;
import pro.lanrorio.shiftschedule.alarm.update.UpdateAlarmWork;
import pro.lanrorio.shiftschedule.alarm.screen.AlarmActivity;
import pro.lanrorio.shiftschedule.alarm.screen.AlarmActivityFieldInjector;
import pro.lanrorio.shiftschedule.alarm.screen.AlarmActivityInjector;
import pro.lanrorio.shiftschedule.alarm.wait.DisableNextAlarmReceiver;
import pro.lanrorio.shiftschedule.alarm.wait.WaitAlarmBroadcastReceiver;
import pro.lanrorio.shiftschedule.ThemedActivity;
import pro.lanrorio.shiftschedule.app.App;
import pro.lanrorio.shiftschedule.data.LocalUserDataStore_Factory;
import pro.lanrorio.shiftschedule.data.LocalUserStore;
import pro.lanrorio.shiftschedule.data.factory.ScheduleFactory;
import pro.lanrorio.shiftschedule.data.factory.ScheduleFactory_Factory;
import pro.lanrorio.shiftschedule.data.factory.ShiftFactory;
import pro.lanrorio.shiftschedule.data.factory.ShiftFactory_Factory;
import pro.lanrorio.shiftschedule.data.factory.TeamNameGenerator_Factory;
import pro.lanrorio.shiftschedule.localstorage.AlarmTimeDao;
import pro.lanrorio.shiftschedule.localstorage.AppDatabase;
import pro.lanrorio.shiftschedule.localstorage.DatabaseModule;
import pro.lanrorio.shiftschedule.localstorage.SchedulesDao;
import pro.lanrorio.shiftschedule.repository.auth.AuthManager;
import pro.lanrorio.shiftschedule.repository.auth.AuthManagerFactory;
import pro.lanrorio.shiftschedule.repository.auth.AuthManagerImpl;
import pro.lanrorio.shiftschedule.repository.auth.AuthModule;
import pro.lanrorio.shiftschedule.repository.auth.SignOutAction;
import pro.lanrorio.shiftschedule.repository.auth.SignOutImpl;
import pro.lanrorio.shiftschedule.repository.billing.AlwaysValidPurchaseVerifier;
import pro.lanrorio.shiftschedule.repository.billing.BillingRepository;
import pro.lanrorio.shiftschedule.repository.billing.BillingRepositoryImpl;
import pro.lanrorio.shiftschedule.repository.compareprefs.ComparePreferences;
import pro.lanrorio.shiftschedule.repository.compareprefs.DataStoreComparePrefsRepository;
import pro.lanrorio.shiftschedule.repository.predefinedshifts.PredefinedShiftsLocal;
import pro.lanrorio.shiftschedule.repository.predefinedshifts.PredefinedShiftsRepositoryImpl;
import pro.lanrorio.shiftschedule.repository.predefinedshifts.PredefinedTemplatesFirebase;
import pro.lanrorio.shiftschedule.repository.preferences.AlarmPreferences;
import pro.lanrorio.shiftschedule.repository.preferences.AlarmTextFormatter;
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences;
import pro.lanrorio.shiftschedule.repository.preferences.CommonPreferencesImpl;
import pro.lanrorio.shiftschedule.repository.preferences.FlagPreferences;
import pro.lanrorio.shiftschedule.repository.schedules.impl.combined.FirebaseScheduleUpdater;
import pro.lanrorio.shiftschedule.repository.schedules.impl.combined.ProUserRepository;
import pro.lanrorio.shiftschedule.repository.schedules.impl.combined.RepoSyncer;
import pro.lanrorio.shiftschedule.repository.schedules.impl.combined.RepoSyncerImpl;
import pro.lanrorio.shiftschedule.repository.schedules.impl.combined.PartiallySyncRepository;
import pro.lanrorio.shiftschedule.repository.schedules.impl.combined.SchedulesToDeleteImpl;
import pro.lanrorio.shiftschedule.repository.schedules.impl.combined.UploadWork;
import pro.lanrorio.shiftschedule.repository.schedules.impl.common.CommonScheduleRepository;
import app.data.schedule.ScheduleWriter;
import app.storage.ObserveStorageOptions;
import app.storage.UpdateSyncStatus;
import pro.lanrorio.ui.storage.StorageOptionsScreenViewModel;
import pro.lanrorio.shiftschedule.repository.schedules.impl.firebase.reader.ScheduleReaderWrapper;
import pro.lanrorio.shiftschedule.repository.schedules.impl.firebase.writer.ScheduleWriterImpl;
import pro.lanrorio.shiftschedule.repository.schedules.impl.local.RoomScheduleRepository;
import pro.lanrorio.shiftschedule.repository.system.BatteryOptimizationRepository;
import pro.lanrorio.shiftschedule.repository.system.BatteryOptimizationRepositoryImpl;
import pro.lanrorio.shiftschedule.repository.system.CanScheduleExactAlarmRepositoryImpl;
import pro.lanrorio.shiftschedule.repository.system.CanDrawOverlaysRepositoryImpl;
import pro.lanrorio.shiftschedule.repository.system.NotificationsEnabledRepository;
import pro.lanrorio.shiftschedule.repository.system.NotificationsEnabledRepositoryImpl;
import pro.lanrorio.shiftschedule.repository.user.UserRepository;
import pro.lanrorio.shiftschedule.repository.user.UserRepositoryImpl;
import pro.lanrorio.shiftschedule.repository.versionrequired.VersionRequiredRepositoryImpl;
import pro.lanrorio.shiftschedule.screen.main.MainActivity;
import pro.lanrorio.shiftschedule.screen.main.MainActivityFieldSetters;
import pro.lanrorio.shiftschedule.screen.main.MainActivityInjector;
import pro.lanrorio.shiftschedule.screen.main.MainViewModel;
import pro.lanrorio.shiftschedule.screen.onboarding.OnboardingActivity;
import pro.lanrorio.shiftschedule.screen.onboarding.OnboardingActivityFieldInjector;
import pro.lanrorio.shiftschedule.screen.onboarding.OnboardingActivityInjector;
import pro.lanrorio.shiftschedule.screen.onboarding.OnboardingFactory;
import pro.lanrorio.shiftschedule.screen.onboarding.OnboardingFieldInjector;
import pro.lanrorio.shiftschedule.screen.onboarding.OnboardingFragmentInjector;
import pro.lanrorio.shiftschedule.screen.onboarding.OnboardingPagerFragment;
import pro.lanrorio.shiftschedule.screen.onboarding.OnboardingStepProvider;
import pro.lanrorio.shiftschedule.screen.onboarding.OnboardingStepsProvider;
import pro.lanrorio.shiftschedule.screen.splash.SplashItemsProvider;
import pro.lanrorio.shiftschedule.screen.splash.SingInActivity;
import pro.lanrorio.shiftschedule.screen.splash.SplashActivityFieldInjector;
import pro.lanrorio.shiftschedule.screen.splash.SplashActivityInjector;
import pro.lanrorio.shiftschedule.screen.splash.SplashPages;
import pro.lanrorio.shiftschedule.screen.splash.SplashViewModel;
import pro.lanrorio.shiftschedule.utils.activities.SecondaryActivity;
import pro.lanrorio.shiftschedule.utils.activities.SecondaryActivityInjector;
import pro.lanrorio.shiftschedule.utils.activities.SecondaryNoToolbarActivity;
import pro.lanrorio.shiftschedule.utils.activities.SecondaryNoToolbarActivityInjector;
import pro.lanrorio.shiftschedule.utils.activities.compose.Compose3Activity;
import pro.lanrorio.shiftschedule.utils.activities.compose.Compose3ActivityFieldInjector;
import pro.lanrorio.shiftschedule.utils.activities.compose.Compose3ActivityInjector;
import pro.lanrorio.shiftschedule.utils.activities.compose.ComposeActivity;
import pro.lanrorio.shiftschedule.utils.activities.compose.ComposeActivityFieldInjector;
import pro.lanrorio.shiftschedule.utils.activities.compose.ComposeActivityInjector;
import pro.lanrorio.shiftschedule.fcm.AppFirebaseMessagingService;
import pro.lanrorio.shiftschedule.fcm.FirebaseServiceInjector;
import pro.lanrorio.shiftschedule.fcm.FirebaseServiceMembersInjector;
import pro.lanrorio.shiftschedule.widgets.calendar.pro.AdShownReceiver;
import pro.lanrorio.shiftschedule.widgets.calendar.pro.ProCalendarWidgetProvider;
import pro.lanrorio.shiftschedule.widgets.calendar.pro.ProCalendarWidgetProviderInjector;
import pro.lanrorio.shiftschedule.widgets.calendar.pro.ProCalendarWidgetService;
import pro.lanrorio.shiftschedule.widgets.calendar.pro.ProCalendarWidgetServiceInjector;
import pro.lanrorio.shiftschedule.widgets.calendar.pro.ProCalendarWidgetSetupActivity;
import pro.lanrorio.shiftschedule.widgets.calendar.pro.ProCalendarWidgetSetupActivityInjections;
import pro.lanrorio.shiftschedule.widgets.calendar.pro.ProCalendarWidgetSetupActivityInjector;
import pro.lanrorio.shiftschedule.widgets.calendar.simple.CalendarWidgetProvider;
import pro.lanrorio.shiftschedule.widgets.calendar.simple.CalendarWidgetProviderInjector;
import pro.lanrorio.shiftschedule.widgets.calendar.simple.CalendarWidgetService;
import pro.lanrorio.shiftschedule.widgets.calendar.simple.CalendarWidgetServiceInjector;
import pro.lanrorio.shiftschedule.widgets.calendar.simple.CalendarWidgetSetupActivity;
import pro.lanrorio.shiftschedule.widgets.calendar.simple.CalendarWidgetSetupActivityInjections;
import pro.lanrorio.shiftschedule.widgets.calendar.simple.CalendarWidgetSetupActivityInjector;
import pro.lanrorio.shiftschedule.widgets.week.compare.MivoLioWidgetProvider;
import pro.lanrorio.shiftschedule.widgets.week.compare.MivoLioWidgetProviderInjector;
import pro.lanrorio.shiftschedule.widgets.week.compare.MivoLioWidgetService;
import pro.lanrorio.shiftschedule.widgets.week.compare.MivoLioWidgetServiceInjector;
import pro.lanrorio.shiftschedule.widgets.week.compare.MivoLioWidgetSetupActivity;
import pro.lanrorio.shiftschedule.widgets.week.compare.MivoLioWidgetSetupActivityInjections;
import pro.lanrorio.shiftschedule.widgets.week.compare.MivoLioWidgetSetupActivityInjector;
import pro.lanrorio.shiftschedule.widgets.week.one.WeekWidgetProvider;
import pro.lanrorio.shiftschedule.widgets.week.one.WeekWidgetProviderInjector;
import pro.lanrorio.shiftschedule.widgets.week.one.WeekWidgetService;
import pro.lanrorio.shiftschedule.widgets.week.one.WeekWidgetServiceInjector;
import pro.lanrorio.shiftschedule.widgets.week.one.WeekWidgetSetupActivity;
import pro.lanrorio.shiftschedule.widgets.week.one.WeekWidgetSetupActivityFieldInjector;
import pro.lanrorio.shiftschedule.widgets.week.one.WeekWidgetSetupActivityInjector;
import pro.lanrorio.shiftschedule.widgets.week.two.BaseTwoWeeksWidgetSetupActivity;
import pro.lanrorio.shiftschedule.widgets.week.two.BaseWidgetProvider;
import pro.lanrorio.shiftschedule.widgets.week.two.TwoWeeksWidgetProvider;
import pro.lanrorio.shiftschedule.widgets.week.two.TwoWeeksWidgetSetupActivity;
import purchase.ObserveDiscount;
import receiver.BaseAlarmReceiver;
import startup.StartModeInteractor;
import startup.UpdateUserFromLocalToRemote;
import ui.purchases.PurchasesViewModel;

/**
 * The program's composition root, written by hand in the shape of Hilt's generated components: the
 * singleton component creates the app's classes through the tree's factories and modules and keeps
 * the singletons; the nested classes are the retained, activity, fragment, service and view-model
 * components that the Hilt runtime managers ask for.
 *
 * Injection targets join here with one method each: activity injectors (SplashActivityInjector,
 * MainActivityInjector, ...) on ActivityC, fragment injectors on FragmentC, service injectors on
 * ServiceC, broadcast receiver and widget provider injectors on this class (the receivers' base
 * classes cast the application's component directly), and view models in viewModelProviders.
 */
public final class AppComponent implements SingletonComponent, GeneratedComponent,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    ServiceComponentManager.ServiceComponentBuilderEntryPoint,
    ProCalendarWidgetProviderInjector, CalendarWidgetProviderInjector, MivoLioWidgetProviderInjector,
    WeekWidgetProviderInjector, BaseWidgetProvider.Injector, AlarmReceiverInjector, UpdateAlarmReceiverInjector,
    ExternalUpdateAlarmReceiverInjector, BaseAlarmReceiver.Injector,
    InjectingWaitAlarmBroadcastReceiver.Injector, InjectingDisableNextAlarmReceiver.Injector,
    dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint {
  /**
   * The only outside input. It is set once in the constructor, before any provider can run, and
   * every provider that needs a Context reads it through application().
   */
  private final Application application;

  /**
   * A plain object whose methods run inside the providers below. It supplies the app scope, the
   * process lifecycle, the FirebaseAnalytics instance, the alarm preferences name and the sync
   * paths.
   */
  private final AppModule appModule = new AppModule();

  /**
   * The logger singleton behind logger(). Many consumers receive this::logger or
   * lazy(this::logger) instead of an instance, and all of them reach this same AppLogger through
   * the memoized provider.
   */
  private final Provider<AppLogger> appLoggerProvider = singleton(() -> new AppLogger());

  /**
   * One AppDispatchers set for the whole app. Every provider that takes dispatchers calls get()
   * here, so all consumers share these.
   */
  private final Provider<AppDispatchers> dispatchersProvider =
      singleton(() -> new DispatcherProvider().createDefaultDispatchers());

  /**
   * The app-wide coroutine scope, built on the shared dispatchers. Widgets, receivers, billing,
   * compare preferences, auth and the other users of a CoroutineScope all get this one, so its
   * lifetime is the component's.
   */
  private final Provider<CoroutineScope> appScopeProvider =
      singleton(() -> appModule.createAppScope(dispatchersProvider.get()));

  /**
   * Not wrapped in singleton(). Each get() asks AppModule again, so consumers always receive what
   * getProcessLifecycle returns at that moment.
   */
  private final Provider<Lifecycle> processLifecycleProvider = () -> appModule.getProcessLifecycle();

  /**
   * AlarmPreferences is built from the name AppModule gives and the shared logger. Being a
   * singleton, a value written through one consumer is read by every other.
   */
  private final Provider<AlarmPreferences> alarmPreferencesProvider = singleton(
      () -> new AlarmPreferences(application(), appModule.getAlarmPrefsName(), appLoggerProvider.get()));

  /**
   * AppPreferences wraps the AlarmPreferences singleton, so its first get() also creates the alarm
   * preferences if nothing has yet. Activities, fragments, widgets and the alarm player all read
   * this one instance.
   */
  private final Provider<AppPreferences> appPreferencesProvider =
      singleton(() -> new AppPreferences(application(), alarmPreferencesProvider.get()));

  /**
   * Fetches the FirebaseAnalytics instance from AppModule once and keeps the tracker.
   * firebaseAnalyticsProvider below, by contrast, fetches again at every get().
   */
  private final Provider<Analytics> analyticsProvider =
      singleton(() -> new FirebaseAnalyticsTracker(appModule.getFirebaseAnalytics(application())));

  /**
   * AppInitializers gets lazy(this::initializers). The initializer set, and the billing repository
   * and other singletons it resolves, are built only when AppInitializers first reads its Lazy,
   * and then only once.
   */
  private final Provider<AppInitializers> appInitializersProvider =
      singleton(() -> new AppInitializers(lazy(this::initializers)));

  /**
   * The worker factory reads workerCreators() once, when it is first built. The map holds
   * providers, so each worker's dependencies are still resolved per worker.
   */
  private final Provider<MapWorkerFactory> workerFactoryProvider =
      singleton(() -> WorkerFactoryModule.provideWorkerFactory(workerCreators()));

  /**
   * One AlarmScheduler over the system AlarmManager. The internal alarm controller, the external
   * alarm setter and every widget provider share it.
   */
  private final Provider<AlarmScheduler> alarmSchedulerProvider = singleton(() -> {
    AlarmSchedulerFactory factory = new AlarmSchedulerFactory();
    return factory.createScheduler(factory.getAlarmManager(application()), application());
  });

  /**
   * A device's framework hides Parcelable.getStability from reflection; the JVM's full framework
   * shows it, and the mapper writes it as a "stability" property, which reading must pass over.
   * The Kotlin module reads classes without a no-argument constructor, such as Team.
   */
  private final Provider<ObjectMapper> objectMapperProvider = singleton(
      () -> new ObjectMapper().registerModule(new KotlinModule.Builder().build())
          .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false));

  /**
   * A plain factory whose methods run inside the singletons below, so the Room database is opened
   * only when a DAO is first needed.
   */
  private final DatabaseModule databaseModule = new DatabaseModule();

  /**
   * All three type converters share the one configured ObjectMapper. JSON written into a column is
   * therefore read back with the same settings, including the ignored unknown properties.
   */
  private final Provider<AppDatabase> databaseProvider = singleton(() -> {
    ObjectMapper mapper = objectMapperProvider.get();
    return databaseModule.providesDatabase(databaseModule.providesBuilder(application()),
        new ShiftConverter(mapper), new TeamConverter(mapper), new PaymentDayConverter(mapper));
  });

  /**
   * Both DAOs are singletons over the single database. Every alarm interactor takes
   * alarmTimeDaoProvider or a Lazy of it, so all of them read the same DAO.
   */
  private final Provider<AlarmTimeDao> alarmTimeDaoProvider =
      singleton(() -> databaseModule.providesAlarmTimeDao(databaseProvider.get()));

  private final Provider<SchedulesDao> schedulesDaoProvider =
      singleton(() -> databaseModule.providesSchedulesDao(databaseProvider.get()));

  /**
   * Uses the shared mapper. Several receivers, the controllers and AlarmService take this provider
   * instead of an instance; because it is a singleton, a later get() still yields the one factory.
   */
  private final Provider<AlarmIntentFactory> alarmIntentFactoryProvider =
      singleton(() -> new AlarmIntentFactory(application(), objectMapperProvider.get()));

  /**
   * Passed both to the alarm updater factory and to AlarmPendingIntentsFactory. These are the two
   * places alarm wiring goes through it.
   */
  private final DependencyProviders alarmDependencyProviders = new DependencyProviders();

  /** The alarm interactors hand their changes on by a broadcast to UpdateAlarmReceiver. */
  private final Provider<AlarmLogInitializer> alarmUpdaterProvider =
      () -> ShiftFactoryModule.provide(alarmDependencyProviders, lazy(() -> new AlarmUpdater()));

  /**
   * Takes three providers, each building on demand: pending intents from the shared alarm intent
   * factory, the system NotificationManager looked up at each call, and a new AlarmTextFormatter
   * per call. Only the dispatchers are resolved when the manager itself is built.
   */
  private final Provider<AppNotificationManager> appNotificationManagerProvider = singleton(
      () -> new AppNotificationManager(application(),
          () -> AlarmPendingIntentsFactory.provide(alarmDependencyProviders, lazy(alarmIntentFactoryProvider)),
          () -> (NotificationManager) application().getSystemService(Context.NOTIFICATION_SERVICE),
          () -> new AlarmTextFormatter(application(), logger()), dispatchersProvider.get()));

  /**
   * One ToggleImpl shared by AlarmService, the sign-in activity and MainViewModel's
   * ObserveAlarmRunningState. It must stay a singleton for all three to hold the same object.
   */
  private final Provider<ToggleImpl> alarmRunningProvider = singleton(() -> new ToggleImpl());

  /**
   * A new interactor at each get(). AlarmActivity and AlarmService each hold it through their own
   * Lazy, so each builds one on first use. The event processor and AlarmBroadcastReceiver take
   * separate instances.
   */
  private final Provider<ObservePlayingAlarmsInteractor> observePlayingAlarmsProvider =
      () -> new ObservePlayingAlarmsInteractor(alarmTimeDaoProvider.get(), logger());

  /**
   * Also new per get(). AlarmService receives the provider itself and builds one per use;
   * AlarmBroadcastReceiver receives an instance.
   */
  private final Provider<MarkAlarmAsPlayingInteractor> markAlarmAsPlayingProvider =
      () -> new MarkAlarmAsPlayingInteractor(lazy(alarmTimeDaoProvider), logger());

  /**
   * Takes the DAO provider, not a DAO. The event processor takes one instance, and
   * UpdateAlarmReceiver receives this provider and builds its own.
   */
  private final Provider<ExpireAlarmInteractor> expireAlarmProvider =
      () -> new ExpireAlarmInteractor(alarmTimeDaoProvider, logger());

  /**
   * One receiver of alarm events for the screen and the service; its processor, with the player
   * and the vibrator, is built on first use.
   */
  private final Provider<AlarmEventsReceiver> alarmEventsReceiverProvider = singleton(() -> {
    // Read once, so the player, the event processor, the snooze interactor and both flows below
    // all hold the same AppPreferences. shouldFadeIn is given the provider instead.
    AppPreferences preferences = appPreferencesProvider.get();
    // One playback factory feeds the media player, the vibration pattern and the vibrator, so all
    // three come from the same factory instance.
    AlarmPlaybackFactory playback = new AlarmPlaybackFactory();
    // Only the dispatchers, the two flows and the logger are resolved now. The processor, with its
    // player, vibrator and five alarm interactors, waits behind lazy() until the receiver first
    // asks for it, so building this receiver does not open the media player.
    return new AlarmEventsReceiver(application(), dispatchersProvider.get(),
        lazy(() -> new AlarmEventProcessorImpl(
            new AlarmPlayerImpl(application(), playback.shouldFadeIn(appPreferencesProvider), preferences,
                MediaPlayerProvider.provideMediaPlayer(playback), logger()),
            new PatternVibrator(VibrationPatternProvider.provideVibrationPattern(playback),
                VibratorProvider.provideVibrator(playback, application())),
            preferences, logger(), new SnoozeAlarmInteractor(alarmTimeDaoProvider.get(), logger(), preferences),
            expireAlarmProvider.get(), observePlayingAlarmsProvider.get(),
            new MarkAlarmAsMissedInteractor(lazy(alarmTimeDaoProvider), logger()), dispatchersProvider.get())),
        new NorleVoModule().providesNorleVoFlow(application(), preferences, logger()),
        new MissedAlarmFlowModule().providesMissedAlarmFlow(preferences), logger());
  });

  /**
   * Picks the two alarm setters handed to AlarmDatabaseUpdater. resolveSecond gets the internal
   * controller and resolveFirst the external setter, each as a Lazy, so neither is built unless
   * the updater uses it.
   */
  private final StateSetterProvider stateSetterProvider = new StateSetterProvider();

  /**
   * Both alarm controllers share the scheduler singleton. They read the preferences and the intent
   * factory through providers at use time instead of at construction.
   */
  private final Provider<InternalAlarmController> internalAlarmControllerProvider = singleton(
      () -> new InternalAlarmController(alarmIntentFactoryProvider, alarmSchedulerProvider.get(), appPreferencesProvider,
          logger()));

  private final Provider<ExternalAlarmSetter> externalAlarmSetterProvider = singleton(
      () -> new ExternalAlarmSetter(application(), alarmSchedulerProvider.get(), appPreferencesProvider, logger(),
          dispatchersProvider.get(), alarmIntentFactoryProvider));

  /**
   * Arms the nearest alarms of the next days through AlarmManager or, with the external-alarm
   * preference on, the clock app; AlarmDatabaseUpdater reads that preference when it is built.
   */
  private final Provider<SetAlarmInteractor> setAlarmInteractorProvider = () -> new SetAlarmInteractor(
      () -> new AlarmDatabaseUpdater(alarmTimeDaoProvider.get(), databaseProvider.get(),
          stateSetterProvider.resolveSecond(lazy(internalAlarmControllerProvider)),
          stateSetterProvider.resolveFirst(lazy(externalAlarmSetterProvider)), logger(), appPreferencesProvider.get()),
      () -> new NearestAlarmsInteractor(alarmPreferencesProvider.get(), lazy(this.scheduleRepositoryProvider), logger()),
      logger(), appNotificationManagerProvider.get());

  /**
   * Names the Firebase database nodes. The root reference, the user node, the schedule node and
   * the reader and writer adapters below all go through it.
   */
  private final FirebaseRefs firebaseRefs = new FirebaseRefs();

  /**
   * One root reference. Id generation, the user node, billing, the schedule writer,
   * ProUserRepository, predefined templates, sharing and sign-out all hang off it.
   */
  private final Provider<DatabaseReference> rootRefProvider =
      singleton(() -> firebaseRefs.rootRef(firebaseRefs.firebaseDb()));

  /**
   * Unlike analyticsProvider, not a singleton: each get() calls AppModule again.
   */
  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider =
      () -> appModule.getFirebaseAnalytics(application());

  /**
   * Calls AuthUI.getInstance() at each get(). Sign-out holds it behind a Lazy, so it is fetched
   * only if sign-out reads it.
   */
  private final Provider<AuthUI> authUIProvider = () -> AuthUI.getInstance();

  /**
   * Remote config singleton. It is read by RepoSyncer, the ads checker, the purchase and discount
   * use cases, app review and the storage screen.
   */
  private final Provider<AppConfig> appConfigProvider = singleton(() -> new RemoteAppConfig(logger()));

  /**
   * A singleton, so flags written by FirebaseScheduleUpdater, UpdateUserFromLocalToRemote, the
   * storage screen or MainViewModel are read back by the others from the same object.
   */
  private final Provider<FlagPreferences> flagPreferencesProvider =
      singleton(() -> new CommonPreferencesImpl(application()));

  /**
   * A new LocalUserDataStore at each get(). The auth manager holds the provider and sign-out holds
   * a Lazy of it.
   */
  private final Provider<LocalUserStore> localUserStoreProvider =
      () -> LocalUserDataStore_Factory.newInstance(application());

  /**
   * A new generator per get(), all over the one root reference. The Room repository takes one at
   * its creation, and the schedule writer takes one through a Lazy.
   */
  private final Provider<IdGenerator> idGeneratorProvider = () -> new FirebaseIdGenerator(rootRefProvider.get());

  /**
   * Builds a new ShiftFactory at each get(), reading the eight default shift names from resources
   * and making a new colour provider each time. The schedule factory, predefined shifts,
   * old-schedule conversion, the upcoming-alarms observer and a fragment each get their own.
   */
  private final Provider<ShiftFactory> shiftFactoryProvider = () -> ShiftFactory_Factory.newInstance(
      application().getString(R.string.shift_name_day), application().getString(R.string.shift_name_evening),
      application().getString(R.string.shift_name_day_off), application().getString(R.string.shift_name_training),
      application().getString(R.string.shift_name_night), application().getString(R.string.shift_name_sick_day),
      application().getString(R.string.shift_name_vacation), application().getString(R.string.shift_name_diurnal),
      new ShiftColorProviderFactory().createColorProvider(application()));

  /**
   * team_name_prefix is the same resource TeamListFragment's name generator reads. The factory
   * also gets a fresh ShiftFactory at each get().
   */
  private final Provider<ScheduleFactory> scheduleFactoryProvider = () -> ScheduleFactory_Factory.newInstance(
      application().getString(R.string.team_name_prefix), application().getString(R.string.default_schedule_name),
      shiftFactoryProvider.get(), application());

  /**
   * The one Room-backed repository. The combined repository, the partial-sync repository,
   * ProUserRepository, FirebaseScheduleUpdater, sign-out, the sign-in migration and
   * SplashViewModel all work on this same instance.
   */
  private final Provider<RoomScheduleRepository> roomScheduleRepositoryProvider =
      singleton(() -> new RoomScheduleRepository(schedulesDaoProvider.get(), idGeneratorProvider.get()));

  /**
   * The schedules of the app, by user: a local user's stay on this device; a signed-in user's are
   * uploaded in the background (PartiallySyncRepository), or kept in the cloud with Pro.
   */
  private final Provider<ScheduleRepository> scheduleRepositoryProvider = singleton(() -> new CommonScheduleRepository(
      roomScheduleRepositoryProvider::get, () -> new PartiallySyncRepository(roomScheduleRepositoryProvider.get(),
          this.repoSyncerProvider.get(), new SchedulesToDeleteImpl(logger()), this.scheduleWriterProvider.get()),
      this.proUserRepositoryProvider::get, this.authManagerProvider.get(), this.billingRepositoryProvider.get(), logger()));

  /**
   * The auth manager receives signOutProvider, not a SignOutImpl. SignOutImpl needs
   * ProUserRepository, whose singleton needs this auth manager, so building one here, during this
   * singleton's first get(), would call back into it before it holds a value. The this. prefix
   * lets a field initializer's lambda name fields declared further down; Java rejects such forward
   * references by simple name.
   */
  private final Provider<AuthManager> authManagerProvider = singleton(
      () -> AuthManagerFactory.bindsAuthManager(new AuthModule(), () -> new AuthManagerImpl(appScopeProvider.get(),
          this.signOutProvider, localUserStoreProvider, this::logger)));

  /**
   * The user node is derived from the root reference each time the supplier runs. The repository
   * also holds the root provider and the auth manager singleton.
   */
  private final Provider<UserRepository> userRepositoryProvider = singleton(() -> new UserRepositoryImpl(
      () -> firebaseRefs.userNode(rootRefProvider.get()), authManagerProvider.get(), rootRefProvider, logger()));

  /**
   * The billing client and the manager both run on the app scope. ModelMapper.asModel turns the
   * manager into the BillingDataSource that the billing repository and purchase processing share.
   */
  private final Provider<BillingDataSource> billingDataSourceProvider = singleton(() -> new ModelMapper().asModel(
      new DefaultBillingManager(logger(), new RxBillingClient(application(), logger(), appScopeProvider.get()),
          appScopeProvider.get())));

  /**
   * Built once, with the process lifecycle as read at that moment. The ads checker, purchase
   * screens, storage options, app status, the ads and promo initializers and MainViewModel all
   * resolve this same repository.
   */
  private final Provider<BillingRepository> billingRepositoryProvider = singleton(() -> new BillingRepositoryImpl(
      billingDataSourceProvider.get(), dispatchersProvider.get(), rootRefProvider.get(), appScopeProvider.get(),
      authManagerProvider.get(), new AlwaysValidPurchaseVerifier(), logger(), processLifecycleProvider.get()));

  /** Reads a schedule from the "schedule" node, where ScheduleWriterImpl writes it. */
  private final Provider<ScheduleReader> scheduleReaderProvider = singleton(() -> firebaseRefs.schedulerReader(
      new ScheduleReaderWrapper(firebaseRefs.schedule(rootRefProvider.get()), logger(), objectMapperProvider.get())));

  /**
   * Not a singleton: each get() wraps a new ScheduleWriterImpl. The auth manager and id generator
   * sit behind Lazies, so they resolve on the writer's first use.
   */
  private final Provider<ScheduleWriter> scheduleWriterProvider = () -> firebaseRefs.scheduleWriter(
      new ScheduleWriterImpl(rootRefProvider.get(), logger(), lazy(authManagerProvider), lazy(idGeneratorProvider)));

  /**
   * Takes the Room repository together with the cloud reader and a writer. It observes
   * ProcessLifecycleOwner, the process-wide lifecycle owner from androidx.
   */
  private final Provider<ProUserRepository> proUserRepositoryProvider = singleton(() -> new ProUserRepository(
      ProcessLifecycleOwner.get(), rootRefProvider.get(), authManagerProvider.get(), roomScheduleRepositoryProvider.get(),
      scheduleReaderProvider.get(), scheduleWriterProvider.get(), logger(), dispatchersProvider.get()));

  /** Uploads the local schedules that are newer than the cloud's (UploadWork, sign-out). */
  private final Provider<FirebaseScheduleUpdater> firebaseScheduleUpdaterProvider = () -> new FirebaseScheduleUpdater(
      roomScheduleRepositoryProvider.get(), proUserRepositoryProvider.get(), rootRefProvider.get(),
      authManagerProvider.get(), logger(), flagPreferencesProvider.get());

  /**
   * The reader and auth manager are held lazily. ShareScheduleViewModel and SelreTiaViewModel use
   * this one store.
   */
  private final Provider<SharedScheduleStore> sharedScheduleStoreProvider = singleton(() -> new ShareScheduleRepositoryImpl(
      rootRefProvider.get(), lazy(scheduleReaderProvider), lazy(authManagerProvider)));

  /**
   * Reads JSON with a ShiftConverter over the shared mapper, the same converter type the Room
   * database uses.
   */
  private final Provider<PredefinedShiftsLocal> predefinedShiftsLocalProvider = singleton(() -> new PredefinedShiftsLocal(
      application(), new ShiftConverter(objectMapperProvider.get()), shiftFactoryProvider.get()));

  private final Provider<PredefinedTemplatesFirebase> predefinedTemplatesFirebaseProvider =
      singleton(() -> new PredefinedTemplatesFirebase(rootRefProvider.get(), authManagerProvider.get(), logger()));

  /**
   * Combines the local store and the Firebase templates. The calendar, editor and predefined shift
   * screens, a fragment and the sign-in migration all use this singleton.
   */
  private final Provider<PredefinedShiftsRepositoryImpl> predefinedShiftsRepositoryProvider = singleton(
      () -> new PredefinedShiftsRepositoryImpl(predefinedShiftsLocalProvider.get(),
          predefinedTemplatesFirebaseProvider.get(), logger()));

  /**
   * Compare preferences on DataStore, serialised with the shared mapper and run on the app scope.
   * The compare flow, the compare view models and sign-out share it.
   */
  private final Provider<ComparePreferences> comparePreferencesProvider = singleton(() -> new DataStoreComparePrefsRepository(
      appScopeProvider.get(), objectMapperProvider.get(), application(), dispatchersProvider.get()));

  /**
   * A new SignOutImpl at each get(), resolving its repositories and preferences at that time.
   * AuthUI, FirebaseAnalytics and the local user store come in as Lazies and are fetched only if
   * sign-out reads them.
   */
  private final Provider<SignOutAction> signOutProvider = () -> new SignOutImpl(lazy(authUIProvider), application(),
      proUserRepositoryProvider.get(), dispatchersProvider.get(), firebaseScheduleUpdaterProvider.get(),
      alarmPreferencesProvider.get(), comparePreferencesProvider.get(), appPreferencesProvider.get(),
      lazy(firebaseAnalyticsProvider), lazy(localUserStoreProvider), rootRefProvider.get(),
      roomScheduleRepositoryProvider.get(), predefinedShiftsLocalProvider.get(), logger());

  /**
   * One ScheduleSelection for the app. The main, calendar, month, day-sheet, predefined-shift,
   * editor, PDF-export and SelreTia view models all read and change this same object.
   */
  private final Provider<ScheduleSelection> scheduleSelectionProvider = singleton(() -> new ScheduleSelection(
      appScopeProvider.get(), scheduleRepositoryProvider.get(), appPreferencesProvider.get(),
      scheduleFactoryProvider.get(), logger(), dispatchersProvider.get()));

  /**
   * Schedules through the process's WorkManager. The partial-sync repository, app status and the
   * storage screen share it.
   */
  private final Provider<RepoSyncer> repoSyncerProvider = singleton(
      () -> new RepoSyncerImpl(logger(), WorkManager.getInstance(application()), appConfigProvider.get()));

  /**
   * Supplies both the default consent preferences and the consent debug settings used by the two
   * ad singletons below.
   */
  private final AdsConfigProvider adsConfigProvider = new AdsConfigProvider();

  /**
   * Decides from three inputs: stored user consent, the billing repository and remote config.
   */
  private final Provider<AdsChecker> adsCheckerProvider = singleton(() -> new AdsCheckerImpl(
      new CanShowAdsFromUserConsentImpl(adsConfigProvider.getDefaultPreferences(application())),
      billingRepositoryProvider.get(), appConfigProvider.get()));

  /**
   * One consent requester, shared by MainActivity and the support fragment. Its dialog provider is
   * built from the debug settings at first get().
   */
  private final Provider<UserConsentRequester> userConsentRequesterProvider = singleton(
      () -> new UserConsentRequesterImpl(logger(), new ConsentFormImpl(new ConsentDialogProviderImpl(application(),
          adsConfigProvider.createConfig(adsConfigProvider.getDebugSettings(application())), logger()))));

  /**
   * A new repository per get() over NotificationManagerCompat. The health checker, the permission
   * checks and the alarm settings screen each build their own.
   */
  private final Provider<NotificationsEnabledRepository> notificationsEnabledProvider =
      () -> new NotificationsEnabledRepositoryImpl(NotificationManagerCompat.from(application()));

  private final Provider<BatteryOptimizationRepository> batteryOptimizationProvider =
      () -> new BatteryOptimizationRepositoryImpl(application());

  /**
   * Not a singleton. ObserveAppStatus and AlarmsViewModel's ObserveAlarmHealth each get their own
   * checker, built from battery, exact-alarm, notification and alarm-preference checks.
   */
  private final Provider<AlarmHealthChecker> alarmHealthCheckerProvider = () -> new AlarmHealthCheckerImpl(
      batteryOptimizationProvider.get(), alarmPreferencesProvider.get(),
      new CanScheduleExactAlarmRepositoryImpl(application(), logger(), dispatchersProvider.get()),
      notificationsEnabledProvider.get(), dispatchersProvider.get(), logger());

  /**
   * The syncers MainViewModel launches.
   */
  private final Provider<Set<Syncer>> syncersProvider = () -> new LinkedHashSet<>(Arrays.<Syncer>asList(
      new UserNodeSyncer(lazy(rootRefProvider), dispatchersProvider.get(), lazy(authManagerProvider), lazy(this::logger),
          appModule.getSyncPaths(), billingRepositoryProvider.get(), scheduleRepositoryProvider.get()),
      new AnalyticsInitializer(authManagerProvider, firebaseAnalyticsProvider.get()),
      new ScheduleCountTracker(lazy(scheduleRepositoryProvider), lazy(firebaseAnalyticsProvider)),
      new app.syrinix.AlarmUpdater(lazy(() -> new AppStateUpdateFlow(alarmPreferencesProvider.get(),
          scheduleRepositoryProvider.get(), processLifecycleProvider.get())), lazy(this::logger), application())));

  /**
   * Needs preferences, auth and remote config. A new instance is built for MainViewModel's Lazy
   * and another for CalendarViewModel.
   */
  private final Provider<AppReviewInteractor> appReviewInteractorProvider = () -> new AppReviewInteractor(application(),
      dispatchersProvider.get(), appPreferencesProvider.get(), authManagerProvider.get(), appConfigProvider.get(), logger());

  /**
   * Shares the billing repository and the billing data source, both singletons, so purchases are
   * processed against the same client the repository uses.
   */
  private final Provider<ObserveAndProcessPurchases> observeAndProcessPurchasesProvider =
      () -> new ObserveAndProcessPurchases(dispatchersProvider.get(), billingRepositoryProvider.get(), logger(),
          billingDataSourceProvider.get(), authManagerProvider.get());

  /**
   * A new ads observer per get(). Only MainViewModel asks for one, behind a Lazy.
   */
  private final Provider<ObserveAdsInteractor> observeAdsInteractorProvider =
      () -> new ObserveAdsInteractor(application(), billingRepositoryProvider.get(), logger());

  /**
   * Joins alarm, schedule, sync, auth, billing and flag state with a health checker. A new one is
   * built per get(), for the main, calendar, alarm-settings and alarms view models.
   */
  private final Provider<ObserveAppStatus> observeAppStatusProvider = () -> new ObserveAppStatus(lazy(alarmTimeDaoProvider),
      scheduleRepositoryProvider.get(), repoSyncerProvider.get(), authManagerProvider.get(),
      billingRepositoryProvider.get(), new AlarmTextFormatter(application(), logger()), application(),
      flagPreferencesProvider.get(), alarmHealthCheckerProvider.get());

  /**
   * Three separate checks: notifications (given the alarm preferences too), full-screen intents,
   * and battery optimisation.
   */
  private final Provider<ObserveAlarmPermissions> observeAlarmPermissionsProvider = () -> new ObserveAlarmPermissions(
      new CheckNotificationsEnabled(alarmPreferencesProvider.get(), notificationsEnabledProvider.get()),
      new CheckFullScreenIntentEnabled(NotificationManagerCompat.from(application())),
      new CheckIgnoringBatteryOptimization(batteryOptimizationProvider.get()));

  private final Provider<ArrayList<AuthUI.IdpConfig>> signInProvidersProvider =
      SplashItemsProvider.create(SplashPages::new);

  /**
   * The user flow is built from authManagerProvider, so the auth manager resolves when that flow
   * needs it.
   */
  private final Provider<StartModeInteractor> startModeInteractorProvider = () -> new StartModeInteractor(
      new AuthUserFlowFactory().createUserFlow(authManagerProvider), dispatchersProvider.get(), logger());

  /**
   * Built from the local stores (predefined shifts, Room schedules) and the remote ones
   * (ProUserRepository, Firebase templates), with the flag preferences and the app scope.
   * SplashViewModel receives the provider and builds it on demand.
   */
  private final Provider<UpdateUserFromLocalToRemote> updateUserFromLocalToRemoteProvider =
      () -> new UpdateUserFromLocalToRemote(proUserRepositoryProvider.get(), predefinedShiftsLocalProvider.get(),
          roomScheduleRepositoryProvider.get(), predefinedTemplatesFirebaseProvider.get(),
          predefinedShiftsRepositoryProvider.get(), appScopeProvider.get(), logger(), flagPreferencesProvider.get());

  /**
   * One calendar-dates repository for month pages, compare weeks, the widgets and the onboarding
   * calendar.
   */
  private final Provider<CalendarDatesRepositoryImpl> calendarDatesRepositoryProvider =
      singleton(() -> new CalendarDatesRepositoryImpl(dispatchersProvider.get()));

  /**
   * Takes the repository provider, so the combined schedule repository resolves when the list is
   * observed. Widget setup screens get this provider or a Lazy of it.
   */
  private final Provider<ObserveScheduleTeamList> observeScheduleTeamListProvider =
      () -> new ObserveScheduleTeamList(scheduleRepositoryProvider);

  /** The teams chosen for comparison, with their schedules. */
  private final Provider<Flow<List<Pair<Schedule, String>>>> compareFlowProvider =
      () -> new ComparePrefsFlowModule().providesTeamScheduleObservable(comparePreferencesProvider.get(),
          scheduleRepositoryProvider.get());

  /**
   * New per get(). Each widget renderer and the month view model's provider get their own
   * indicator factory.
   */
  private final Provider<IndicatorFactory> indicatorFactoryProvider =
      () -> new IndicatorFactoryImpl(new HoursDurationFormatter(), new TotalDurationProvider());

  /** One date selection for the calendar, its month pages and its day sheet. */
  private final Provider<DateSelectionViewModel> dateSelectionProvider =
      singleton(() -> new DateSelectionViewModel(appPreferencesProvider.get()));

  /** The device's calendars and events, through its calendar provider. */
  private final Provider<GcCalendarRepository> gcCalendarRepositoryProvider =
      () -> new GoogleCalendarRepositoryImpl(application(), logger(), dispatchersProvider.get());

  /** The schedules of the app's old version, through its content provider. */
  private final Provider<GetOldScheduleList> getOldScheduleListProvider = () -> new GetOldScheduleList(
      application().getContentResolver(), new OldScheduleInfoMapper(), dispatchersProvider.get());

  /**
   * Only stores the Application. All providers above are lambdas, so constructing the component
   * builds nothing and calls into no field that could still be null.
   */
  AppComponent(Application application) {
    this.application = application;
  }

  /** No flag is bound, so Hilt's fragments keep the fixed getContext(). */
  @Override
  public Set<Boolean> getDisableFragmentGetContextFix() {
    return Collections.emptySet();
  }

  /**
   * Every App field is a Lazy, so nothing, not even the logger, is created until the App first
   * reads it.
   */
  public void injectApp(App app) {
    app.appPreferences = lazy(appPreferencesProvider);
    app.initializers = lazy(appInitializersProvider);
    app.workerFactory = lazy(workerFactoryProvider);
    app.appScopeLazy = lazy(appScopeProvider);
    app.lazyDependency = lazy(this::logger);
  }

  /**
   * The fields WidgetProvider declares for every widget provider.
   */
  private void injectWidgetProvider(WidgetProvider provider) {
    // Widget providers reach the app scope and the alarm scheduler only through Lazies, created
    // when the provider first needs them.
    provider.scope = lazy(appScopeProvider);
    provider.alarmManagerDelegate = lazy(alarmSchedulerProvider);
  }

  /**
   * The Pro calendar, simple calendar, MivoLio and week widget providers need only the base
   * fields.
   */
  @Override
  public void injectProvider(ProCalendarWidgetProvider provider) {
    injectWidgetProvider(provider);
  }

  @Override
  public void injectProvider(CalendarWidgetProvider provider) {
    injectWidgetProvider(provider);
  }

  @Override
  public void injectProvider(MivoLioWidgetProvider provider) {
    injectWidgetProvider(provider);
  }

  @Override
  public void inject(WeekWidgetProvider weekWidgetProvider) {
    injectWidgetProvider(weekWidgetProvider);
  }

  /** The two-weeks widget draws through the week widget's updater, with two rows. */
  @Override
  public void inject(TwoWeeksWidgetProvider provider) {
    injectWidgetProvider(provider);
    // Unlike the week widget service, whose updater sits behind a Lazy, this service and its
    // updater are built at every injection, resolving the repositories and dispatchers at once.
    // This call also passes the two-weeks provider and setup activity classes, arguments the week
    // widget service's updater is built without.
    provider.weekWidgetService = new pro.lanrorio.shiftschedule.widgets.week.two.WeekWidgetService(new WeekWidgetUpdater(
        application(), appPreferencesProvider.get(), logger(), scheduleRepositoryProvider.get(),
        calendarDatesRepositoryProvider.get(), dispatchersProvider.get(), indicatorFactoryProvider.get(),
        TwoWeeksWidgetProvider.class, TwoWeeksWidgetSetupActivity.class, 2), appScopeProvider.get());
  }

  /**
   * What dagger-android injects: the Pro widget's AdShownReceiver, on its DaggerBroadcastReceiver base.
   */
  void injectAndroid(Object instance) {
    ((AdShownReceiver) instance).appPreferences = appPreferencesProvider.get();
  }

  /**
   * The start-up steps, in the order AppInitializers runs them.
   */
  private Set<Initializer> initializers() {
    // A LinkedHashSet iterates in insertion order, so the order of the add calls below is the
    // order AppInitializers sees. A HashSet would lose that order.
    Set<Initializer> initializers = new LinkedHashSet<>();
    // Gets the logger and auth manager as providers, and the process lifecycle as read when the
    // set is built.
    initializers.add(new LoggerInitializer(appLoggerProvider, authManagerProvider, processLifecycleProvider.get()));
    initializers.add(new SetupNotificationChannels(new NotificationServices().getNotificationChannelIds()));
    // Reads the database root straight from FirebaseDatabase, not through rootRefProvider, and is
    // given the same process lifecycle.
    initializers.add(new MinimalAppVersionChecker(
        new VersionRequiredRepositoryImpl(FirebaseDatabase.getInstance().getReference()),
        processLifecycleProvider.get(), logger()));
    // The notifier and the always-visible notification take Lazies and providers, so the DAO and
    // the notification manager are built when they first act, not when the set is built.
    initializers.add(new MissedAlarmsNotifier(lazy(alarmTimeDaoProvider), this::logger, appNotificationManagerProvider));
    initializers.add(new AlwaysVisibleNotification(lazy(() -> new ObserveNearestAlarm(lazy(alarmTimeDaoProvider))),
        lazy(appPreferencesProvider), lazy(appNotificationManagerProvider)));
    // These two resolve the billing repository and other singletons immediately, so building the
    // set creates billing if nothing has yet.
    initializers.add(new AdsInitializer(application(), billingRepositoryProvider.get(), appScopeProvider.get()));
    // Promo events get an AdmobProvider watching the lifecycle from
    // ProcessLifecycleProvider.INSTANCE, a different source from processLifecycleProvider above.
    initializers.add(new PromoEventsInitializer(application(), appPreferencesProvider.get(),
        billingRepositoryProvider.get(), dispatchersProvider.get(), new DataSourceFactory().createDataSource(application()),
        analyticsProvider.get(), logger(), new AdmobProvider(logger(), ProcessLifecycleProvider.INSTANCE.getLifecycle(),
            new AdLoader(application(), logger()))));
    return initializers;
  }

  /**
   * Worker creators by worker class name, for MapWorkerFactory.
   */
  private Map<String, Provider<WorkerCreator<? extends ListenableWorker>>> workerCreators() {
    // Keys are getName(), the fully qualified class name, which is the workerClassName WorkManager
    // passes to a WorkerFactory. Each value is a Provider of a creator, so the creators themselves
    // are made per lookup.
    Map<String, Provider<WorkerCreator<? extends ListenableWorker>>> creators = new HashMap<>();
    // Each creator builds its dependencies per worker over the shared singletons. UpdateAlarmWork
    // gets a fresh SetAlarmInteractor, UploadWork a fresh FirebaseScheduleUpdater, and
    // ExportToGcWork a fresh calendar repository.
    creators.put(UpdateAlarmWork.class.getName(), () -> (context, parameters) ->
        new UpdateAlarmWork(context, parameters, logger(), setAlarmInteractorProvider.get()));
    creators.put(UploadWork.class.getName(), () -> (context, parameters) ->
        new UploadWork(context, parameters, logger(), firebaseScheduleUpdaterProvider.get()));
    creators.put(ExportToGcWork.class.getName(), () -> (context, parameters) -> new ExportToGcWork(context, parameters,
        scheduleRepositoryProvider.get(), gcCalendarRepositoryProvider.get(), logger()));
    return creators;
  }

  /** The old version's schedules, with their teams, patterns and shift types, as schedules of this app. */
  private ConvertOldSchedulesInteractor convertOldSchedules() {
    // One resolver, dispatcher set, ShiftMapper and shift-type extractor are shared by every
    // extractor. Shift types are therefore read through one OldShiftTypesExtractor for both the
    // shift list and the shift map.
    android.content.ContentResolver resolver = application().getContentResolver();
    AppDispatchers dispatchers = dispatchersProvider.get();
    ShiftMapper shiftMapper = new ShiftMapper();
    OldShiftTypesExtractor shiftTypes = new OldShiftTypesExtractor(resolver, dispatchers);
    // Called anew for each ImportViewModel, so each import gets its own extractor graph and
    // ShiftFactory.
    return new ConvertOldSchedulesInteractor(resolver, shiftMapper,
        new ShiftListExtractor(resolver, shiftMapper, dispatchers, shiftTypes), dispatchers,
        new OldScheduleExtractor(resolver, new OldScheduleInfoMapper(), dispatchers),
        new TeamsWithShiftsExtractor(new TeamsExtractor(resolver, new OldTeamInfoMapper(), dispatchers),
            new ShiftMapExtractor(resolver, shiftMapper, dispatchers, shiftTypes),
            new TeamStartDateExtractor(resolver, dispatchers), dispatchers),
        logger(), shiftFactoryProvider.get());
  }

  /**
   * The @HiltViewModel view models by class, created from their constructors.
   */
  private Map<Class<?>, Provider<ViewModel>> viewModelProviders(SavedStateHandle savedStateHandle) {
    // A fresh map of lambdas per call. No view model is built until its provider's get() runs, and
    // every lambda captures the savedStateHandle passed here.
    Map<Class<?>, Provider<ViewModel>> providers = new LinkedHashMap<>();
    // Most dependencies arrive as Lazies. The plain arguments still resolve up front: the
    // selection, app status, discount and consent helpers (which pull in billing, remote config
    // and the ads checker), the lifecycle and the alarm observers.
    providers.put(MainViewModel.class, () -> new MainViewModel(scheduleSelectionProvider.get(), lazy(syncersProvider),
        application().getString(R.string.anonymous_name), application().getString(R.string.ui_sign_in_button),
        lazy(authManagerProvider), lazy(userRepositoryProvider), lazy(flagPreferencesProvider),
        lazy(billingRepositoryProvider), lazy(adsCheckerProvider), lazy(this::logger), lazy(appReviewInteractorProvider),
        lazy(appPreferencesProvider), lazy(observeAndProcessPurchasesProvider), lazy(observeAdsInteractorProvider),
        lazy(analyticsProvider), observeAppStatusProvider.get(),
        new ObserveDiscount(billingRepositoryProvider.get(), appConfigProvider.get()), processLifecycleProvider.get(),
        new DeepLinkResolver(), new ProcessDialogConsentResultInteractor(adsCheckerProvider.get(), analyticsProvider.get(),
            logger()),
        new ObserveAlarmRunningState(alarmRunningProvider.get()), observeAlarmPermissionsProvider.get()));
    // The purchase screen builds its own item observer and snap flag use case from the billing and
    // remote config singletons.
    providers.put(PurchasesViewModel.class, () -> new PurchasesViewModel(new ObservePurchaseScreenItems(application(),
        billingRepositoryProvider.get(), appConfigProvider.get(), dispatchersProvider.get()),
        new SnapItemsFlagUseCase(appConfigProvider.get()), billingRepositoryProvider.get(), analyticsProvider.get(),
        authManagerProvider.get()));
    // Four compare interactors, all over the one ComparePreferences.
    providers.put(CompareSchedulesViewModel.class, () -> new CompareSchedulesViewModel(
        new ObserveAllowedTeamCount(comparePreferencesProvider.get()), application(),
        new DeleteScheduleTeamInteractor(comparePreferencesProvider.get()),
        new AddScheduleTeamInteractor(comparePreferencesProvider.get()),
        new EditScheduleTeamInteractor(comparePreferencesProvider.get()), logger()));
    providers.put(compare.CompareAllSchedulesViewModel.class, () -> new compare.CompareAllSchedulesViewModel(
        new app.domain.compare.ObserveAllowedSchedulesInteractor(scheduleRepositoryProvider.get(), comparePreferencesProvider.get()),
        new app.domain.compare.ObserveEnabledTeamsInteractor(scheduleRepositoryProvider.get(), comparePreferencesProvider.get(), logger()),
        new app.domain.compare.UpdateExcludedTeamsUseCase(comparePreferencesProvider.get())));
    // MivoLio and the sharing, month, splash, date and import view models below read the
    // savedStateHandle captured by this map.
    providers.put(MivoLioViewModel.class, () -> new MivoLioViewModel(savedStateHandle, new ObserveCompareWeeksInteractor(
        comparePreferencesProvider.get(), scheduleRepositoryProvider.get(),
        calendarDatesRepositoryProvider.get())));
    // Combines the shared store, the schedule and pro-user repositories, auth, billing and the
    // captured handle.
    providers.put(ShareScheduleViewModel.class, () -> new ShareScheduleViewModel(sharedScheduleStoreProvider.get(),
        scheduleRepositoryProvider.get(), proUserRepositoryProvider.get(), application(), savedStateHandle,
        authManagerProvider.get(), billingRepositoryProvider.get(), logger()));
    providers.put(StorageOptionsScreenViewModel.class, () -> new StorageOptionsScreenViewModel(new ObserveStorageOptions(
        application(), authManagerProvider.get(), billingRepositoryProvider.get(), repoSyncerProvider.get(),
        flagPreferencesProvider.get(), appConfigProvider.get()), new UpdateSyncStatus(flagPreferencesProvider.get()),
        logger()));
    providers.put(SelreTiaViewModel.class, () -> new SelreTiaViewModel(flagPreferencesProvider.get(),
        sharedScheduleStoreProvider.get(), scheduleRepositoryProvider.get(), authManagerProvider.get(),
        scheduleSelectionProvider.get()));
    providers.put(ScheduleTeamSelectorModel.class, () -> new ScheduleTeamSelectorModel(scheduleRepositoryProvider.get()));
    // Receives many providers instead of instances, so the auth manager, repositories and
    // factories resolve when the view model reads them. The date selection and ScheduleSelection
    // resolve at once and are shared with the month pages and the day sheet.
    providers.put(CalendarViewModel.class, () -> new CalendarViewModel(authManagerProvider, scheduleRepositoryProvider,
        appPreferencesProvider, dateSelectionProvider.get(), predefinedShiftsRepositoryProvider::get,
        alarmPreferencesProvider, scheduleFactoryProvider, analyticsProvider, scheduleSelectionProvider.get(),
        new ShowRegisterDialogIfRequired(appPreferencesProvider.get(), authManagerProvider.get(), logger(),
            dispatchersProvider.get()),
        logger(), appReviewInteractorProvider.get(), new AddPredefinedShiftInteractor(predefinedShiftsRepositoryProvider.get()),
        observeAppStatusProvider.get(), application(), dispatchersProvider.get(),
        new ObserveOldVersionPresence(application().getContentResolver(), appPreferencesProvider.get())));
    // Gets providers and suppliers for most inputs, and PaymentDayScheduler::new builds a
    // scheduler per request. The dateSelection provider is the same singleton the calendar holds.
    providers.put(MonthViewModel.class, () -> new MonthViewModel(savedStateHandle,
        () -> new IndicationModeManager(appPreferencesProvider.get()), dateSelectionProvider, scheduleSelectionProvider,
        () -> new ObserveCalendarDatesInteractor(calendarDatesRepositoryProvider::get,
            dispatchersProvider.get(), logger()),
        PaymentDayScheduler::new, dispatchersProvider, new DefaultMonthStartProvider(), appPreferencesProvider,
        indicatorFactoryProvider, this::logger));
    // Shares the date and schedule selection singletons with the calendar and month view models,
    // so all three hold the same selection objects.
    providers.put(BottomSheetViewModel.class, () -> new BottomSheetViewModel(scheduleSelectionProvider.get(),
        dateSelectionProvider.get(), application(), new PaymentDayScheduler()));
    providers.put(PredefinedShiftsViewModel.class, () -> new PredefinedShiftsViewModel(
        lazy(predefinedShiftsRepositoryProvider::get), scheduleSelectionProvider.get(), dispatchersProvider.get()));
    providers.put(SetShiftViewModel.class, () -> new SetShiftViewModel(predefinedShiftsRepositoryProvider.get()));
    providers.put(TemplateViewModel.class, () -> new TemplateViewModel(
        new ScheduleTemplateLoader(scheduleFactoryProvider.get(), application()), dispatchersProvider.get()));
    // The statistic and schedule-selection screens need only the combined schedule repository.
    providers.put(StatisticViewModel.class, () -> new StatisticViewModel(scheduleRepositoryProvider.get()));
    providers.put(SelectScheduleViewModel.class, () -> new SelectScheduleViewModel(scheduleRepositoryProvider.get()));
    providers.put(ExportPdfViewModel.class, () -> new ExportPdfViewModel(new PrintAttributesFactory().create(),
        firebaseAnalyticsProvider.get(), application(), scheduleSelectionProvider.get(), dispatchersProvider.get()));
    // Builds its own exact-alarm and overlay repositories, separate from those inside the health
    // checker that ObserveAppStatus holds.
    providers.put(AlarmSystemSettingsViewModel.class, () -> new AlarmSystemSettingsViewModel(new ObserveAlarmSystemSettings(
        batteryOptimizationProvider.get(), new CanScheduleExactAlarmRepositoryImpl(application(), logger(),
            dispatchersProvider.get()), notificationsEnabledProvider.get(),
        new CanDrawOverlaysRepositoryImpl(application(), logger()), dispatchersProvider.get()),
        observeAppStatusProvider.get(), alarmPreferencesProvider.get()));
    // Disabling and re-enabling an alarm both go through alarmUpdaterProvider, the same path
    // DisableNextAlarmReceiver uses.
    providers.put(AlarmsViewModel.class, () -> new AlarmsViewModel(alarmPreferencesProvider.get(),
        new SetAlarmAsDisabledInteractor(alarmTimeDaoProvider, logger(), application(), alarmUpdaterProvider),
        new SetAlarmAsPendingInteractor(alarmTimeDaoProvider, logger(), application(), alarmUpdaterProvider),
        new DeleteAlarmInteractor(alarmTimeDaoProvider), new ObserveAlarmsEnabled(alarmPreferencesProvider.get()),
        new ObserveScheduleAlarms(scheduleRepositoryProvider.get(), alarmPreferencesProvider.get()),
        new ObserveUpcomingAlarms(alarmTimeDaoProvider, scheduleRepositoryProvider.get(), shiftFactoryProvider.get()),
        new ObserveUseExternalAlarm(alarmPreferencesProvider.get()), new ObserveAlarmHealth(alarmHealthCheckerProvider.get()),
        observeAppStatusProvider.get()));
    // Receives providers for nearly everything, including the sign-in providers and the sign-in
    // migration. The dispatchers are passed twice, as the first and the last argument.
    providers.put(SplashViewModel.class, () -> new SplashViewModel(dispatchersProvider.get(), application(),
        savedStateHandle, userRepositoryProvider, authManagerProvider, firebaseAnalyticsProvider,
        signInProvidersProvider, authUIProvider, startModeInteractorProvider, this::logger,
        updateUserFromLocalToRemoteProvider, roomScheduleRepositoryProvider, predefinedShiftsLocalProvider,
        dispatchersProvider.get()));
    providers.put(pro.lanrorio.shiftschedule.screen.editor.ScheduleEditorViewModel.class,
        () -> new pro.lanrorio.shiftschedule.screen.editor.ScheduleEditorViewModel(application(),
            scheduleRepositoryProvider.get(), scheduleSelectionProvider.get(), firebaseAnalyticsProvider.get(),
            new domain.predefined.AddPredefinedShiftInteractor(predefinedShiftsRepositoryProvider.get()),
            logger(), dispatchersProvider.get()));
    // Export enqueues through WorkManager. The ExportToGcWork that runs is built by the worker
    // creator map above.
    providers.put(ExportToGcViewModel.class, () -> new ExportToGcViewModel(
        new ExportToGcEnqueuer(logger(), WorkManager.getInstance(application()))));
    providers.put(selection.ScheduleTeamSelectionViewModel.class, () -> new selection.ScheduleTeamSelectionViewModel(
        new app.schedule.selection.ObserveScheduleInfoUseCase(scheduleRepositoryProvider)));
    // The calendar picker and the confirmation step each build their own calendar repository
    // through gcCalendarRepositoryProvider.
    providers.put(CalendarPickerViewModel.class, () -> new CalendarPickerViewModel(gcCalendarRepositoryProvider.get()));
    providers.put(ConfirmationViewModel.class, () -> new ConfirmationViewModel(new ObserveSelectedScheduleAndCalendar(
        gcCalendarRepositoryProvider.get(), scheduleRepositoryProvider.get())));
    providers.put(ImportOldSchedulesViewModel.class, () -> new ImportOldSchedulesViewModel(new PageSource().pages(),
        dispatchersProvider.get(), new SaveSchedulesInteractor(scheduleRepositoryProvider.get()), analyticsProvider.get()));
    // Both old-schedule screens get a new GetOldScheduleList each, reading the old version's
    // content provider.
    providers.put(SelectSchedulesViewModel.class, () -> new SelectSchedulesViewModel(getOldScheduleListProvider.get()));
    providers.put(SelectDateViewModel.class, () -> new SelectDateViewModel(savedStateHandle, getOldScheduleListProvider.get()));
    // Gets a new conversion graph from convertOldSchedules() per instance.
    providers.put(pageimport.ImportViewModel.class, () -> new pageimport.ImportViewModel(savedStateHandle, convertOldSchedules()));
    return providers;
  }

  /**
   * Keys only. viewModelProviders(null) builds the lambdas without calling any, so the null handle
   * never reaches a constructor, and any view model added there is listed here too.
   */
  private Map<Class<?>, Boolean> viewModelKeys() {
    Map<Class<?>, Boolean> keys = new HashMap<>();
    for (Class<?> key : viewModelProviders(null).keySet()) {
      keys.put(key, Boolean.TRUE);
    }
    return keys;
  }

  @Override
  public void inject(AlarmBroadcastReceiver receiver) {
    // Each receiver instance gets its interactors fresh from their non-singleton providers. The
    // notification manager, intent factory and app scope are the shared singletons, and each
    // setter takes the value passed beside it.
    AlarmReceiverSetters.setWorkerFactory(receiver, alarmIntentFactoryProvider);
    AlarmReceiverSetters.setClock(receiver, appNotificationManagerProvider.get());
    AlarmReceiverSetters.setScheduler(receiver, logger());
    AlarmReceiverSetters.setRepository(receiver, markAlarmAsPlayingProvider.get());
    AlarmReceiverSetters.setNotifier(receiver, observePlayingAlarmsProvider.get());
    AlarmReceiverSetters.setLogger(receiver, appScopeProvider.get());
  }

  @Override
  public void inject(UpdateAlarmReceiver receiver) {
    // This receiver takes the intent factory as an instance and the expire interactor as a
    // provider, building one per use.
    UpdateAlarmReceiverSetters.setWorkerFactory(receiver, alarmIntentFactoryProvider.get());
    UpdateAlarmReceiverSetters.setScheduler(receiver, logger());
    UpdateAlarmReceiverSetters.setLogger(receiver, appScopeProvider.get());
    UpdateAlarmReceiverSetters.setClock(receiver, expireAlarmProvider);
    // WorkManager.getInstance(Context) returns the process's WorkManager, the same one RepoSyncer
    // and the export enqueuer use.
    UpdateAlarmReceiverSetters.setConfiguration(receiver, WorkManager.getInstance(application()));
  }

  @Override
  public void inject(ExternalUpdateAlarmReceiver receiver) {
    // The external receiver takes only the logger and the app scope.
    ExternalUpdateAlarmReceiverSetters.setScheduler(receiver, logger());
    ExternalUpdateAlarmReceiverSetters.setLogger(receiver, appScopeProvider.get());
  }

  @Override
  public void inject(MissedAlarmNotificationDeletedReceiver receiver) {
    // A new delete interactor per receiver. The mapper, dispatchers and intent factory provider
    // are the shared ones.
    receiver.removeMissedAlarmInteractor = new DeleteAlarmInteractor(alarmTimeDaoProvider);
    receiver.objectMapper = objectMapperProvider.get();
    receiver.dispatchers = dispatchersProvider.get();
    receiver.logger = logger();
    receiver.alarmIntentFactory = alarmIntentFactoryProvider;
  }

  @Override
  public void inject(WaitAlarmBroadcastReceiver receiver) {
    receiver.scope = appScopeProvider.get();
    receiver.logger = logger();
    // The waiter observes the nearest alarm through a new ObserveNearestAlarm that holds a Lazy of
    // the DAO.
    receiver.nextAlarmWaiter = new NextAlarmWaiter(
        new ObserveNearestAlarm(lazy(alarmTimeDaoProvider)), appPreferencesProvider.get(), logger());
    receiver.appNotificationManager = appNotificationManagerProvider.get();
  }

  @Override
  public void inject(DisableNextAlarmReceiver receiver) {
    receiver.logger = logger();
    // Disables through the same interactor type and alarmUpdaterProvider as AlarmsViewModel, so
    // disabling from the notification and from the alarms screen take one path.
    receiver.alarmAsDisabledInteractor = new SetAlarmAsDisabledInteractor(
        alarmTimeDaoProvider, logger(), application(), alarmUpdaterProvider);
    receiver.scope = appScopeProvider.get();
    receiver.alarmIntentFactoryProvider = alarmIntentFactoryProvider;
    receiver.appNotificationManager = appNotificationManagerProvider.get();
  }

  /**
   * Every provider reads the Application through here.
   */
  private Application application() {
    return application;
  }

  /**
   * Each call goes through the logger singleton. Method references to this method serve as
   * Providers elsewhere.
   */
  private Logger logger() {
    return appLoggerProvider.get();
  }

  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    // Each call returns a new builder, and each build() a new retained component. The
    // SavedStateHandleHolder is not kept, so nothing below sees the holder; view models get their
    // handle through ViewModelCBuilder instead.
    return new ActivityRetainedComponentBuilder() {
      @Override
      public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
        return this;
      }

      @Override
      public ActivityRetainedComponent build() {
        return new ActivityRetainedC();
      }
    };
  }

  @Override
  public ServiceComponentBuilder serviceComponentBuilder() {
    // Holds the last service passed in. build() without a prior service() call gives a ServiceC
    // holding null.
    return new ServiceComponentBuilder() {
      private Service service;

      @Override
      public ServiceComponentBuilder service(Service service) {
        this.service = service;
        return this;
      }

      @Override
      public ServiceComponent build() {
        return new ServiceC(service);
      }
    };
  }

  /**
   * DoubleCheck.provider memoizes with double-checked locking. The wrapped lambda runs once, on
   * the first get(), and later calls return that result on any thread. A get() that re-enters the
   * same provider while it is still building finds no stored result yet.
   */
  private static <T> Provider<T> singleton(Provider<T> provider) {
    return DoubleCheck.provider(provider);
  }

  /**
   * Each call returns a new DoubleCheck Lazy that caches its own first get(). Over a singleton
   * provider, all Lazies yield the same object. Over a plain provider, each Lazy holds its own
   * instance, as with lazy(observePlayingAlarmsProvider) given separately to AlarmActivity and
   * AlarmService.
   */
  private static <T> Lazy<T> lazy(Provider<T> provider) {
    return DoubleCheck.lazy(provider);
  }

  /**
   * Lives as long as an activity across configuration changes.
   */
  final class ActivityRetainedC implements ActivityRetainedComponent, GeneratedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
    /**
     * One lifecycle per retained component, handed to Hilt through the retained-lifecycle entry
     * point.
     */
    private final RetainedLifecycleImpl lifecycle = new RetainedLifecycleImpl();

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return lifecycle;
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each build() returns a new ActivityC for the activity last passed to activity().
      return new ActivityComponentBuilder() {
        private Activity activity;

        @Override
        public ActivityComponentBuilder activity(Activity activity) {
          this.activity = activity;
          return this;
        }

        @Override
        public ActivityComponent build() {
          return new ActivityC(activity);
        }
      };
    }
  }

  final class ActivityC implements ActivityComponent, GeneratedComponent,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      SecondaryActivityInjector, SecondaryNoToolbarActivityInjector, ComposeActivityInjector,
      Compose3ActivityInjector, ProCalendarWidgetSetupActivityInjector, CalendarWidgetSetupActivityInjector,
      MivoLioWidgetSetupActivityInjector, WeekWidgetSetupActivityInjector, BaseTwoWeeksWidgetSetupActivity.Injector,
      AlarmActivityInjector,
      OnboardingActivityInjector, MainActivityInjector, SplashActivityInjector,
      pro.lanrorio.shiftschedule.screen.editor.EditorActivityInjector,
      pro.lanrorio.shiftschedule.system.VersionUpdateActivityInjector {
    /**
     * Kept so the fragment builder can hand it to each FragmentC.
     */
    private final Activity activity;

    ActivityC(Activity activity) {
      this.activity = activity;
    }

    /**
     * The fields that ThemedActivity and BaseActivity declare for every screen built on them.
     */
    private void injectThemedActivity(ThemedActivity themedActivity) {
      // Activities get the preferences provider, resolved when they read it, and a provider that
      // makes a new ComposeEnvironment per get().
      themedActivity.appPreferences = appPreferencesProvider;
      themedActivity.composeEnvironmentProvider = () -> new ComposeEnvironment();
    }

    @Override
    public void injectSecondaryActivity(SecondaryActivity secondaryActivity) {
      injectThemedActivity(secondaryActivity);
    }

    @Override
    public void injectSecondaryNoToolbarActivity(SecondaryNoToolbarActivity secondaryNoToolbarActivity) {
      injectThemedActivity(secondaryNoToolbarActivity);
    }

    @Override
    public void injectVersionUpdateActivity(pro.lanrorio.shiftschedule.system.VersionUpdateActivity activity) {
      injectThemedActivity(activity);
    }

    @Override
    public void injectComposeActivity(ComposeActivity composeActivity) {
      injectThemedActivity(composeActivity);
      // The Compose activities get the logger and analytics as Lazies; Compose3 also gets its
      // preferences this way.
      ComposeActivityFieldInjector.setLazyLogger(composeActivity, lazy(AppComponent.this::logger));
      ComposeActivityFieldInjector.setLazyAnalytics(composeActivity, lazy(analyticsProvider));
    }

    @Override
    public void injectCompose3Activity(Compose3Activity compose3Activity) {
      injectThemedActivity(compose3Activity);
      Compose3ActivityFieldInjector.setLazyLogger(compose3Activity, lazy(AppComponent.this::logger));
      Compose3ActivityFieldInjector.setLazyAnalytics(compose3Activity, lazy(analyticsProvider));
      Compose3ActivityFieldInjector.setLazyPreferences(compose3Activity, lazy(appPreferencesProvider));
    }

    @Override
    public void injectSetupActivity(ProCalendarWidgetSetupActivity activity) {
      // The analytics instance resolves now. The team list observer comes behind a Lazy, built
      // when the setup screen first asks for it.
      ProCalendarWidgetSetupActivityInjections.setScheduleRepository(activity, analyticsProvider.get());
      ProCalendarWidgetSetupActivityInjections.setPreferencesProvider(activity, appPreferencesProvider);
      ProCalendarWidgetSetupActivityInjections.setRefreshHandler(activity, lazy(observeScheduleTeamListProvider));
    }

    @Override
    public void injectSetupActivity(CalendarWidgetSetupActivity activity) {
      CalendarWidgetSetupActivityInjections.setScheduleRepository(activity, analyticsProvider.get());
      CalendarWidgetSetupActivityInjections.setRefreshHandler(activity, lazy(observeScheduleTeamListProvider));
    }

    @Override
    public void injectSetupActivity(MivoLioWidgetSetupActivity activity) {
      MivoLioWidgetSetupActivityInjections.setScheduleRepository(activity, analyticsProvider.get());
      MivoLioWidgetSetupActivityInjections.setPreferences(activity, appPreferencesProvider.get());
      // A new compare flow per setup activity, built from the compare preferences and schedule
      // repository singletons.
      MivoLioWidgetSetupActivityInjections.setRefreshHandler(activity, compareFlowProvider.get());
    }

    @Override
    public void inject(WeekWidgetSetupActivity weekWidgetSetupActivity) {
      WeekWidgetSetupActivityFieldInjector.injectPreferences(weekWidgetSetupActivity, appPreferencesProvider);
      WeekWidgetSetupActivityFieldInjector.injectAnalytic(weekWidgetSetupActivity, analyticsProvider.get());
      WeekWidgetSetupActivityFieldInjector.injectObserveScheduleTeamList(weekWidgetSetupActivity,
          observeScheduleTeamListProvider);
    }

    @Override
    public void inject(TwoWeeksWidgetSetupActivity activity) {
      // The same three inputs as the week widget setup, set directly on fields.
      activity.preferences = appPreferencesProvider;
      activity.analytic = analyticsProvider.get();
      activity.observeScheduleTeamList = observeScheduleTeamListProvider;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Each call rebuilds the keys map by running viewModelProviders(null) and hands Hilt a fresh
      // ViewModelCBuilder, through which each view model gets its own ViewModelC.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(viewModelKeys(), new ViewModelCBuilder());
    }

    /** What Compose's hiltViewModel() asks of the activity. */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      return viewModelKeys();
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder();
    }

    @Override
    public void inject(AlarmActivity alarmActivity) {
      // The alarm screen shares the one AlarmEventsReceiver with AlarmService. Its playing-alarms
      // observer is its own, behind a Lazy.
      AlarmActivityFieldInjector.setSettingsField(alarmActivity, alarmEventsReceiverProvider.get());
      AlarmActivityFieldInjector.setNotificationHelper(alarmActivity, dispatchersProvider.get());
      AlarmActivityFieldInjector.setClockProvider(alarmActivity, appNotificationManagerProvider.get());
      AlarmActivityFieldInjector.setPreferencesProvider(alarmActivity, appPreferencesProvider);
      AlarmActivityFieldInjector.setWakeLockHelper(alarmActivity, logger());
      AlarmActivityFieldInjector.setAlarmStateProvider(alarmActivity, lazy(observePlayingAlarmsProvider));
    }

    @Override
    public void injectOnboardingActivity(OnboardingActivity activity) {
      injectThemedActivity(activity);
      OnboardingActivityFieldInjector.setAnalyticsProvider(activity, analyticsProvider);
    }

    @Override
    public void inject(MainActivity mainActivity) {
      injectThemedActivity(mainActivity);
      MainActivityFieldSetters.setDayProvider(mainActivity, analyticsProvider);
      MainActivityFieldSetters.setShiftProvider(mainActivity, AppComponent.this::logger);
      // ProcessLifecycleOwner.get() is androidx's process-wide owner. The consent requester is the
      // singleton the support fragment also gets.
      MainActivityFieldSetters.setViewModelStoreOwner(mainActivity, ProcessLifecycleOwner.get());
      MainActivityFieldSetters.setSavedStateRegistry(mainActivity, userConsentRequesterProvider.get());
    }

    @Override
    public void injectSingInActivity(SingInActivity activity) {
      // Receives the same ToggleImpl instance that AlarmService and MainViewModel's
      // ObserveAlarmRunningState hold.
      SplashActivityFieldInjector.setAlarmRunningChecker(activity, alarmRunningProvider.get());
    }

    @Override
    public void injectActivity(pro.lanrorio.shiftschedule.screen.editor.ScheduleEditorActivity activity) {
      injectThemedActivity(activity);
      pro.lanrorio.shiftschedule.screen.editor.ScheduleEditorInjector.injectDatabaseProvider(activity, analyticsProvider);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentComponentBuilder() {
        private Fragment fragment;

        @Override
        public FragmentComponentBuilder fragment(Fragment fragment) {
          this.fragment = fragment;
          return this;
        }

        @Override
        public FragmentComponent build() {
          // Fragments inherit the activity of the ActivityC that made this builder; FragmentC
          // keeps both.
          return new FragmentC(activity, fragment);
        }
      };
    }
  }

  final class FragmentC implements FragmentComponent, GeneratedComponent,
      DefaultViewModelFactories.FragmentEntryPoint, ixtato.FragmentInjector, BaseFragment.Injector,
      AppPreferencesFragmentInjector, StatisticFragmentInjector, selretia.ScheduleFragmentBase.Injector,
      sharing.ShareBaseFragment.Injector, ExportPdfFragmentInjector, OnboardingFragmentInjector,
      CalendarBaseFragment.Injector, app.editor.pattern.FragmentInjector, app.ui.hilt.FragmentInjector,
      payday.results.PaymentDayBaseFragment.Injector, BaseTeamsFragment.Injector,
      selectschedule.SelectScheduleDialog.Injector, AnalyticsActivity.Injector, compare.CompareAllSchedulesFragmentBase.Injector {
    private final Activity activity;
    private final Fragment fragment;

    FragmentC(Activity activity, Fragment fragment) {
      this.activity = activity;
      this.fragment = fragment;
    }

    @Override
    public void inject(app.editor.pattern.ShiftListFragment fragment) {
      // The pattern and predefined-shift list fragments get the analytics provider itself plus the
      // preferences instance. The predefined list also gets the repository singleton and a new
      // ShiftFactory.
      fragment.analyticsProvider = analyticsProvider;
      app.editor.pattern.PreferencesInjector.injectPreferences(fragment, appPreferencesProvider.get());
    }

    @Override
    public void inject(app.ui.hilt.PredefinedShiftListFragment fragment) {
      fragment.analyticsProvider = analyticsProvider;
      app.ui.hilt.FragmentSetters.setPreferences(fragment, appPreferencesProvider.get());
      app.ui.hilt.FragmentSetters.setPredefinedShifts(fragment, predefinedShiftsRepositoryProvider.get());
      app.ui.hilt.FragmentSetters.setShiftFactory(fragment, shiftFactoryProvider.get());
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(viewModelKeys(), new ViewModelCBuilder());
    }

    /**
     * One entry point for every BaseFragment subclass. The checks are separate ifs, not else-if,
     * so a fragment matching several types gets every matching field. A new subclass with injected
     * fields needs its own check here.
     */
    @Override
    public void inject(BaseFragment fragment) {
      fragment.analyticsProvider = analyticsProvider;
      if (fragment instanceof CalendarFragment) {
        ((CalendarFragment) fragment).logger = logger();
        ((CalendarFragment) fragment).prefsProvider = appPreferencesProvider;
      }
      if (fragment instanceof ScheduleListFragment) {
        ((ScheduleListFragment) fragment).scheduleFactory = scheduleFactoryProvider.get();
      }
      if (fragment instanceof CompareScheduleFragment) {
        ((CompareScheduleFragment) fragment).prefs = appPreferencesProvider.get();
      }
      if (fragment instanceof screen.main.support.SupportFragment) {
        ((screen.main.support.SupportFragment) fragment).userConsentRequester = userConsentRequesterProvider.get();
      }
      if (fragment instanceof TeamWeekFragment) {
        ((TeamWeekFragment) fragment).calendarPreferences = appPreferencesProvider.get();
        ((TeamWeekFragment) fragment).backgroundFactory = new ShiftDecorDrawableFactory(appPreferencesProvider.get());
      }
    }

    @Override
    public void injectFragment(ixtato.IxtaToFragment fragment) {
      fragment.analyticsProvider = analyticsProvider;
      // bindComponent receives the logger singleton.
      ixtato.ComponentBinder.bindComponent(fragment, logger());
    }

    @Override
    public void inject(TextColorsFragment fragment) {
      fragment.appPreferences = appPreferencesProvider.get();
    }

    @Override
    public void inject(TextSizesFragment fragment) {
      fragment.appPreferences = appPreferencesProvider.get();
    }

    @Override
    public void inject(AppPreferencesFragment fragment) {
      fragment.appPreferences = appPreferencesProvider.get();
      fragment.snoozeDelayMinutes = new TextSizeOptions().getSizes();
      // FirebaseAnalytics is fetched from AppModule directly here, not through
      // firebaseAnalyticsProvider.
      fragment.firebaseAnalytics = appModule.getFirebaseAnalytics(application());
      fragment.appCoroutineDispatchers = dispatchersProvider.get();
    }

    /**
     * StatisticFragment declares no injected fields; its view model comes from the fragment's
     * factory.
     */
    @Override
    public void inject(StatisticFragment fragment) {
    }

    /**
     * The import and share dialogs declare no injected fields; their view models come from the
     * fragment's factory.
     */
    @Override
    public void inject(selretia.ScheduleFragmentBase<?> fragment) {
    }

    @Override
    public void inject(sharing.ShareBaseFragment<?> fragment) {
    }

    @Override
    public void inject(selectschedule.SelectScheduleDialog dialog) {
      dialog.analyticsProvider = analyticsProvider;
    }

    @Override
    public void inject(AnalyticsActivity dialog) {
      dialog.analyticsProvider = analyticsProvider;
    }

    @Override
    public void inject(compare.CompareAllSchedulesFragment fragment) {
      // Preferences and analytics both arrive as Lazies, created on the fragment's first read.
      fragment.appPreferences = lazy(appPreferencesProvider);
      fragment.analytics = lazy(analyticsProvider);
    }

    @Override
    public void injectExportPdfFragment(ExportPdfFragment fragment) {
      fragment.appCoroutineDispatchers = dispatchersProvider.get();
    }

    @Override
    public void inject(OnboardingCalendarFragment fragment) {
      // The onboarding calendar shares the calendar-dates singleton with the month pages and
      // widgets.
      fragment.datesRepository = calendarDatesRepositoryProvider.get();
      fragment.appCoroutineDispatchers = dispatchersProvider.get();
    }

    @Override
    public void injectOnboardingPagerFragment(OnboardingPagerFragment fragment) {
      // One OnboardingFactory feeds both the steps list and the step adapter built from it.
      OnboardingFactory factory = new OnboardingFactory();
      OnboardingFieldInjector.setAdapter(fragment, OnboardingStepProvider.provideOnboardingStep(
          factory, OnboardingStepsProvider.provideOnboardingSteps(factory)));
      OnboardingFieldInjector.setAnalyticsProvider(fragment, analyticsProvider);
    }

    @Override
    public void inject(payday.results.PaymentDayBaseFragment fragment) {
      fragment.analyticsProvider = analyticsProvider;
    }

    @Override
    public void injectTeamListFragment(TeamListFragment fragment) {
      fragment.analyticsProvider = analyticsProvider;
      // A new name generator per fragment, on the same team_name_prefix resource the schedule
      // factory uses.
      fragment.teamNameGenerator = TeamNameGenerator_Factory.newInstance(application().getString(R.string.team_name_prefix));
    }
  }

  final class ServiceC implements ServiceComponent, GeneratedComponent,
      ProCalendarWidgetServiceInjector, CalendarWidgetServiceInjector, MivoLioWidgetServiceInjector,
      WeekWidgetServiceInjector, AlarmServiceInjector, FirebaseServiceInjector {
    /**
     * Held for Hilt's service component; the injectors below do not read it.
     */
    private final Service service;

    ServiceC(Service service) {
      this.service = service;
    }

    @Override
    public void inject(AlarmService alarmService) {
      // AlarmService shares the event receiver, the ToggleImpl and the notification manager with
      // the alarm screen, sign-in and main screens. The mark-as-playing provider builds a new
      // interactor per use.
      AlarmServiceFieldInjector.setSettingsField(alarmService, alarmEventsReceiverProvider.get());
      AlarmServiceFieldInjector.setSessionProvider(alarmService, alarmIntentFactoryProvider);
      AlarmServiceFieldInjector.setAlarmRepository(alarmService, alarmRunningProvider.get());
      AlarmServiceFieldInjector.setClockProvider(alarmService, appNotificationManagerProvider);
      AlarmServiceFieldInjector.setPreferencesProvider(alarmService, appPreferencesProvider);
      AlarmServiceFieldInjector.setNotificationHelper(alarmService, dispatchersProvider.get());
      AlarmServiceFieldInjector.setSystemRepository(alarmService,
          new CanDrawOverlaysRepositoryImpl(application(), logger()));
      // Each get() of this lambda asks AppModule for FirebaseAnalytics again.
      AlarmServiceFieldInjector.setAnalyticsProvider(alarmService, () -> appModule.getFirebaseAnalytics(application()));
      AlarmServiceFieldInjector.setWakeLockHelper(alarmService, logger());
      AlarmServiceFieldInjector.setPlaybackProvider(alarmService, markAlarmAsPlayingProvider);
      AlarmServiceFieldInjector.setAlarmStateProvider(alarmService, lazy(observePlayingAlarmsProvider));
    }

    @Override
    public void injectService(AppFirebaseMessagingService service) {
      // The messaging service gets the dispatchers, a logger provider and the notification manager
      // singleton.
      FirebaseServiceMembersInjector.injectFirstDependency(service, dispatchersProvider.get());
      FirebaseServiceMembersInjector.injectSecondDependency(service, AppComponent.this::logger);
      FirebaseServiceMembersInjector.injectThirdDependency(service, appNotificationManagerProvider.get());
    }

    /**
     * The fields UpdateWidgetService declares for every widget service.
     */
    private void injectUpdateWidgetService(UpdateWidgetService updateWidgetService) {
      // Every widget service gets the app scope and the logger as Lazies, and the shared
      // dispatchers.
      updateWidgetService.scopeLazy = lazy(appScopeProvider);
      updateWidgetService.loggerLazy = lazy(AppComponent.this::logger);
      updateWidgetService.dispatchers = dispatchersProvider.get();
    }

    @Override
    public void injectService(ProCalendarWidgetService service) {
      injectUpdateWidgetService(service);
      // updater is a Provider, so every get() builds a new renderer, resolving the repositories
      // and a new indicator factory at that time.
      service.updater = () -> new ProCalendarWidgetRenderer(application(), scheduleRepositoryProvider.get(),
          calendarDatesRepositoryProvider.get(), appPreferencesProvider.get(), logger(), dispatchersProvider.get(),
          indicatorFactoryProvider.get());
    }

    @Override
    public void injectService(CalendarWidgetService service) {
      injectUpdateWidgetService(service);
      service.calendarUpdater = () -> new SimpleCalendarWidgetRenderer(application(), scheduleRepositoryProvider.get(),
          calendarDatesRepositoryProvider.get(), appPreferencesProvider.get(), logger(), dispatchersProvider.get(),
          indicatorFactoryProvider.get());
    }

    @Override
    public void injectService(MivoLioWidgetService service) {
      injectUpdateWidgetService(service);
      // Each new updater also builds a new compare flow from compareFlowProvider.
      service.updater = () -> new MivoLioWidgetUpdater(application(), appPreferencesProvider.get(), logger(),
          calendarDatesRepositoryProvider.get(), compareFlowProvider.get(), dispatchersProvider.get(),
          indicatorFactoryProvider.get());
    }

    @Override
    public void inject(WeekWidgetService weekWidgetService) {
      injectUpdateWidgetService(weekWidgetService);
      // Unlike the other widget services, this updater is a Lazy, so the service builds one
      // WeekWidgetUpdater on first use and keeps it.
      weekWidgetService.updater = lazy(() -> new WeekWidgetUpdater(application(), appPreferencesProvider.get(), logger(),
          scheduleRepositoryProvider.get(), calendarDatesRepositoryProvider.get(), dispatchersProvider.get(),
          indicatorFactoryProvider.get()));
    }
  }

  final class ViewModelCBuilder implements ViewModelComponentBuilder {
    /**
     * Holds the handle Hilt passes before build(); each builder serves one view model.
     */
    private SavedStateHandle savedStateHandle;

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = handle;
      return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      // The ViewModelLifecycle is not stored, so nothing in ViewModelC can reach it.
      return this;
    }

    @Override
    public ViewModelComponent build() {
      // build() passes whatever handle was last set, or null if none was.
      return new ViewModelC(savedStateHandle);
    }
  }

  final class ViewModelC implements ViewModelComponent, GeneratedComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint {
    private final SavedStateHandle savedStateHandle;

    ViewModelC(SavedStateHandle savedStateHandle) {
      this.savedStateHandle = savedStateHandle;
    }

    @Override
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
      // Returns a new map over this component's handle. A view model is built only when its
      // entry's get() is called.
      return viewModelProviders(savedStateHandle);
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // The assisted map is always empty, so every view model must be listed in
      // viewModelProviders.
      return Collections.emptyMap();
    }
  }
}
