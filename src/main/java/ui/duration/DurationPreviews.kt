/*
 * A design-time preview showing a TimeField labelled "Duration" inside MaterialTheme, with a value
 * of 20 * 60 and a no-op handler.
 */
package ui.duration

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Composable
@Preview(showBackground = true)
private fun DurationPreview() {
    MaterialTheme {
        TimeField(label = "Duration", value = 20 * 60, onValueChange = {})
    }
}
