package alarm.controller

import pro.lanrorio.shiftschedule.data.schedule.AlarmTime

/**
 * Resolves given [AlarmTime] instances
 */
interface AlarmTimeResolver {
    
    /**
     * Returns the resolved form of the given [alarmTime]
     */
    suspend fun resolve(alarmTime: AlarmTime): AlarmTime
    
}
