/*
 * Wraps an AlarmManager.AlarmClockInfo together with an isMine flag.
 */
package pro.lanrorio.shiftschedule.data

import android.app.AlarmManager

data class NextSystemAlarm(
    val isMine: Boolean,
    val info: AlarmManager.AlarmClockInfo,
)
