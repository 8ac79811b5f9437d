/*
 * Assisted factory through which Hilt's WorkManager integration builds a worker from a Context and
 * WorkerParameters supplied at run time.
 */
package pro.lanrorio.shiftschedule.repository.schedules.impl.combined;

import android.content.Context;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

public interface ScheduleWorkerFactory extends WorkerAssistedFactory {
  @Override
  ListenableWorker create(Context context, WorkerParameters workerParameters);
}
