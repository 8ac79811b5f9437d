/*
 * Exposes the repository's predefined shifts as LiveData and saves a new list of shifts that
 * another activity returns as its result.
 */
package pro.lanrorio.shiftschedule.screen.main.calendar.set_shift_dialog

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import parcels.ParcelableShift
import pro.lanrorio.shiftschedule.BaseViewModel
import pro.lanrorio.shiftschedule.data.Shift
import pro.lanrorio.shiftschedule.repository.predefinedshifts.PredefinedShiftsRepository

class SetShiftViewModel(
    private val predefinedShiftsRepository: PredefinedShiftsRepository
) : BaseViewModel() {

    val shifts: LiveData<List<Shift>> = predefinedShiftsRepository.observePredefinedShifts().asLiveData()

    fun processActivityResult(resultCode: Int, data: Intent?) {
        if(resultCode == Activity.RESULT_OK && data != null) {
            // Once the result is OK, the "shift_list" extra must be present, because the !! throws
            // if it is missing; each parcel is then converted to a Shift.
            val shifts = data.getParcelableArrayListExtra<ParcelableShift>("shift_list")!!
                .map { it.toShift() }
            // Saving runs in viewModelScope, so it is cancelled if the view model is cleared
            // before it finishes.
            viewModelScope.launch {
                predefinedShiftsRepository.savePredefinedShifts(shifts)
            }
        }
    }
}
