/*
 * Returns the WorkManager instance for the given context.
 */
package app.di2

import android.content.Context
import androidx.work.WorkManager

class WorkManagerProvider {
    fun getWorkManager(context: Context): WorkManager = WorkManager.getInstance(context)
}
