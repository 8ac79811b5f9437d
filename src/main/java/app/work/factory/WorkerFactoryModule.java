/*
 * Supplies the MapWorkerFactory built from the worker provider map, and fails with a
 * NullPointerException if creation yields null.
 */
package app.work.factory;

import androidx.work.ListenableWorker;

import java.util.Map;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class WorkerFactoryModule {
  public static MapWorkerFactory provideWorkerFactory(
      Map<String, Provider<WorkerCreator<? extends ListenableWorker>>> workerProviders) {
    return Preconditions.checkNotNullFromProvides(MapWorkerFactoryProvider.createFactory(workerProviders));
  }
}
