/*
 * Shows each shift's alarms in a RecyclerView and applies row actions to the shifts list. Add and
 * edit actions open AlarmEditDialog and start a coroutine that waits for the first dialog result
 * on alarmEvents. onAlarmSet and onAlarmDeleted emit those results into that flow. Each path ends
 * in updateShift, which writes the new shift into shifts and into the adapter's row. The collector
 * must already be subscribed when a result is emitted, because the flow keeps no replay and drops
 * unobserved values.
 */
package ixtato

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import calendar2.SelectedShiftDate
import logging.Logger
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.schedule.Alarm
import pro.lanrorio.shiftschedule.data.schedule.sortedAlarms

class IxtaToFragment : BaseHiltFragment(), AlarmScheduler {
    /**
     * Each event carries the shift position, the alarm index and the alarm; a null alarm means the
     * alarm was deleted.
     */
    private val alarmEvents: MutableSharedFlow<Triple<Int, Int, Alarm?>> = MutableSharedFlow()

    /**
     * Only one dialog result is awaited at a time; cancelling the old job before starting a new
     * one stops a stale collector from taking the next result.
     */
    private var alarmEventJob: Job? = null

    lateinit var adapter: AlarmListController

    lateinit var recyclerView: RecyclerView

    @Inject
    lateinit var logger: Logger

    private fun addAlarm(action: AddAlarm) {
        val adapterPosition = action.adapterPosition

        // Animate scrolling
        viewLifecycleOwner.lifecycleScope.launch {
            // For example, shift position 3 scrolls to list item 7.
            recyclerView.smoothScrollToPosition(adapterPosition * 2 + 1)
        }

        val (date, shift) = shifts[adapterPosition]

        val defaultAlarm = Alarm()
        // newAlarms only supplies the index the new alarm will take: with two existing alarms,
        // lastIndex is 2.
        val newAlarms = shift.alarms + defaultAlarm
        val dialog = AlarmEditDialog.newInstance(
            adapterPosition,
            newAlarms.lastIndex,
            defaultAlarm,
            AlarmEditDialog.AlarmMode.ADD
        )
        dialog.show(childFragmentManager, "alarm_edit_dialog")

        alarmEventJob?.cancel()
        alarmEventJob = viewLifecycleOwner.lifecycleScope.launch {
            val shiftData = alarmEvents
                .onCompletion { throwable ->
                    logger.log("onCompletion, $throwable")
                    if (throwable != null) {
                        logger.logError(throwable)
                    }
                }
                .map { (index, _, editedAlarm) ->
                    logger.log("map, $index, $editedAlarm")
                    ShiftDataFactory.create(
                        adapterPosition = index,
                        date = date,
                        alarms = shift.alarms + requireNotNull(editedAlarm) { "Edited alarm must not be null" },
                        shift = shift
                    )
                }.first()

            updateShift(shiftData)
        }
    }

    private fun editAlarm(action: EditAlarm) {
        val adapterPosition = action.adapterPosition
        val layoutPosition = action.layoutPosition
        val (date, shift) = shifts[adapterPosition]
        // layoutPosition indexes the sorted alarms, so every index used below refers to that
        // order.
        val alarm = shift.sortedAlarms[layoutPosition]
        alarmEventJob?.cancel()
        // The collector is launched before the dialog is shown, so it can receive the dialog's
        // result.
        alarmEventJob = viewLifecycleOwner.lifecycleScope.launch {
            val shiftData = alarmEvents
                .map { (index, alarmIndex, editedAlarm) ->
                    logger.log("map, $index, $editedAlarm")
                    // A null alarm removes the entry at alarmIndex: sorted [a, b, c] with index 1
                    // becomes [a, c]. Otherwise the alarm at that index is replaced.
                    val alarms = if (editedAlarm == null) {
                        shift.sortedAlarms
                            .filterIndexed { i, _ ->
                                i != alarmIndex
                            }
                    } else {
                        shift.sortedAlarms.mapIndexed { i, a ->
                            if (i == alarmIndex) {
                                editedAlarm
                            } else {
                                a
                            }
                        }
                    }
                    // The shift position comes from the event, not from the captured
                    // adapterPosition.
                    ShiftDataFactory.create(
                        adapterPosition = index,
                        date = date,
                        alarms = alarms,
                        shift = shift
                    )
                }.first()

            updateShift(shiftData)
        }

        val dialog = AlarmEditDialog.newInstance(
            adapterPosition,
            layoutPosition,
            alarm,
            AlarmEditDialog.AlarmMode.EDIT
        )
        dialog.show(childFragmentManager, "alarm_edit_dialog")
    }

    private fun handleViewAction(action: AlarmAction) {
        // The handlers do not suspend; launching only defers them to the view lifecycle's
        // dispatcher and drops them once the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            when (action) {
                is AddAlarm -> {
                    addAlarm(action)
                }
                is EditAlarm -> {
                    editAlarm(action)
                }
                is EnableAlarm -> {
                    toggleAlarm(action)
                }
            }
        }
    }

    private fun toggleAlarm(action: EnableAlarm) {
        val adapterPosition = action.adapterPosition
        val layoutPosition = action.layoutPosition
        val enabled = action.enabled
        // Toggling needs no dialog. It copies the alarm at layoutPosition with the new enabled
        // flag and keeps the others in sorted order.
        val alarms = shifts[adapterPosition].shift.sortedAlarms
            .mapIndexed { i, a ->
                if (i == layoutPosition) {
                    a.copy(enabled = enabled)
                } else {
                    a
                }
            }
        val (date, shift) = shifts[adapterPosition]
        val shiftData = ShiftDataFactory.create(
            adapterPosition = adapterPosition,
            date = date,
            alarms = alarms,
            shift = shift
        )
        updateShift(shiftData)
    }

    private fun updateShift(shiftData: ShiftData) {
        val (index, date, shift) = shiftData
        // A new list replaces shifts rather than changing it in place; only the entry at index
        // gets the new shift.
        shifts = shifts.mapIndexed { i, item ->
            if (i == index) {
                SelectedShiftDate(date, shift)
            } else {
                item
            }
        }
        // Only the changed row is pushed to the adapter, not the whole list.
        adapter.updateShift(index, SelectedShiftDate(date, shift))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById<RecyclerView>(R.id.recycler)!!
        // Every row action from the list goes through handleViewAction.
        adapter = AlarmListController {
            handleViewAction(it)
        }
        recyclerView.adapter = adapter

        val header = view.findViewById<TextView>(R.id.header)!!
        header.setText(R.string.alarm_list_header)

        submitShifts()
    }

    private fun submitShifts() {
        // Pushes the full current shifts list, so views rebuilt after recreation show the latest
        // state.
        adapter.setItems(shifts)
    }

    override fun onAlarmDeleted(adapterPosition: Int, layoutPosition: Int) {
        // The fragment's own lifecycleScope is used here, not the view's. If no collector is
        // waiting, the emitted event is lost.
        lifecycleScope.launch {
            alarmEvents.emit(Triple(adapterPosition, layoutPosition, null))
        }
    }

    override fun onAlarmSet(adapterPosition: Int, layoutPosition: Int, alarm: Alarm) {
        lifecycleScope.launch {
            alarmEvents.emit(Triple(adapterPosition, layoutPosition, alarm))
        }
    }

}
