package alarm.controller

import pro.lanrorio.shiftschedule.data.schedule.AlarmTime

/**
 * Persists changes to an [AlarmTime]
 */
interface AlarmTimeStore {
    
    /**
     * Suspending, so it can only be called from a coroutine or another suspend function.
     */
    suspend fun save(alarmTime: AlarmTime)
    
}
