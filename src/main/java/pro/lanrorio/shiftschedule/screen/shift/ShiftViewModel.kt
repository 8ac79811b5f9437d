/*
 * Holds a Shift being edited alongside a baseline copy. Each setter copies the current shift with
 * one field changed and passes it to updateShift. hasChanges compares every new value against the
 * baseline. save emits the shift as a one-shot event only when hasChanges reads true, and
 * otherwise emits a no-changes event.
 */
package pro.lanrorio.shiftschedule.screen.shift

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.ui2.SingleLiveEvent
import pro.lanrorio.shiftschedule.data.Shift
import pro.lanrorio.shiftschedule.data.duration.Duration
import util.update

class ShiftViewModel : ViewModel() {
    val shiftLive: LiveData<Shift> get() = _shiftLive
    private val _shiftLive: LiveData<Shift> = MutableLiveData<Shift>()
    /**
     * Baseline for hasChanges. It is replaced by setInitShift, which the init block calls so it is
     * assigned before any mapping reads it.
     */
    private lateinit var initShift: Shift
    private var forceChange: Boolean = false
    /**
     * Re-evaluated only when _shiftLive gets a new value. It uses equality of the copied Shift, so
     * setting a name and then restoring the old one reads false again unless forceChange is set.
     */
    val hasChanges: LiveData<Boolean> = _shiftLive.map {
        it != initShift || forceChange
    }

    val saveEvent = SingleLiveEvent<Shift>()
    val noChangesEvent = SingleLiveEvent<Unit>()

    init {
        setInitShift(Shift())
    }

    fun save() {
        // A null value, as before the mapping has produced anything, counts as no change.
        if(hasChanges.value == true) {
            saveEvent.value = shiftLive.value
        } else {
            noChangesEvent.value = Unit
        }
    }

    /**
     * Throws if the LiveData holds no shift.
     */
    fun getCurrentShift() = _shiftLive.value!!


    fun setForceChange(isForce: Boolean) {
        forceChange = isForce
        // Re-sends the unchanged shift so hasChanges re-runs its mapping with the new flag.
        updateShift(getCurrentShift())
    }

    fun setDuration(duration: Duration) {
        updateShift(getCurrentShift().copy(duration = duration))
    }

    fun setInitShift(shift: Shift) {
        initShift = shift
        updateShift(initShift)
    }

    fun updateShift(shift:Shift) {
        _shiftLive.update(shift)
    }

    fun setNote(text: String) {
        updateShift(getCurrentShift().copy(note = text))
    }

    fun setStartHour(hour: Int) {
        updateShift(getCurrentShift().copy(startHour = hour))
    }

    fun setEndHour(hour: Int) {
        updateShift(getCurrentShift().copy(endHour = hour))
    }

    fun setName(name: String) {
        updateShift(getCurrentShift().copy(name = name))
    }

    fun setCode(code: String) {
        updateShift(getCurrentShift().copy(code = code))
    }
}
