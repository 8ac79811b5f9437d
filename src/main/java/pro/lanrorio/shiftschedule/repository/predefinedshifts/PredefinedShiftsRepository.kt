/*
 * Contract for reading, observing and saving predefined shifts. A save without a timestamp is
 * stamped with the current time, and the default timestamp flow emits the current time once.
 */
package pro.lanrorio.shiftschedule.repository.predefinedshifts

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import pro.lanrorio.shiftschedule.data.schedule.Shift

interface PredefinedShiftsRepository {
    suspend fun getPredefinedShifts(): List<Shift>

    fun observePredefinedShifts(): Flow<List<Shift>>

    suspend fun savePredefinedShifts(shifts: List<Shift>, timestamp: Long = System.currentTimeMillis())

    fun timestamp(): Flow<Long> = flowOf(System.currentTimeMillis())
}
