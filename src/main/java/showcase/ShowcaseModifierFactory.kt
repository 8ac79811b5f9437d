/*
 * Targets register themselves through a modifier that writes their root bounds into a snapshot
 * map, keyed by sequence number, each time they are positioned. The scaffold reads the current
 * step's target from that map. Because the map and the step are Compose state, composables that
 * read them recompose when a target moves or the step changes.
 */
package showcase

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned

/** Colours of a showcase step: the overlay (primaryColor at overlayAlpha) and the highlight. */
data class ShowcaseStyle(
    val primaryColor: Color,
    val overlayAlpha: Float,
    val containerColor: Color,
)

/** A target registered for the intro: where it is drawn, how, and the text shown next to it. */
class ShowcaseTarget(
    val bounds: Rect,
    val style: ShowcaseStyle,
    val content: @Composable () -> Unit,
)

/**
 * State of an intro showcase: the targets registered by sequence number and the step shown now.
 */
class ShowcaseModifierFactory {
    val targets = mutableStateMapOf<Int, ShowcaseTarget>()
    val currentStep = mutableStateOf(0)

    /** The target of the current step, the lowest numbers first. */
    val currentTarget: ShowcaseTarget?
        get() = targets.keys.sorted().getOrNull(currentStep.value)?.let { targets[it] }

    companion object {
        /** Registers the element this modifier is applied to as step [sequenceNumber] of [target]. */
        fun introShowCaseTarget(
            modifier: Modifier,
            target: ShowcaseModifierFactory,
            sequenceNumber: Int,
            style: ShowcaseStyle,
            content: @Composable () -> Unit,
        ): Modifier = modifier.onGloballyPositioned {
            // A repeated sequence number replaces the earlier entry, and every new layout pass
            // overwrites the stored bounds.
            target.targets[sequenceNumber] = ShowcaseTarget(it.boundsInRoot(), style, content)
        }
    }
}
