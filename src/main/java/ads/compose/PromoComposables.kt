/*
 * Holds fixed composable lambdas for promo UI: a row-scoped button label taken from a string
 * resource, and two lambdas that draw nothing. Each lambda delegates to a private object's Content
 * function.
 */
package ads.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.promotion.PromoEventStrings

object PromoComposables {
    /**
     * The RowScope receiver is passed on as this, so the label is emitted inside the caller's row.
     */
    val rowButtonText: @Composable RowScope.() -> Unit = { RowButtonTextContent.Content(this) }
    val emptyContent: @Composable () -> Unit = { EmptyContentLambda.Content() }
    val blankContent: @Composable () -> Unit = { BlankContentLambda.Content() }

    private object RowButtonTextContent {
        @Composable
        fun Content(rowScope: RowScope) {
            rowScope.apply {
                Text(stringResource(PromoEventStrings.textButtonLabel))
            }
        }
    }

    private object EmptyContentLambda {
        @Composable
        fun Content() {
        }
    }

    private object BlankContentLambda {
        @Composable
        fun Content() {
        }
    }
}
