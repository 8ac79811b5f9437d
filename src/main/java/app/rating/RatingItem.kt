/*
 * Shows one rating row: the title and the rate plus a suffix, above a smaller line formatted from
 * minutes * rate / 60 (90 minutes at rate 20.0 gives 30.0). Tapping anywhere on the row sets a
 * local flag that shows RatingDialog, which reports new values through onRateChange and clears the
 * flag to close.
 */
package app.rating

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.model.reminder.AppStrings
import app.rating.RatingDialogs.RatingDialog

@Composable
fun RatingItem(
    title: String,
    minutes: Int,
    rate: Double,
    modifier: Modifier = Modifier,
    rateLabel: String,
    onRateChange: (Double) -> Unit
) {
    // Held with remember, so it survives recomposition but starts again at false when the item
    // leaves the composition.
    var isDialogShown by remember { mutableStateOf(false) }

    if (isDialogShown) {
        // The dialog gets the current rate and forwards changes straight to onRateChange; the
        // trailing lambda clears the flag, so the dialog drops out on the next recomposition.
        RatingDialog(title, rateLabel, rate, onRateChange) { isDialogShown = false }
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable(
                onClickLabel = title,
            ) { isDialogShown = true },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = title, style = MaterialTheme.typography.bodyLarge)
            // Double's default text form is used, so 20.0 shows as "20.0" before the suffix.
            Text(text = "$rate${stringResource(AppStrings.rateSuffix)}", style = MaterialTheme.typography.bodyLarge)
        }
        // Rate value spread over the given minutes, per hour
        Text(
            text = stringResource(
                AppStrings.rateAmount,
                minutes * rate / 60,
            ),
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
