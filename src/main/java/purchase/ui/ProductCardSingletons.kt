/*
 * Keeps composable lambdas as object properties, so each is created once and the same instance is
 * reused on every call: a button label for a row scope, and a free-plan benefits card built from
 * string resources.
 */
package purchase.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import pro.lanrorio.shiftschedule.data.purchase.BenefitIcon
import pro.lanrorio.shiftschedule.data.purchase.ProductCardPrimary
import ui.purchases.PlanStringIds

internal object ProductCardSingletons {
    /**
     * The RowScope receiver lets this be passed straight into a Button content slot; the text is
     * upper-cased after the resource lookup.
     */
    val buttonLabel: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = PlanStringIds.freePlanButton).uppercase())
    }

    /**
     * Resolves the three benefit titles through the current Context and passes them, with fixed
     * icons, to benefitsCard.
     */
    val benefitsPreview: @Composable () -> Unit = {
        val context = LocalContext.current

        benefitsCard(
            listOf(
                ProductCardPrimary.Benefit(
                    icon = BenefitIcon.BenefitIconTemplates,
                    title = context.getString(PlanStringIds.benefitTemplates)
                ),
                ProductCardPrimary.Benefit(
                    icon = BenefitIcon.BenefitIconAlarm,
                    title = context.getString(PlanStringIds.benefitAlarm)

                ),
                ProductCardPrimary.Benefit(
                    icon = BenefitIcon.BenefitIconPdf,
                    title = context.getString(PlanStringIds.benefitPdf)

                )
            )
        )
    }
}
