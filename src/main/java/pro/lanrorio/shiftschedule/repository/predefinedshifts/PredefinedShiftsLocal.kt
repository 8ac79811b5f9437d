/*
 * Exposes the stored predefined shift list as a flow read from a preferences DataStore, parsing
 * the saved string through the shift converter. When no list is stored yet, the flow writes the
 * factory shifts with the current time and drops the empty emission, so readers only ever see a
 * parsed list. Saving writes the list and its timestamp in a single edit, and the timestamp flow
 * lets a caller compare this copy's age with another copy's.
 */
package pro.lanrorio.shiftschedule.repository.predefinedshifts

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import app.json.ShiftConverter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import pro.lanrorio.shiftschedule.data.factory.ShiftFactory
import pro.lanrorio.shiftschedule.data.schedule.Shift

class PredefinedShiftsLocal constructor(
    private val context: Context,
    private val shiftListConverter: ShiftConverter,
    private val shiftFactory: ShiftFactory,
) : PredefinedShiftsRepository {

    /**
     * Because nulls are filtered out, first() on an empty store suspends until the seeding write
     * makes the DataStore emit again with the factory list.
     */
    private val flow: Flow<List<Shift>> = PredefinedShiftsStore.getDataStore(context)
        .data
        .map {
            getShiftList(it)
        }
        .onEach {
            // Nothing stored yet: seed the store with the factory shifts
            if (it == null) initPrefs()
        }
        .filterNotNull()

    private fun getFactoryShiftList() = listOf(
        shiftFactory.dayShift,
        shiftFactory.diurnalShift,
        shiftFactory.nightShift,
        shiftFactory.eveningShift,
        shiftFactory.offShift,
        shiftFactory.vacationShift,
        shiftFactory.sickDay,
    )

    /**
     * Returns null when the key is absent; otherwise returns the stored string as parsed by the
     * converter.
     */
    internal fun getShiftList(prefs: Preferences): List<Shift>? {
        return prefs[PredefinedShiftsStore.PREDEFINED_SHIFT_LIST]?.let(shiftListConverter::fromString)
    }

    private suspend fun initPrefs() {
        val shiftList = getFactoryShiftList()
        savePredefinedShifts(shiftList, System.currentTimeMillis())
    }

    override suspend fun getPredefinedShifts(): List<Shift> {
        return flow.first()
    }

    override fun observePredefinedShifts(): Flow<List<Shift>> {
        return flow
    }

    override suspend fun savePredefinedShifts(shifts: List<Shift>, timestamp: Long) {
        PredefinedShiftsStore.getDataStore(context).edit {
            it[PredefinedShiftsStore.PREDEFINED_SHIFT_LIST] = shiftListConverter.toString(shifts)
            it[PredefinedShiftsStore.PREDEFINED_SHIFT_TIMESTAMP] = timestamp
        }
    }

    /**
     * An unset timestamp reads as the time of reading, so an empty store compares as newer than
     * any earlier timestamp.
     */
    override fun timestamp(): Flow<Long> = PredefinedShiftsStore.getDataStore(context).data.map {
        it[PredefinedShiftsStore.PREDEFINED_SHIFT_TIMESTAMP] ?: System.currentTimeMillis()
    }
}
