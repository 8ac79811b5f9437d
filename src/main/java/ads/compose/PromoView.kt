/*
 * Renders a promotional card: a centered title, one randomly picked message string, a second line
 * of text, and a row with a dismiss text button and a pulsing action button. PromoContent unpacks
 * PromoViewParams into these pieces. Buttons wraps the suspend action so that dismissal follows
 * it. PromotionButton runs that wrapper in a composition-scoped coroutine and shows a spinner in
 * place of its label meanwhile. The pulse comes from buttonAnimation, whose value is read on every
 * frame, so Buttons recomposes continuously while the card is shown.
 */
package ads.compose

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.progressSemantics
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

@Composable
fun PromoContent(params: PromoViewParams) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PromoTitle(title = params.title)
        // The message id is drawn once and remembered without keys, so recompositions keep the
        // same text even if params change; an empty promoMessagesIds list makes random() throw.
        PromoMessage(
            promoText = stringResource(id = remember { params.promoMessagesIds.random() }),
            actionText = params.actionText
        )
        Spacer(modifier = Modifier.height(16.dp))
        Buttons(
            onDismiss = params.onDismiss,
            onAction = params.onAction,
            modifier = Modifier.fillMaxWidth(),
            actionIcon = params.actionIcon,
            actionText = params.actionButtonText
        )
    }
}

@Composable
private fun PromoTitle(title: String) {
    Text(
        text = title,
        modifier = Modifier
            .padding(bottom = 16.dp)
            .fillMaxWidth(),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.headlineLarge
    )
}

/**
 * Stacks an optional content slot above the promo text and the action text, with a 16dp gap
 * between the two texts.
 */
@Composable
fun PromoMessage(
    promoText: String,
    actionText: String,
    content: @Composable () -> Unit = PromoComposables.emptyContent
) {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        content.invoke()

        Text(
            text = promoText,
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyLarge,
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(16.dp))

        Text(
            text = actionText,
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyLarge,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Returns an Animatable that starts at 1 and pulses between 1 and 1.2: each leg is a linear tween
 * of duration milliseconds, and Reverse mode bounces back, so with the default 1000 a full 1.0 to
 * 1.2 to 1.0 cycle takes 2000 ms.
 */
@Composable
private fun buttonAnimation(duration: Int = 1000): Animatable<Float, AnimationVector1D> {
    val scale = remember { Animatable(initialValue = 1f) }

    val animationSpec = infiniteRepeatable<Float>(
        animation = tween(durationMillis = duration, easing = LinearEasing),
        repeatMode = RepeatMode.Reverse
    )
    // The constant key starts the animation once when this enters composition; animateTo with an
    // infinite spec never completes and stops only when the effect leaves composition and is
    // cancelled.
    LaunchedEffect(key1 = true) {
        scale.animateTo(
            targetValue = 1.2f,
            animationSpec = animationSpec
        )
    }

    // Callers read value during composition, so each animation frame recomposes the reading scope.
    return scale
}

@Composable
private fun Buttons(
    onDismiss: () -> Unit,
    onAction: suspend (Context) -> Unit,
    modifier: Modifier = Modifier,
    @DrawableRes actionIcon: Int? = null,
    actionText: String
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(
            space = 16.dp,
            alignment = Alignment.End
        ),
        verticalAlignment = Alignment.Top,
    ) {
        TextButton(
            onClick = onDismiss,
            content = PromoComposables.rowButtonText
        )
        val ctx = LocalContext.current
        // The wrapper awaits onAction with the current context and then dismisses; if onAction
        // throws, onDismiss is skipped and the exception reaches PromotionButton's coroutine. It
        // is rebuilt only when either callback changes.
        val action = remember(onAction, onDismiss) {
            suspend {
                onAction(ctx)
                onDismiss()
            }
        }
        PromotionButton(
            actionText = actionText,
            scale = buttonAnimation().value,
            icon = {
                actionIcon?.let {
                    // The icon is drawn only when actionIcon is non-null; otherwise the slot emits
                    // nothing and only the spacer precedes the label.
                    Icon(
                        painter = painterResource(id = actionIcon),
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = MaterialTheme.colorScheme.onPrimary,
                    )
                }
            },
            onClick = action,
        )
    }
}


@Composable
private fun PromotionButton(
    actionText: String,
    modifier: Modifier = Modifier,
    scale: Float = 1f,
    icon: @Composable () -> Unit = PromoComposables.blankContent,
    onClick: suspend () -> Unit,
) {
    // This scope is cancelled when the button leaves composition, which also cancels a running
    // onClick.
    val scope = rememberCoroutineScope()
    var isLoading by remember { mutableStateOf(false) }

    // The scale modifier comes after any caller modifier and only affects drawing, so the pulse
    // does not change the button's layout size.
    Button(
        onClick = {
            // Show the progress indicator while the click action runs
            scope.launch {
                isLoading = true
                // The finally block restores the label even when onClick throws or is cancelled.
                try {
                    onClick()
                } finally {
                    isLoading = false
                }
            }
        },
        modifier = Modifier
            .then(modifier)
            .scale(scale),
    ) {
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier
                    .size(24.dp)
                    .progressSemantics(),
                color = MaterialTheme.colorScheme.onPrimary,
                strokeWidth = 2.dp
            )
        } else {
            icon()
            Spacer(modifier = Modifier.width(8.dp))
            Text(text = actionText)
        }
    }
}
