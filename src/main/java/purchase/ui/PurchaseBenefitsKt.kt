/*
 * Builds the free-plan card: a padded, elevated Card whose column stacks a product banner, a
 * centred description, the benefit list and a disabled button, spaced 24 dp apart. The title and
 * description come from string resources, while the caller supplies the benefits, for example the
 * three built in ProductCardSingletons.
 */
package purchase.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppButtonDefaults
import app.theme.onPrimaryTint
import app.theme.shiftColors
import app.theme.surfaceTint
import pro.lanrorio.shiftschedule.data.purchase.ProductCardPrimary
import pro.lanrorio.shiftschedule.data.purchase.ProductCardStyle
import ui.purchases.PlanStringIds

/**
 * The benefits list goes to renderBenefitList as given; this card neither filters nor sorts it.
 */
@Composable
fun benefitsCard(benefits: List<ProductCardPrimary.Benefit>, modifier: Modifier = Modifier) {
    val title = stringResource(id = PlanStringIds.freePlanTitle)
    val description = stringResource(id = PlanStringIds.freePlanDescription)
    Card(
        modifier = modifier.padding(horizontal = 16.dp),
        elevation = 4.dp
    ) {
        // The column has no padding of its own, so insets come from each child, and only the
        // button adds bottom padding.
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(24.dp)
        ) {
            // The FREE style adds no extra background effect, giving white text on the theme's
            // toolbar colour.
            productCard(
                style = ProductCardStyle.FREE,
                productName = title,
                backgroundColor = MaterialTheme.shiftColors.toolbar,
                textColor = Color.White
            )
            Text(
                text = description,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.subtitle2
            )
            // An empty list is passed as the second argument, and the horizontal padding matches
            // the description text above.
            renderBenefitList(
                benefits = benefits,
                emptyList(),
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)
            )
            // Always disabled: the free plan cannot be selected
            Button(
                onClick = { },
                modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                enabled = false,
                elevation = AppButtonDefaults.elevation(),
                colors = ButtonDefaults.buttonColors(
                    disabledBackgroundColor = MaterialTheme.colors.surfaceTint,
                    disabledContentColor = MaterialTheme.colors.onPrimaryTint
                ),
                content = ProductCardSingletons.buttonLabel
            )
        }
    }
}
