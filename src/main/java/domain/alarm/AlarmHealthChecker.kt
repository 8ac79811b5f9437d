package domain.alarm

import kotlinx.coroutines.flow.Flow

/**
 * Returns a Flow so collectors can follow health over time instead of checking once.
 */
interface AlarmHealthChecker {
    /**
     * Checks if enabled alarms have all necessary permissions.
     * - SCHEDULE_EXACT_ALARM permission has to be granted
     * - ignoringBatteryOptimization has to be granted
     * - Notifications from PLAY_ALARM and NEXT_ALARM channels have to be enabled
     *
     * If alarms are enabled and any of the above checks fails return false
     */
    fun isHealthy(): Flow<Boolean>
}
