/*
 * Shows three uppercase tab titles (previous, selected and next) and slides the selected one
 * sideways by a fractional offset while fading it and changing its weight. Titles are cached per
 * selected index, and the measure policy is rebuilt for each offset so that placement follows the
 * swipe. Each child's colour and weight are blended from one fraction derived from its fade.
 */
package app.tabs

import android.animation.ArgbEvaluator
import android.animation.IntEvaluator
import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import ui.theme.extraColors
import kotlin.math.abs

@Composable
fun FadingTitles(
	selectedIndex: Int,
	offset: Float,
	titleProvider: (context: Context, index: Int) -> String
) {
	val context = LocalContext.current
	
	// A provider failure, such as an index with no tab, becomes null, so the list always keeps
	// three entries; it is recomputed only when selectedIndex changes.
	val titles = remember(selectedIndex) {
		((selectedIndex - 1)..(selectedIndex + 1)).map {
			try {
				titleProvider(context, it).uppercase()
			}
			catch (e: Throwable) {
				null
			}
		}
	}
	val argbEvaluator = remember { ArgbEvaluator() }
	val intEvaluator = remember { IntEvaluator() }
	// Six entries map the blend fraction onto indices 0..5, and only fractions of 0.8 and above
	// reach the W500 entries.
	val fontWeights = remember {
		listOf(
			FontWeight.W400,
			FontWeight.W400,
			FontWeight.W400,
			FontWeight.W400,
			FontWeight.W500,
			FontWeight.W500
		)
	}
	
	val measurePolicy = remember(offset) {
		object : MeasurePolicy {
			override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
				val placeables = measurables.map { it.measure(constraints) }
				val layoutWidth = constraints.maxWidth
				val layoutHeight = placeables.maxOf { it.height }
				
				// Places the item at centerIndex shifted by the offset, with its neighbours beside it
				fun Placeable.PlacementScope.placeItem(centerIndex: Int) {
					val center = placeables[centerIndex]
					
					// A positive offset moves the centre title left. With width 1000, offset 0.2
					// and a title 200 wide, this gives 500 - 200 - 100 = 200, which is then
					// clamped so the title stays fully inside the layout.
					val newCenterX =
						(layoutWidth / 2
								- (offset * layoutWidth))
							.toInt()
							.minus(center.width / 2)
							.coerceIn(0..constraints.maxWidth - center.width)
					
					center.placeRelative(newCenterX, 0)
					
					// Indexing the neighbours relies on exactly three children, which the empty
					// Box placeholder keeps.
					val left = placeables[centerIndex - 1]
					left
						.placeRelative(
							(newCenterX - left.width)
								.coerceAtLeast(0), 0)
					
					val right = placeables[centerIndex + 1]
					right
						.placeRelative(
							(newCenterX + right.width)
								.coerceIn(constraints.maxWidth - right.width..constraints.maxWidth),
							0)
				}
				
				return layout(layoutWidth, layoutHeight) {
					placeItem(1)
				}
			}
		}
	}
	
	Layout(
		content = {
			titles.forEachIndexed { index, title ->
				val fadeFraction = if (index == 1) 1f - abs(offset) else 0.5f
				// Fade 1 maps to 1 and fade 0.5 maps to 0. Offset 0.25 gives fade 0.75 and blend
				// 0.5, which yields a colour halfway between onSurface and highlight and weight
				// index 2 (W400); neighbours always get blend 0.
				val blendFraction = (1.0 - (1 - fadeFraction) / 0.5).toFloat()
				
				val alpha = argbEvaluator.evaluate(
					blendFraction,
					MaterialTheme.colorScheme.onSurface.toArgb(),
					MaterialTheme.extraColors.highlight.toArgb()
				) as Int
				val fontWeight = fontWeights[
					intEvaluator.evaluate(
						blendFraction,
						0,
						fontWeights.lastIndex
					)!!]
				
				if (title == null) {
					// A zero-size placeholder keeps the child count at three, so placeItem's
					// indices line up.
					Box(modifier = Modifier.size(0.dp))
				}
				else {
					Text(
						text = title,
						modifier = Modifier
							.alpha(fadeFraction)
							.padding(vertical = 4.dp, horizontal = 4.dp),
						color = Color(alpha),
						fontWeight = fontWeight
					)
				}
			}
		},
		measurePolicy = measurePolicy
	)
}
