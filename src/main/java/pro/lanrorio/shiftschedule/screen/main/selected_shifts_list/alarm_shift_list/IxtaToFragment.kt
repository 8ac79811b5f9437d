/*
 * Lets the user add, enable or disable, edit and remove the alarms of the shift days shown in a
 * list. Adapter events are split by type and sent through three transformers. The add and edit
 * flows open an AlarmEditDialog, then wait on alarmRelay, which the dialog callbacks feed, and
 * keep only the first matching result. Every transformer emits an update with a day position, day
 * number and new shift. The subscription swaps that day into the shared shifts list before
 * refreshing the adapter row, so later events read the new alarms.
 */
package pro.lanrorio.shiftschedule.screen.main.selected_shifts_list.alarm_shift_list

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.ViewIds
import pro.lanrorio.shiftschedule.data.Alarm
import pro.lanrorio.shiftschedule.data.getSortedAlarms
import pro.lanrorio.shiftschedule.screen.main.calendar.CalendarDay
import pro.lanrorio.shiftschedule.screen.main.selected_shifts_list.SelectedShiftListFragment
import pro.lanrorio.shiftschedule.util.log.DebugLog

class IxtaToFragment : SelectedShiftListFragment(), AlarmEditCallback {

    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var alarmAdapter: AlarmShiftAdapter

    // Results of the alarm edit dialog as (dayPosition, alarmPosition, alarm); a null alarm means removal
    private val alarmRelay: PublishRelay<Triple<Int, Int, Alarm?>> = PublishRelay.create<Triple<Int, Int, Alarm?>>()

    private val addAlarmTransformer = ObservableTransformer<AddAlarmEvent, AlarmListUpdate> { addAlarms ->
        addAlarms.doOnNext {
            val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.recyclerView)
            // For example, an event position of 3 scrolls to adapter row 7.
            recyclerView.scrollToPosition(2 * it.position + 1)
        }.map {
            val sourceDay = shifts[it.dayPosition]
            val alarm = Alarm()

            val newAlarms = sourceDay.shift.alarms + alarm

            // newAlarms.lastIndex equals the current alarm count, so with 2 existing alarms the
            // dialog is told index 2. This is the slot the filter below waits for.
            AlarmEditDialog
                    .newInstance(it.dayPosition, newAlarms.lastIndex, alarm, AlarmEditDialog.Mode.ADD)
                    .show(childFragmentManager, "alarm_edit_dialog")

        }.switchMap {

            // Accepts only a non-null alarm whose index equals the current alarm count, so null
            // results are ignored here.
            alarmRelay.filter { (dayPosition, alarmPosition, alarm) ->
                alarm != null && alarmPosition == shifts[dayPosition].shift.alarms.size
            }.map { (dayPosition, _, alarm) ->

                val targetDay = shifts[dayPosition]
                val sourceDay = shifts[dayPosition].shift
                val targetAlarm: Alarm = alarm!!

                val sourceAlarms = sourceDay.alarms
                // Appends to the unsorted alarm list, while the toggle and edit flows index into
                // getSortedAlarms.
                val targetAlarms = sourceAlarms.toMutableList() + targetAlarm

                AlarmShiftItemFactory.create(dayPosition, targetDay.number, targetAlarms, sourceDay)

            }.firstElement().toObservable()
        }
    }

    private val toggleAlarmTransformer = ObservableTransformer<ToggleAlarmEvent, AlarmListUpdate> { events ->
        events.map {
            val calendarDay = shifts[it.dayPosition]
            val sourceShift = calendarDay.shift
            // alarmPosition indexes the sorted order, the same order that the edit flow uses.
            val sourceAlarms = getSortedAlarms(sourceShift)
            val targetAlarms = sourceAlarms.mapIndexed { i, alarm ->
                if (i == it.alarmPosition) {
                    alarm.copy(enabled = it.enabled)
                } else {
                    alarm
                }
            }

            AlarmShiftItemFactory.create(it.dayPosition, calendarDay.number, targetAlarms, sourceShift)

        }

    }

    private val editAlarmTransformer = ObservableTransformer<EditAlarmEvent, AlarmListUpdate> {
        it.doOnNext {

            val (dayPosition, alarmPosition) = it
            val alarms = getSortedAlarms(shifts[dayPosition].shift)
            val alarm = alarms[alarmPosition]
            AlarmEditDialog.newInstance(dayPosition, alarmPosition, alarm, AlarmEditDialog.Mode.EDIT)
                    .show(childFragmentManager, "alarm_edit_dialog")

        }.switchMap {
            // Unlike the add flow, nothing is filtered, so any relay emission, including a null
            // one, is applied to this day.
            alarmRelay.map { (dayPosition, alarmPosition, alarm) ->

                DebugLog.log(this, "adapterPosition: $dayPosition, layoutPosition: $alarmPosition")

                val targetDay = shifts[dayPosition]
                val sourceDay = shifts[dayPosition].shift
                val alarmIndex = alarmPosition
                val targetAlarm: Alarm? = alarm

                val sourceAlarms = getSortedAlarms(sourceDay)

                // A null result removes the alarm: sorted [a, b, c] with index 1 becomes [a, c]. A
                // non-null x gives [a, x, c].
                val targetAlarms =
                        if (targetAlarm == null) {
                            sourceAlarms.filterIndexed { index, _ ->
                                index != alarmIndex
                            }
                        } else {
                            sourceAlarms.mapIndexed { index, alarm ->
                                if (index == alarmIndex) {
                                    targetAlarm
                                } else {
                                    alarm
                                }
                            }
                        }

                AlarmShiftItemFactory.create(dayPosition, targetDay.number, targetAlarms, sourceDay)

            }.firstElement().toObservable()
        }
    }

    private fun updateAdapter() {
        alarmAdapter.setItems(shifts)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        alarmAdapter = AlarmShiftAdapter()

        val recyclerView = view.findViewById<RecyclerView>(ViewIds.recyclerView)
        recyclerView.adapter = alarmAdapter

        val titleTextView = view.findViewById<TextView>(ViewIds.title)
        titleTextView.setText(R.string.edit_alarms)

        updateAdapter()

        // publish shares one subscription to the adapter events among the three ofType branches.
        add(
                alarmAdapter.events()
                        .publish { shared ->
                            Observable.merge(
                                    shared.ofType(AddAlarmEvent::class.java)
                                            .compose(addAlarmTransformer),
                                    shared.ofType(ToggleAlarmEvent::class.java)
                                            .compose(toggleAlarmTransformer),
                                    shared.ofType(EditAlarmEvent::class.java)
                                            .compose(editAlarmTransformer)
                            )
                        }
                        .doOnNext {

                            // Builds a new list with only the changed day replaced. The
                            // transformers read shifts on each event, so they see this change.
                            shifts = shifts.mapIndexed { index, item ->
                                if (index == it.dayPosition) {
                                    CalendarDay(it.dayNumber, it.shift)
                                } else {
                                    item
                                }
                            }

                        }
                        .subscribe {
                            // Refreshes only the changed row, not the whole list.
                            alarmAdapter.updateItem(it.dayPosition, CalendarDay(it.dayNumber, it.shift))
                        }
        )
    }

    override fun onAddAlarmRequested(dayPosition: Int, alarmPosition: Int) {
        // This null triple is dropped by the add flow's filter. If an edit wait is pending, it
        // removes the alarm at alarmPosition.
        alarmRelay.accept(Triple(dayPosition, alarmPosition, null))
    }

    override fun onAlarmEdited(dayPosition: Int, alarmPosition: Int, alarm: Alarm) {
        // Completes whichever add or edit wait is pending. The add flow only accepts it when
        // alarmPosition equals the day's alarm count.
        alarmRelay.accept(Triple(dayPosition, alarmPosition, alarm))
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
