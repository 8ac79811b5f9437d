/*
 * Builds the date picker section: a CustomDatePicker bound to the caller's DatePickerState, with a
 * localized placeholder and with label and trailing-icon slots taken from PayDayRepeatLambdas,
 * whose icon slot calls showTodayIcon.
 */
package app.payday

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Today
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.datepicker2.CustomDatePicker

@Composable
fun datePickerSection(datePickerState: DatePickerState) {
    val label = stringResource(ResourceIds.datePickerLabel)

    val customPickerLambdas = PayDayRepeatLambdas
    CustomDatePicker(
        datePickerState = datePickerState,
        placeholderText = label,
        label = customPickerLambdas.titleLambda,
        trailingIcon = customPickerLambdas.iconLambda
    )
}

@Composable
fun showTodayIcon() {
    // The null content description leaves the icon without spoken text, so it is treated as
    // decorative.
    Icon(imageVector = Icons.Filled.Today, contentDescription = null)
}
