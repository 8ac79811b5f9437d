package app.payday

import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import app.common2.DateUtils2
import java.time.Instant
import java.time.ZoneOffset

@OptIn(ExperimentalMaterial3Api::class)
fun DatePickerState.selectedDateToInt(initialDate: Int? = null): Int? {
    // Epoch millis come from the picker, else from initialDate; null if both are absent. Both are
    // UTC midnights, so they are converted in UTC.
    val year = selectedDateMillis ?: initialDate?.let(
        DateUtils2::julianToEpochMillis
    )
    return year?.let {
        Instant
            .ofEpochMilli(year)
            .atZone(ZoneOffset.UTC)
            .toLocalDate()
            .let(DateUtils2::localDateToJulian)
    }
}
