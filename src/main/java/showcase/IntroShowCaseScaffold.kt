/*
 * Lays a tap-to-advance overlay over the content. The current target comes from the factory state.
 * The canvas darkens everything outside the target's bounds and strokes their edge, and the
 * target's own composable is placed under the highlight. Each tap raises currentStep while a later
 * target exists. On the last target it resets the step to 0 and calls onHideIntro, so the tour
 * starts from the first target next time.
 */
package showcase

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

/**
 * Shows [content]; while [showIntroShowCase] is on, dims it and highlights the registered targets
 * of [state] one at a time, each tap going to the next; after the last one [onHideIntro] runs.
 */
@Composable
fun IntroShowCaseScaffold(
    showIntroShowCase: Boolean,
    onHideIntro: () -> Unit,
    state: ShowcaseModifierFactory,
    content: @Composable () -> Unit,
) {
    Box(Modifier.fillMaxSize()) {
        content()
        // Null while no target has reported its position, or when the step is past the end, so the
        // content is then left uncovered.
        val target = state.currentTarget
        if (showIntroShowCase && target != null) {
            val bounds = target.bounds
            Canvas(Modifier.fillMaxSize().clickable {
                // Example: with three targets, a tap on step 1 moves to step 2, and on step 2 the
                // check 3 < 3 fails, ending the intro.
                if (state.currentStep.value + 1 < state.targets.size) {
                    state.currentStep.value += 1
                } else {
                    state.currentStep.value = 0
                    onHideIntro()
                }
            }) {
                // The overlay leaves the target uncovered; the container colour outlines it.
                val overlay = Path().apply {
                    // The even-odd fill is what cuts the target rectangle out of the full-size
                    // one.
                    fillType = PathFillType.EvenOdd
                    addRect(Rect(Offset.Zero, size))
                    addRect(bounds)
                }
                drawPath(overlay, target.style.primaryColor.copy(alpha = target.style.overlayAlpha))
                // The 4 dp stroke width is converted to pixels for the canvas.
                drawRect(target.style.containerColor, bounds.topLeft, bounds.size, style = Stroke(4.dp.toPx()))
            }
            with(LocalDensity.current) {
                // The bounds are root pixels; toDp converts them so the text sits at the target's
                // left edge, just below it, with 16 dp padding.
                Box(Modifier.offset(bounds.left.toDp(), bounds.bottom.toDp()).padding(16.dp)) {
                    target.content()
                }
            }
        }
    }
}
