/*
 * Shows a large Material 3 top app bar, filled with the given colour, whose title is an editable
 * shift-name field. The caller owns the text: name is shown and each edit goes out through
 * onChange. The back icon calls onBack, and the done button calls onDone, fading in and out as
 * visible changes. Title, icon and button text all share one contrasting colour.
 */
package app.shift

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LargeTopAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.common2.ColorPalette
import app.model.reminder.AppStrings
import app.model.reminder.DimensionRes

/**
 * Holds no state of its own, so if the caller does not pass each onChange value back as name,
 * typed characters are lost on the next recomposition.
 */
@Composable
fun ShiftNameTopBar(
    name: String,
    color: Color,
    visible: Boolean,
    onDone: () -> Unit,
    onBack: () -> Unit,
    onChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    behavior: TopAppBarScrollBehavior? = null,
) {
    // Title, icon and button use a colour that stays readable on the bar's background
    val contrasting = ColorPalette.contrastingComposeColor(color)
    // The container and scrolled colours match, so collapsing the bar through behavior never
    // changes its background.
    val colors = TopAppBarDefaults.largeTopAppBarColors(
        containerColor = color,
        scrolledContainerColor = color,
    )
    LargeTopAppBar(
        title = {
            val style = MaterialTheme.typography.headlineMedium.copy(color = contrasting)
            BasicTextField(
                value = name,
                onValueChange = onChange,
                modifier = Modifier.testTag("Shift Name"),
                textStyle = style,
            )
        },
        modifier = modifier,
        navigationIcon = {
            IconButton(onClick = onBack) {
                Icon(
                    painter = painterResource(DimensionRes.back),
                    contentDescription = stringResource(AppStrings.back),
                    tint = contrasting,
                )
            }
        },
        actions = {
            AnimatedVisibility(visible = visible, enter = fadeIn(), exit = fadeOut()) {
                // While visible is false the button fades out and is then removed, so it cannot be
                // clicked.
                TextButton(onClick = onDone, modifier = Modifier.testTag("DONE")) {
                    // Kotlin's uppercase() ignores the device locale, so the label is upper-cased
                    // the same way in every language.
                    Text(text = stringResource(AppStrings.done).uppercase(), color = contrasting)
                }
            }
        },
        colors = colors,
        scrollBehavior = behavior,
    )
}
