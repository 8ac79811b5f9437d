/*
 * Shows a caller-supplied header above a date interval picker, inside a padded column that scrolls
 * vertically. The picker starts from the begin and end values held in an IntervalSelection. When
 * the user picks a range, the extension at the bottom writes the chosen pair back into that same
 * state object.
 */
package app.datepicker

import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.dialog.DateIntervalPicker
import com.google.android.material.datepicker.CalendarConstraints
import java.util.Calendar

@Composable
fun ScrollableDateRange(
    intervalSelection: IntervalSelection,
    header: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(16.dp)
) {
    // The padding comes before verticalScroll, so it sits outside the scrolling region and the
    // header and picker scroll inside it.
    Column(
        modifier =
        modifier
            .fillMaxSize()
            .padding(values)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        header()
        // The calendar bounds are rebuilt on every recomposition, so the allowed window always
        // starts at the current time.
        DateIntervalPicker(
            begin = intervalSelection.begin.value,
            end = intervalSelection.end.value,
            onDateRangeSelected = { intervalSelection.applySelection(it) },
            // Selectable dates run from now until one year ahead
            calendarConstraints =
            CalendarConstraints.Builder()
                .setStart(System.currentTimeMillis())
                .setEnd(Calendar.getInstance().also { it.add(Calendar.YEAR, 1) }.timeInMillis)
                .build()
        )
    }
}

/**
 * The first element of the pair becomes begin and the second becomes end. Writing these
 * MutableState values recomposes readers such as the picker and enabledState.
 */
private fun IntervalSelection.applySelection(it: Pair<Int, Int>) {
    this.begin.value = it.first
    this.end.value = it.second
}
