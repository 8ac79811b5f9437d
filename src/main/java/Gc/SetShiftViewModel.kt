/*
 * Exposes the repository's predefined-shift stream as LiveData and saves an edited list that comes
 * back from the shift list screen.
 */
package Gc

import calendar2.SelectedShiftDate
import android.app.Activity
import android.content.Intent
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import pro.lanrorio.shiftschedule.AppViewModel
import pro.lanrorio.shiftschedule.repository.predefinedshifts.PredefinedShiftsRepository

class SetShiftViewModel(
    private val predefinedShiftsRepository: PredefinedShiftsRepository
) : AppViewModel() {
    val shifts = predefinedShiftsRepository.observePredefinedShifts()
        .asLiveData()

    fun processActivityResult(resultCode: Int, data: Intent?) {

        when (resultCode) {
            // Only RESULT_OK with a non-null intent is handled; any other code or a null intent
            // leaves the stored shifts unchanged. The !! below throws if the shift_list extra is
            // absent.
            Activity.RESULT_OK -> {
                data?.let {
                    val intentParcelableList =
                        it.getParcelableArrayListExtra<SelectedShiftDate>(
                            "shift_list")!!
                    // The index added when the list was sent out is dropped, and the shifts are
                    // saved in the returned order. The save runs in viewModelScope, so it is
                    // cancelled if the view model is cleared.
                    val list = intentParcelableList.map { item -> item.shift }
                    viewModelScope.launch {
                        predefinedShiftsRepository.savePredefinedShifts(list)
                    }
                }
            }
        }
    }
}
