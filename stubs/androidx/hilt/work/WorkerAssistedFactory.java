// Stand-in for AndroidX Hilt Work (androidx.hilt:hilt-work), not served here.
package androidx.hilt.work;

import android.content.Context;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

/** Makes a worker from what WorkManager hands over; the other arguments come from injection. */
public interface WorkerAssistedFactory<T extends ListenableWorker> {
  T create(Context appContext, WorkerParameters workerParams);
}
