/*
 * Appends one shift to the stored predefined shift list by reading the whole list, adding the
 * shift to a mutable copy, and saving the full list back.
 */
package domain.predefined

import app.domain.usecase.ResultInteractor
import pro.lanrorio.shiftschedule.data.schedule.Shift
import pro.lanrorio.shiftschedule.repository.predefinedshifts.PredefinedShiftsRepository

class AddPredefinedShiftInteractor(
  private val predefinedShiftsRepository: PredefinedShiftsRepository
) : ResultInteractor<Shift, Unit>() {
  override suspend fun doWork(params: Shift) {
    val list = predefinedShiftsRepository.getPredefinedShifts().toMutableList()
    list += params
    predefinedShiftsRepository.savePredefinedShifts(list)
  }
}
