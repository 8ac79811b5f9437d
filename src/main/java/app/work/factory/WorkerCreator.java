/*
 * Interface that builds one worker type from a context and WorkManager parameters.
 */
package app.work.factory;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

public interface WorkerCreator<T extends ListenableWorker> {
  T create(Context context, WorkerParameters workerParameters);
}
