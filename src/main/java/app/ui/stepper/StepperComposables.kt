/*
 * Supplies four ready-made row contents for stepper navigation buttons. Two are back layouts with
 * a leading arrow, and two are forward layouts with a trailing arrow. Each pairs an 18dp icon with
 * a localized label, 8dp apart. Each lambda resolves its string resource during composition and
 * reuses that text as the icon's content description. As RowScope extensions, they are passed to
 * any slot whose content runs in a RowScope.
 */
package app.ui.stepper

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The lambdas are object vals, so each is built once and the same instance is handed out every
 * time it is read.
 */
internal object StepperComposables {
    /** Стрелка назад слева, подпись справа. */
    val backArrowLabel: @Composable RowScope.() -> Unit = {
        val text = androidx.compose.ui.res.stringResource(StringIds.back)
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = text,
            modifier = Modifier.size(18.dp),
        )
        Spacer(Modifier.width(8.dp))
        Text(text)
    }

    /** Текст слева, стрелка справа; AutoMirrored-иконка зеркалится в RTL. */
    val labelForwardArrow: @Composable RowScope.() -> Unit = {
        val text = androidx.compose.ui.res.stringResource(StringIds.forward)
        Text(text)
        Spacer(Modifier.width(8.dp))
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowForward,
            contentDescription = text,
            modifier = Modifier.size(18.dp),
        )
    }

    // Same layouts as above, with their own labels
    val backArrowLabelAlt: @Composable RowScope.() -> Unit = {
        val text = androidx.compose.ui.res.stringResource(StringIds.backAlt)
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = text,
            modifier = Modifier.size(18.dp),
        )
        Spacer(Modifier.width(8.dp))
        Text(text)
    }
    /**
     * Differs from labelForwardArrow only in its string resource, so spacing or icon size changes
     * belong in both.
     */
    val labelForwardArrowAlt: @Composable RowScope.() -> Unit = {
        val text = androidx.compose.ui.res.stringResource(StringIds.forwardAlt)
        Text(text)
        Spacer(Modifier.width(8.dp))
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowForward,
            contentDescription = text,
            modifier = Modifier.size(18.dp),
        )
    }
}
