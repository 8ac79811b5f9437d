/*
 * Supplies ready-made composable slots for the hourly-rate dialogs. Each piece of content is a
 * composable inside a private object, and the button content is written as a RowScope extension.
 * Each is wrapped once in a stored lambda and exposed through a read-only getter, so callers can
 * pass it straight into slot parameters.
 */
package app.rating

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.model.reminder.AppStrings

object HourlyRateComposables {
    private object OkButtonContent {
        @Composable
        fun RowScope.renderOkButton() {
            Text(stringResource(android.R.string.ok))
        }
    }
    private object ButtonTextContent {
        @Composable
        fun RowScope.renderButtonText() {
            Text(stringResource(AppStrings.dismissButtonText))
        }
    }
    private object SubtitleContent {
        @Composable
        fun renderSubtitle() {
            Text(stringResource(AppStrings.dialogTitle))
        }
    }
    /**
     * Shows the rating dialog with a fixed title, a fixed description and a starting rate of 20.0.
     * Its change and dismiss callbacks point at the empty actions below, so neither callback has
     * any effect outside the dialog.
     */
    private object HourlyRateFieldContent {
        @Composable
        fun renderHourlyRateField() {
            RatingDialogs.RatingDialog(
                title = "Hourly Rate",
                description = "Enter the hourly rate for this shift.",
                initialRate = 20.0,
                onRateChange = EmptyValueChangeAction::onValueChanged,
                onDismissRequest = EmptyDoneAction::onDone,
            )
        }
    }
    private object EmptyValueChangeAction {
        fun onValueChanged(rate: Double) {}
    }
    private object EmptyDoneAction {
        fun onDone() {}
    }
    /**
     * Stored once when the object is initialised, so each getter returns the same lambda instance
     * on every access and recomposition.
     */
    private val okButtonContentLambda: @Composable RowScope.() -> Unit = { with(OkButtonContent) { renderOkButton() } }
    private val buttonTextContentLambda: @Composable RowScope.() -> Unit = { with(ButtonTextContent) { renderButtonText() } }
    private val subtitleContentLambda: @Composable () -> Unit = { with(SubtitleContent) { this@with.renderSubtitle() } }
    private val hourlyRateFieldLambda: @Composable () -> Unit = { with(HourlyRateFieldContent) { this@with.renderHourlyRateField() } }

    val okButtonContent: @Composable RowScope.() -> Unit
        get() = okButtonContentLambda

    val buttonTextContent: @Composable RowScope.() -> Unit
        get() = buttonTextContentLambda

    val subtitleContent: @Composable () -> Unit
        get() = subtitleContentLambda
}
