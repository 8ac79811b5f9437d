package base;

import android.app.Application;

import androidx.lifecycle.Lifecycle;

import app.common2.AppDispatchers;
import app.di2.AppModule;
import app.di2.DispatcherProvider;
import app.initializers.AppInitializers;
import app.initializers.Initializer;
import app.initializers.SetupNotificationChannels;
import app.work.factory.MapWorkerFactory;
import app.work.factory.WorkerCreator;
import app.work.factory.WorkerFactoryModule;

import androidx.work.ListenableWorker;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.components.SingletonComponent;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;
import logging.AppLogger;
import logging.Logger;
import pro.lanrorio.shiftschedule.app.App;
import pro.lanrorio.shiftschedule.repository.preferences.AlarmPreferences;
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences;

/**
 * The program's composition root, written by hand in the shape of a Hilt singleton component: it
 * creates the app's classes through their factories and modules and keeps the singletons.
 */
public final class AppComponent implements SingletonComponent, GeneratedComponent {
  private final Application application;

  private final AppModule appModule = new AppModule();

  private final Provider<AppLogger> appLoggerProvider = singleton(() -> new AppLogger());

  private final Provider<AppDispatchers> dispatchersProvider =
      singleton(() -> new DispatcherProvider().createDefaultDispatchers());

  private final Provider<CoroutineScope> appScopeProvider =
      singleton(() -> appModule.createAppScope(dispatchersProvider.get()));

  private final Provider<Lifecycle> processLifecycleProvider = () -> appModule.getProcessLifecycle();

  private final Provider<AlarmPreferences> alarmPreferencesProvider =
      singleton(() -> new AlarmPreferences(application, appModule.getAlarmPrefsName(), appLoggerProvider.get()));

  private final Provider<AppPreferences> appPreferencesProvider =
      singleton(() -> new AppPreferences(application, alarmPreferencesProvider.get()));

  private final Provider<Set<Initializer>> initializersProvider = () -> {
    Set<Initializer> initializers = new LinkedHashSet<>();
    initializers.add(new SetupNotificationChannels(Collections.emptyList()));
    return initializers;
  };

  private final Provider<AppInitializers> appInitializersProvider =
      singleton(() -> new AppInitializers(lazy(initializersProvider)));

  private final Provider<Map<String, Provider<WorkerCreator<? extends ListenableWorker>>>> workerCreatorsProvider =
      () -> Collections.emptyMap();

  private final Provider<MapWorkerFactory> workerFactoryProvider =
      singleton(() -> WorkerFactoryModule.provideWorkerFactory(workerCreatorsProvider.get()));

  AppComponent(Application application) {
    this.application = application;
  }

  public void injectApp(App app) {
    app.appPreferences = lazy(appPreferencesProvider);
    app.initializers = lazy(appInitializersProvider);
    app.workerFactory = lazy(workerFactoryProvider);
    app.appScopeLazy = lazy(appScopeProvider);
    app.lazyDependency = lazy(this::logger);
  }

  private Logger logger() {
    return appLoggerProvider.get();
  }

  private static <T> Provider<T> singleton(Provider<T> provider) {
    return DoubleCheck.provider(provider);
  }

  private static <T> Lazy<T> lazy(Provider<T> provider) {
    return DoubleCheck.lazy(provider);
  }
}
