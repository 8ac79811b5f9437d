package app.rating

import android.content.Context
import androidx.annotation.StringRes
import pro.lanrorio.shiftschedule.data.utils.formatDuration

/**
 * Formats a label with the duration in a consistent format: "label (duration)".
 */
fun formatLabelWithDuration(
    duration: Int,
    @StringRes label: Int,
    context: Context,
): String {
    val formattedDuration = formatDuration(duration, context)
    // The label goes through context, so it follows the current configuration's locale.
    val labelText = context.getString(label)
    return "$labelText ($formattedDuration)"
}
