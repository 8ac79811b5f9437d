/*
 * Renders a full-width, elevated promotion card: a tinted icon, a centered headline and subtitle,
 * one bulleted row per string in promoItems, and a full-width button whose taps go to
 * onButtonClick. It holds no state of its own, so each recomposition redraws it entirely from the
 * caller's arguments.
 */
package app.sync.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppButtonDefaults

@Composable
fun PromoContent(
    iconRes: Int,
    headline: String,
    subtitle: String,
    promoItems: List<String>,
    buttonText: String,
    onButtonClick: () -> Unit
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        elevation = 4.dp
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Passing null for contentDescription leaves the icon undescribed to accessibility
            // services, so screen readers start at the headline.
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                tint = MaterialTheme.colors.secondary
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = headline,
                style = MaterialTheme.typography.subtitle1,
                lineHeight = 24.sp,
                textAlign = TextAlign.Center,
                color = MaterialTheme.colors.secondary
            )
            Spacer(Modifier.height(8.dp))
            Text(
                text = subtitle,
                style = MaterialTheme.typography.subtitle2,
                lineHeight = 24.sp,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(16.dp))

            // The item list is left-aligned inside an otherwise centered card, and spacedBy adds
            // 8dp only between rows. An empty promoItems list therefore draws nothing here,
            // leaving just the 16dp and 24dp spacers next to each other.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                promoItems.forEach { promoItem ->
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                        modifier = Modifier
                            .align(Alignment.Start)
                            .padding(horizontal = 16.dp)
                    ) {
                        // A 3dp filled circle serves as the bullet. The row aligns children to
                        // Top, so the 8dp top padding lowers the dot beside the first line of 20sp
                        // text, and wrapped lines hang below it.
                        Box(
                            modifier = Modifier
                                .padding(top = 8.dp, end = 12.dp)
                                .size(3.dp)
                                .background(MaterialTheme.colors.onSurface, CircleShape)
                        )
                        Text(
                            text = promoItem,
                            style = MaterialTheme.typography.body2,
                            lineHeight = 20.sp
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(24.dp))

            // Only the background is overridden. The content color's default is derived from the
            // background argument, so the label takes the theme's matching on-color for secondary.
            Button(
                onClick = onButtonClick,
                modifier = Modifier.fillMaxWidth(),
                elevation = AppButtonDefaults.elevation(),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = MaterialTheme.colors.secondary
                )
            ) {
                // Kotlin's uppercase() without arguments uses root-locale rules, so the label is
                // capitalized the same way in every device language.
                Text(text = buttonText.uppercase())
            }
        }
    }
}
