/*
 * Reads AlarmManager's exact-alarm permission and sends the result into a producer channel; the
 * flow's first read and the receiver both call it.
 */
package pro.lanrorio.shiftschedule.repository.system

import android.app.AlarmManager
import android.content.Context

import androidx.core.content.ContextCompat

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

internal fun ProducerScope<Boolean>.checkAndSend(context: Context) {
    trySendBlocking(checkIfAllowedScheduleExactAlarm(context))
}

/**
 * Returns false when the AlarmManager service cannot be obtained.
 */
private fun checkIfAllowedScheduleExactAlarm(context: Context): Boolean =
    ContextCompat.getSystemService(context, AlarmManager::class.java)
        ?.canScheduleExactAlarms()
        ?: false
