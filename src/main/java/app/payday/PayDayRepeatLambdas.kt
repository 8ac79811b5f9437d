/*
 * Each slot is stored once in the object, so every use passes the same lambda instance instead of
 * building a new one.
 */
package app.payday

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

// Composable slots handed to the date picker section.
object PayDayRepeatLambdas {
    internal val titleLambda: @Composable (() -> Unit) = {
        Text(stringResource(ResourceIds.datePickerTitle))
    }

    internal val iconLambda: @Composable (() -> Unit) = {
        showTodayIcon()
    }
}
