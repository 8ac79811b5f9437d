/*
 * Holds a schedule being edited as separate LiveData for name, shift pattern, teams and payment
 * days. Every setter rebuilds one combined Schedule through updateSchedule, so schedule and
 * isNameBlank always follow the parts. Deleting a payment day, or shrinking the team list, stores
 * the prior schedule in lastSchedule and emits an undo message, and restoreSchedule reapplies that
 * snapshot through setSchedule. saveSchedule writes the schedule on a background dispatcher, then
 * waits for the repository's schedule list to contain the returned id before selecting it and
 * reporting success.
 */
package pro.lanrorio.shiftschedule.screen.editor

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.ext.setLiveValue
import logging.Logger
import app.common2.AppDispatchers
import app.common2.UiState
import app.data.schedule.ScheduleRepository
import app.promotion.PromoEventHelper
import app.schedule.selection.ScheduleSelection
import app.ui2.SingleLiveEvent
import com.google.firebase.analytics.FirebaseAnalytics
import domain.predefined.AddPredefinedShiftInteractor
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.PaymentDay
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.data.schedule.Shift
import pro.lanrorio.shiftschedule.data.schedule.Team

class ScheduleEditorViewModel(
    private val context: Context,
    private val scheduleRepository: ScheduleRepository,
    private val scheduleSelection: ScheduleSelection,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val addPredefinedShiftInteractor: AddPredefinedShiftInteractor,
    private val logger: Logger,
    appCoroutineDispatchers: AppDispatchers,
) : ViewModel() {

    private val _scheduleName = MutableLiveData<String>()
    val scheduleName: LiveData<String> get() = _scheduleName
    private val scheduleId = MutableLiveData<String>()
    private val _shifts = MutableLiveData<MutableList<Shift>>()
    val shifts: LiveData<MutableList<Shift>> get() = _shifts
    private val _teams = MutableLiveData<List<Team>>()

    val teams: LiveData<List<Team>> get() = _teams
    val schedule = MutableLiveData<Schedule>()
    private val _isNameBlank = MutableLiveData<Boolean>()

    val isNameBlank: LiveData<Boolean> get() = _isNameBlank

    val saveState: MutableLiveData<UiState<Boolean>> = MutableLiveData()

    val paymentDays = MutableLiveData<List<PaymentDay>>(listOf())

    private val appCoroutineDispatchers = appCoroutineDispatchers
    private val messages = SingleLiveEvent<String>()
    /**
     * Snapshot taken just before a deletion, kept for undo; it is never cleared, so a later undo
     * reapplies the same snapshot.
     */
    private var lastSchedule: Schedule? = null

    val messagesEvent: SingleLiveEvent<String> get() = messages

    /**
     * updateSchedule dereferences _shifts, _teams and paymentDays with !!, so all three must hold
     * a list before it runs; paymentDays gets its empty list from its declaration.
     */
    init {
        _shifts.setLiveValue(mutableListOf())
        _teams.setLiveValue(mutableListOf())
        updateSchedule()
    }

    private fun updateSchedule() {
        // With nothing loaded, the id falls back to the placeholder and the name to "", which
        // makes isNameBlank true and blocks saveSchedule.
        val newSchedule = Schedule(
            id = scheduleId.value ?: "__WRONG_ID__",
            name = _scheduleName.value.orEmpty(),
            pattern = _shifts.value!!,
            teams = _teams.value!!,
            payDays = paymentDays.value!!,
        )
        schedule.value = newSchedule
        val isNameBlank = newSchedule.name.isBlank()
        _isNameBlank.setLiveValue(isNameBlank)
    }

    fun restoreSchedule() {
        lastSchedule?.let { setSchedule(it) }
    }

    fun addPaymentDay(payDay: PaymentDay) {
        paymentDays.value = paymentDays.value.orEmpty() + payDay
        updateSchedule()
    }

    fun updatePaymentDay(new: PaymentDay) {
        // The id must already be in the list: with no match indexOfFirst returns -1 and the
        // assignment throws.
        paymentDays.value = requireNotNull(paymentDays.value).toMutableList().apply {
            this[indexOfFirst { it.id == new.id }] = new
        }
        updateSchedule()
    }

    fun deletePaymentDay(id: Long) {
        // The snapshot is taken before the removal so that restoreSchedule can bring the deleted
        // day back.
        lastSchedule = schedule.value
        messages.value = context.getString(R.string.payment_day_deleted_with_undo)
        paymentDays.value = requireNotNull(paymentDays.value).toMutableList().apply {
            removeAt(indexOfFirst { it.id == id })
        }
        updateSchedule()
    }

    fun savePredefinedShift(shift: Shift) {
        viewModelScope.launch {
            addPredefinedShiftInteractor.execute(shift)
        }
    }

    fun saveSchedule() {
        if (isNameBlank.value == true)
            return
        // This runs off the main thread, so LiveData is written with postValue instead of value.
        viewModelScope.launch(context = appCoroutineDispatchers.defaultDispatcher) {
            saveState.postValue(UiState.Loading)
            val newSchedule = schedule.value!!

            val updateFlow = scheduleRepository.getSchedules()
            // addOrUpdateSchedule is called right away, before the flow is built; the returned id
            // becomes a one-item flow, and its onEach logs the event and posts the schedule with
            // that id.
            val scheduleFlow = flowOf(scheduleRepository.addOrUpdateSchedule(newSchedule)!!)
                .onEach {
                    firebaseAnalytics.logEvent("new_schedule", null)
                    schedule.postValue(newSchedule.copy(id = it))
                }

            // combine pairs each emission of the schedule list with the saved id. For example, the
            // first list may arrive without the new id and yield false, which filter drops. A
            // later list that contains it triggers the 500 ms pause, the selection and the success
            // state.
            combine(updateFlow, scheduleFlow) { allSchedules, id ->
                val scheduleInList = allSchedules.any { it.id == id }
                if (scheduleInList) {
                    delay(500)
                    scheduleSelection.setScheduleId(id)
                    saveState.postValue(UiState.Content(true))
                    PromoEventHelper.getInstance()?.happyMoment()
                }
                scheduleInList
            }.filter { it }.collect()
        }
    }

    fun setScheduleName(name: String) {
        _scheduleName.setLiveValue(name)
        updateSchedule()
    }

    fun setShifts(data: List<Shift>) {
        // The list is changed in place rather than replaced, and the same instance is passed to
        // the new Schedule as its pattern.
        _shifts.value!!.clear()
        _shifts.value!!.addAll(data)
        updateSchedule()
    }

    fun setSchedule(schedule: Schedule) {

        with(schedule) {
            scheduleId.setLiveValue(id)
            _scheduleName.setLiveValue(name)
            // Copying into a new mutable list keeps later in-place edits from setShifts off the
            // caller's pattern list.
            _shifts.setLiveValue(pattern.toMutableList())
            _teams.setLiveValue(teams.toList())
            this@ScheduleEditorViewModel.paymentDays.setLiveValue(payDays)
        }
        updateSchedule()
    }

    fun setTeams(data: List<Team>) {
        // Only a shorter list counts as a removal: going from 3 teams to 2 offers undo, while
        // editing 3 teams into 3 does not.
        if ((_teams.value ?: emptyList()).size > data.size) {
            // a team was removed: keep the previous schedule so it can be restored
            lastSchedule = schedule.value
            messages.value = context.getString(R.string.team_deleted_with_undo)
        }
        _teams.setLiveValue(data)
        updateSchedule()
    }
}
