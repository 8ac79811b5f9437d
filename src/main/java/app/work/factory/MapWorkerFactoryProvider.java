package app.work.factory;

import androidx.work.ListenableWorker;

import java.util.Map;

import javax.inject.Provider;

/**
 * Creates a {@link MapWorkerFactory} from the worker creator providers.
 */
abstract class MapWorkerFactoryProvider {
  static MapWorkerFactory createFactory(
      Map<String, Provider<WorkerCreator<? extends ListenableWorker>>> workerProviders) {
    // Never returns null, as required by the check in WorkerFactoryModule.
    return new MapWorkerFactory(workerProviders);
  }
}
