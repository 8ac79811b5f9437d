/*
 * Creates WorkManager workers by looking up the requested worker class name in an injected map of
 * creator providers.
 */
package app.work.factory;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import java.util.Map;

import javax.inject.Provider;

public final class MapWorkerFactory extends WorkerFactory {
  private final Map<String, Provider<WorkerCreator<? extends ListenableWorker>>> workerProviders;

  MapWorkerFactory(Map<String, Provider<WorkerCreator<? extends ListenableWorker>>> workerProviders) {
    this.workerProviders = workerProviders;
  }

  @Override
  public ListenableWorker createWorker(Context appContext, String workerClassName,
      WorkerParameters workerParameters) {

    // An unknown class name returns null, which lets WorkManager fall back to its default way of
    // creating the worker.
    Provider<WorkerCreator<? extends ListenableWorker>> creatorProvider = workerProviders.get(workerClassName);
    if (creatorProvider == null) {
      return null;
    }
    // Provider.get runs on every request; the creator it returns then builds the worker from the
    // context and parameters.
    WorkerCreator<? extends ListenableWorker> creator = creatorProvider.get();
    return creator.create(appContext, workerParameters);
  }
}
