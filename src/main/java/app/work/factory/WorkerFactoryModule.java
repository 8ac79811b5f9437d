package app.work.factory;

import androidx.work.ListenableWorker;

import java.util.Map;

import app.di.factory.ComponentFactory;
import app.di.factory.ComponentFactoryHelper;
import app.di.provider.Provider;

public final class WorkerFactoryModule implements ComponentFactory {
  public static MapWorkerFactory provideWorkerFactory(
      Map<String, Provider<WorkerCreator<? extends ListenableWorker>>> workerProviders) {
    // checkNotNull fails if the factory is null instead of passing null on.
    return ComponentFactoryHelper.checkNotNull(MapWorkerFactoryProvider.createFactory(workerProviders));
  }
}
