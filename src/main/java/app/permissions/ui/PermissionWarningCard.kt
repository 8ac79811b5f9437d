/*
 * Renders a permission status card with a 4dp colored strip on the left, a title with an icon, an
 * optional subtitle, and an uppercase action label that calls openSettings when tapped. The single
 * isWarning flag picks the strip color, the icon tint and the icon drawable, so all three always
 * agree. The Card's own border is turned off, and an overlay Box draws the outline instead.
 * Nothing is stored: every value comes from the parameters and the theme on each recomposition.
 */
package app.permissions.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.alarm.settings.DrawableIds
import app.alarm.settings.StatusStrings
import ui.theme.extraColors

@Composable
fun PermissionWarningCard(
    title: String,
    isWarning: Boolean,
    openSettings: () -> Unit,
    modifier: Modifier = Modifier,
    subtitle: String? = null
) {
    // True uses the theme's extra warning color, and false is treated as an error and uses the
    // error color. The result is shared by the edge strip and the icon tint.
    val edgeColor = if (isWarning) MaterialTheme.extraColors.warning else MaterialTheme.colorScheme.error

    // IntrinsicSize.Max gives the card a bounded height taken from its content, so the fillMaxSize
    // and fillMaxHeight children below fill that height instead of growing without limit.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Max),
        shape = RoundedCornerShape(12.dp),
        border = null,
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.outlinedCardElevation()
    ) {
        // hairline border drawn behind the content
        Box(contentAlignment = Alignment.TopStart) {
            // With the Card border set to null, this stroke is the only outline. It uses the same
            // 12dp shape so it follows the card's rounded corners.
            val strokeColor = CardDefaults.outlinedCardBorder()
            // draw border manually with same shape
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .border(strokeColor, RoundedCornerShape(12.dp))
            )

            // The intrinsic height makes the strip's fillMaxHeight match the text column. For
            // example, when a subtitle makes the column taller, the strip grows to the same
            // height.
            Row(
                modifier = Modifier.height(IntrinsicSize.Max),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // colored edge strip
                Box(
                    Modifier
                        .width(4.dp)
                        .background(edgeColor)
                        .fillMaxHeight()
                )

                // The 24dp spacing separates the title group from the settings label, while the
                // inner column uses 8dp between the title row and the subtitle.
                Column(
                    verticalArrangement = Arrangement.spacedBy(24.dp),
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier.padding(16.dp)
                ) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        Row(
                            verticalAlignment = Alignment.Top,
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // weight(1f) gives the title all the width left after the icon, so a
                            // long title wraps instead of pushing the icon off the card.
                            Text(
                                modifier = Modifier.weight(1f),
                                text = title,
                                style = MaterialTheme.typography.bodyMedium
                            )
                            // A null contentDescription marks the icon as decorative, so
                            // accessibility services only read the title text.
                            Icon(
                                painter = painterResource(
                                    if (isWarning) DrawableIds.warningIcon else DrawableIds.errorIcon
                                ),
                                contentDescription = null,
                                tint = edgeColor
                            )
                        }
                        // When subtitle is null, the Text is left out entirely, so no extra 8dp
                        // gap is added below the title row.
                        if (subtitle != null) {
                            Text(
                                text = subtitle,
                                style = MaterialTheme.typography.bodySmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant
                            )
                        }
                    }

                    // Only the label's own text bounds respond to taps, not the whole card. The
                    // string resource is shown uppercased.
                    Text(
                        modifier = Modifier.clickable { openSettings() },
                        text = stringResource(StatusStrings.openSettingsLabel).uppercase(),
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.primary
                    )
                }
            }
        }
    }
}
