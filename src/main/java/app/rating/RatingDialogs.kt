/*
 * Shows a dialog for editing a numeric rate. The typed text lives in local Compose state, seeded
 * from initialRate. Nothing is reported until the confirm button is pressed: the text is then
 * parsed, onRateChange gets the result, and onDismissRequest runs after it. The cancel button and
 * outside dismissal only call onDismissRequest, so the edit is dropped.
 */
package app.rating

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

object RatingDialogs {
    /**
     * The caller should stop showing the dialog in onDismissRequest, since confirm calls it right
     * after onRateChange.
     */
    @Composable
    fun RatingDialog(
        title: String,
        description: String,
        initialRate: Double,
        onRateChange: (Double) -> Unit,

        onDismissRequest: () -> Unit
    ) {
        // remember has no key, so a new initialRate does not reset the text while the dialog stays
        // shown. For example, 12.0 appears as "12.0".
        var rate by remember { mutableStateOf(TextFieldValue(initialRate.toString())) }

        AlertDialog(
            onDismissRequest = onDismissRequest,
            confirmButton = {
                TextButton(
                    onClick = {
                        // Αν η τιμή δεν είναι αριθμός, κρατιέται η αρχική
                        onRateChange(rate.text.toDoubleOrNull() ?: initialRate)
                        onDismissRequest()
                    },
                    content = HourlyRateComposables.okButtonContent
                )
            },
            dismissButton = {
                TextButton(
                    onClick = onDismissRequest,
                    content = HourlyRateComposables.buttonTextContent
                )
            },

            title = { // title section
                Text(
                    text = title
                )
            },
            text = { // description section
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start) {
                    Text(description)
                    // Απσόσταση μεταξύ objects σε column(!)
                    Spacer(Modifier.height(8.dp))
                    // The Decimal keyboard is only a hint and any text can still be typed, which
                    // is why confirm has a fallback.
                    OutlinedTextField(
                        value = rate,
                        onValueChange = {
                            rate = it
                        },
                        label = HourlyRateComposables.subtitleContent,
                        keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Decimal),
                        singleLine = true
                    )
                }
            }
        )
    }
}
