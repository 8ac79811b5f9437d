/*
 * Renders a scrollable list of calendars grouped by account, where the user picks one calendar
 * with a radio button. CalendarPicker reads the grouped calendars and the current selection from
 * CalendarPickerViewModel state, and seeds the selection once from the initial callback. It then
 * emits a header item, and for each account a SectionHeader followed by one CalendarItem per
 * calendar, each drawn with a ColorDot. Clicking a row or its radio button updates the view model
 * first and then reports the id to the caller.
 */
package app.calendar.picker

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

/**
 * The outer 24dp box fixes the size of the leading slot and centers the smaller 10dp circle inside
 * it.
 */
@Composable
internal fun ColorDot(
    color: Color,
) {
    Box(
        modifier = Modifier.size(24.dp),
        contentAlignment = Alignment.Center,
    ) {
        Box(
            modifier = Modifier
                .size(10.dp)
                .background(color, CircleShape),
        )
    }
}

@Composable
internal fun CalendarItem(
    name: String,
    color: Color,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // This composable adds no click handling to the row itself, so the caller must pass it through
    // the modifier, as CalendarPicker does.
    ListItem(
        headlineContent = {
            Text(
                name,
                style = MaterialTheme.typography.bodyLarge,
                modifier = Modifier.padding(vertical = 8.dp),
            )
        },
        leadingContent = {
            ColorDot(color)
        },
        trailingContent = {
            RadioButton(
                selected = selected,
                onClick = onClick,
            )
        },
        modifier = modifier,
    )
}


@Composable
fun CalendarPicker(
    contentPadding: PaddingValues,
    onCalendarSelected: (calendarId: Long) -> Unit,
    header: @Composable () -> Unit,
    modifier: Modifier,
    initial: () -> Long?,
) {
    val viewModel: CalendarPickerViewModel = viewModel()
    // The empty CalendarPickerState() is shown until the view model's flow emits, and collection
    // pauses while the lifecycle is below STARTED.
    val state by viewModel.state.collectAsStateWithLifecycle(CalendarPickerState())

    // The effect is keyed on the view model, so the initial selection is applied once per view
    // model instance rather than on every recomposition. A null from initial leaves the selection
    // unchanged.
    LaunchedEffect(viewModel) {
        initial()?.let { viewModel.selectCalendar(it) }
    }

    LazyColumn(
        contentPadding = contentPadding,
        modifier = modifier,
    ) {
        item(
            key = "Header",
            contentType = "content_type_header",
        ) {
            header()
        }

        // The account string is used as the lazy item key, so account names must be unique across
        // sections and must differ from "Header".
        state.calendars.forEach { (account, calendars) ->
            item(
                key = account,
                contentType = "content_type_section_header",
            ) {
                SectionHeader(account, Modifier.fillMaxWidth())
            }

            // Keys combine account and position. For example, account "work" at index 2 gives
            // "work+___2", so keys follow list order rather than calendar id.
            calendars.forEachIndexed { index, calendar ->
                val key = "$account+___$index"
                item(key = key, contentType = "content_type_item") {
                    // The radio button and the row click run the same two steps in the same order:
                    // update the selection, then notify the caller.
                    CalendarItem(
                        name = calendar.displayName,
                        color = Color(calendar.color),
                        selected = state.selection == calendar.id,
                        onClick = {
                            viewModel.onCalendarClicked(calendar.id)
                            onCalendarSelected(calendar.id)
                        },
                        modifier = Modifier
                            .clickable {
                                viewModel.onCalendarClicked(calendar.id)
                                onCalendarSelected(calendar.id)
                            }
                            .fillMaxWidth(),
                    )
                }
                // Calendars within a section are separated by dividers; the last one is followed by a spacer.
                if (index != calendars.lastIndex) {
                    item(
                        key = "$key - delimiter",
                        contentType = "content_type_divider",
                        content = PickerComposables.dividerItem,
                    )
                } else {
                    // With three calendars, indices 0 and 1 get dividers and index 2 gets the
                    // spacer. The suffix keeps its key distinct from the calendar item key.
                    item(
                        key = "$key - spacer",
                        contentType = "content_type_spacer",
                        content = PickerComposables.spacerItem,
                    )
                }
            }
        }
    }
}

@Composable
internal fun SectionHeader(name: String, modifier: Modifier = Modifier) {
    // The double padding adds 8dp vertically and 8dp at the end of the title.
    ListItem(
        headlineContent = {
            Text(
                text = name,
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier
                    .padding(vertical = 8.dp)
                    .padding(end = 8.dp),
            )
        },
        modifier = modifier,
    )
}
