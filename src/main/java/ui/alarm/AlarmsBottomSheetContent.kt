/*
 * Edits a shift's alarms in a local copy kept in Compose state, seeded from the passed shift. New
 * alarms come in through the undo row's content. Per-item updates and deletes go through private
 * MutableState helpers that rebuild the list from its time-sorted view. The alarm list is the
 * effect key that pushes each edit back out through onShiftUpdate.
 */
package ui.alarm

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import app.ui.undo.UndoRow

import pro.lanrorio.shiftschedule.data.schedule.Alarm
import pro.lanrorio.shiftschedule.data.schedule.Shift

@Composable
fun AlarmsBottomSheetContent(
    shift: Shift,
    modifier: Modifier = Modifier,
    onShiftUpdate: (Shift) -> Unit,
) {
    // Keyed on shift, so a new shift from the caller replaces any local edits with that shift.
    val newShiftState = remember(shift) { mutableStateOf(shift) }
    // This list is the LaunchedEffect key, so the effect also runs once on first composition and
    // reports the unedited shift. It runs again whenever a new list is unequal to the previous
    // one.
    val alarms = newShiftState.getShift().alarms
    // Report the edited shift every time its alarm list changes
    LaunchedEffect(alarms) { onShiftUpdate(newShiftState.getShift()) }

    Column(
        modifier =
            modifier
                .navigationBarsPadding()
                .imePadding()
                .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The first argument is true once the local copy differs from the caller's shift; the
        // second puts that shift back.
        UndoRow(
            shift != newShiftState.getShift(),
            {
                newShiftState.resetShift(shift)
            },
        ) {
            // New alarms go on the end of the stored list, unsorted; display order comes from the
            // sorting below.
            addAlarm { alarm ->
                newShiftState.setShift(
                    newShiftState
                        .getShift()
                        .copy(
                            alarms = newShiftState.getShift().alarms + alarm,
                        ),
                )
            }
        }

        // Indices below refer to the time-sorted list
        val shiftAlarms = remember(alarms) { alarms.sortedBy { it.time } }
        // Test tags follow sorted position, so item0 is the earliest alarm.
        shiftAlarms.forEachIndexed { index, alarm ->

            AlarmItem(
                alarm = alarm,
                modifier =
                    Modifier.testTag("item$index"),
                onUpdateAlarm = { newAlarm ->
                    newShiftState.replaceAlarmAt(
                        shiftAlarms = shiftAlarms,
                        index = index,
                        newAlarm = newAlarm,
                    )
                },
                onDeleteAlarm = {
                    newShiftState.removeAlarmAt(
                        shiftAlarms = shiftAlarms,
                        index = index,
                    )
                },
            )
        }
    }
}

private fun MutableState<Shift>.getShift(): Shift = value

private fun MutableState<Shift>.setShift(shift: Shift) {
    value = shift
}

/**
 * Rebuilds from the sorted view rather than the stored list, so the stored alarms become
 * time-sorted; e.g. stored [9:00, 7:00] with index 0 drops 7:00 and stores [9:00].
 */
private fun MutableState<Shift>.removeAlarmAt(
    shiftAlarms: List<Alarm>,
    index: Int,
) {
    val alarms = shiftAlarms.filterIndexed { i, _ -> i != index }
    setShift(getShift().copy(alarms = alarms))
}

/**
 * As in removeAlarmAt, the index and the result both follow sorted order, and the list keeps its
 * length.
 */
private fun MutableState<Shift>.replaceAlarmAt(
    shiftAlarms: List<Alarm>,
    index: Int,
    newAlarm: Alarm,
) {
    val alarms =
        shiftAlarms.mapIndexed { currentIndex, currentAlarm ->
            if (currentIndex == index) newAlarm else currentAlarm
        }
    setShift(getShift().copy(alarms = alarms))
}

/**
 * Going back to the caller's shift changes the alarms key when the lists differ, so the effect
 * reports that shift again.
 */
private fun MutableState<Shift>.resetShift(shift: Shift) {
    setShift(shift)
}
