/*
 * Shows a modal dialog for editing an alarm's description and time of day. showAlarmInput owns the
 * state: a time picker seeded from the alarm's time and a description string. It hands both to
 * showInputDialogContent, which only renders them. The keyboard's Done action and the OK button
 * both run one done lambda, which builds the updated alarm, reports it and closes the dialog.
 */
package ui.alarm

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerLayoutType
import androidx.compose.material3.TimePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.common2.DateUtils2
import app.model.reminder.AppStrings
import pro.lanrorio.shiftschedule.data.schedule.Alarm

/**
 * The edited alarm reaches onUpdateAlarm only on confirm; a back press or outside tap only calls
 * dismissInputDialog.
 */
@Composable
fun showAlarmInput(
    dismissInputDialog: () -> Unit,
    alarm: Alarm,
    onUpdateAlarm: (Alarm) -> Unit,
) {
    BasicAlertDialog(onDismissRequest = dismissInputDialog) {
        // The picker is seeded by splitting alarm.time with DateUtils2, and is24Hour = false
        // changes only the clock face, since state.hour still runs 0 to 23. The description state
        // is keyed on alarm.description, so a different starting text replaces what was typed.
        Surface(
            shape = RoundedCornerShape(
                16.dp,
            ),
            content = {
                val state =
                    rememberTimePickerState(
                        initialHour = DateUtils2.hoursOf(alarm.time),
                        initialMinute = DateUtils2.minutesOf(alarm.time),
                        is24Hour = false,
                    )

                val description = remember(alarm.description) { mutableStateOf(alarm.description) }
                val controller = LocalSoftwareKeyboardController.current
                showInputDialogContent(
                    description = description,

                    // Remembered once, without keys
                    done = remember {
                        {
                            // Hiding the keyboard first keeps it from staying open after the
                            // dialog goes away; controller is null when no keyboard controller is
                            // available.
                            controller?.hide()
                            // state and description are read when done runs, so the current picker
                            // and text values are saved; copy keeps the alarm's other fields and
                            // always sets enabled to true.
                            onUpdateAlarm(
                                alarm.copy(
                                    time = DateUtils2.toMinutes(state.hour, state.minute),
                                    description = description.value,
                                    enabled = true,
                                ),
                            )
                            // Closing comes after the callback, so the caller receives the alarm
                            // before the dialog state is cleared.
                            dismissInputDialog()
                        }
                    },
                    timePickerState = state,
                )
            },
        )
    }
}

/**
 * Holds no state of its own: edits go straight into the caller's description holder and picker
 * state, and saving is left to done.
 */
@Composable
private fun showInputDialogContent(
    description: MutableState<String>,
    done: () -> Unit,
    timePickerState: TimePickerState,
) {

    // Scrolling lets the text field and the tall vertical picker fit on short screens or with the
    // keyboard open.
    Column(
        modifier =
            Modifier
                .padding(16.dp)
                .verticalScroll(
                    rememberScrollState(),
                ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(AppStrings.alarmDescription),
            modifier = Modifier.padding(vertical = 4.dp)
        )
        // ImeAction.Done makes the keyboard's action key confirm the whole dialog rather than only
        // close the keyboard.
        OutlinedTextField(
            value = description.value,
            onValueChange = { description.value = it },
            modifier =
                Modifier.fillMaxWidth()
            ,
            keyboardOptions = KeyboardOptions.Default.copy(
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    done()
                }
            ),
        )
        Spacer(
            modifier = Modifier.height(16.dp),
        )
        TimePicker(
            state = timePickerState,
            layoutType = TimePickerLayoutType.Vertical,
        )
        // Aligned to the end of the start-aligned column, and runs the same done lambda as the
        // keyboard's Done key.
        TextButton(
            modifier = Modifier.align(Alignment.End),
            onClick = done,
            content = {
                Text(stringResource(android.R.string.ok))
            },
        )
    }
}
