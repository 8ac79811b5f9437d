/*
 * Draws an animated layer of snowflakes or flying circles over a composable's content. An empty
 * painter list becomes a null factory, and a null factory makes the state build flying circles
 * instead of snowflakes. The remembered state starts at size zero with no effects. onSizeChanged
 * rebuilds the effects for the measured size, a frame loop advances them, and drawWithContent
 * paints them after the content.
 */
package effects

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntSize
import java.util.concurrent.ThreadLocalRandom
import kotlinx.coroutines.isActive
import theme.DrawableResources

/**
 * These ranges are shared: alphaRange supplies speeds, sizeRange supplies snowflake base sizes and
 * circle radii, and driftRange supplies the angle drift for each step.
 */
internal val alphaRange = 0.2f..0.8f
internal val sizeRange = 5f..12f
internal val driftRange = -100f..100f

/**
 * Every flying circle draws with this one paint, and its 0.2 alpha keeps all circles faint.
 */
internal val paint: Paint = Paint().apply {
    isAntiAlias = true
    color = Color.White
    style = PaintingStyle.Fill
    this.alpha = 0.2f
}

internal fun randomFloatBelow(max: Float): Float {
    return ThreadLocalRandom.current().nextFloat() * max
}

/**
 * Scales a uniform draw in [0, 1) onto the range; for 0.2..0.8, a draw of 0.5 gives 0.5 * 0.6 +
 * 0.2 = 0.5.
 */
internal fun randomFloatInRange(range: ClosedFloatingPointRange<Float>): Float {
    val length = range.endInclusive - range.start
    return ThreadLocalRandom.current().nextFloat() * length + range.start
}

internal fun randomIntBelow(max: Int): Int {
    return ThreadLocalRandom.current().nextInt(max)
}

/**
 * Width and height must both be positive, because ThreadLocalRandom rejects a bound of zero or
 * less.
 */
internal fun randomOffsetWithin(size: IntSize): Offset {
    return Offset(randomIntBelow(size.width).toFloat(), randomIntBelow(size.height).toFloat())
}

fun Modifier.withBackgroundEffect(type: EffectType = EffectType.SNOWFLAKES) = this.composed {
    // The four drawables are listed twice, giving eight painters; snowflake counts fall in 3..8
    // and index this list directly.
    val painters: List<Painter> = when (type) {
        EffectType.FLYING_CIRCLES -> emptyList()
        EffectType.SNOWFLAKES -> {
            listOf(
                painterResource(DrawableResources.snowflake1),
                painterResource(DrawableResources.snowflake2),
                painterResource(DrawableResources.snowflake3),
                painterResource(DrawableResources.snowflake4),
                painterResource(DrawableResources.snowflake1),
                painterResource(DrawableResources.snowflake2),
                painterResource(DrawableResources.snowflake3),
                painterResource(DrawableResources.snowflake4)
            )
        }
    }

    val snowflakesState = remember {
        mutableStateOf(
            SnowflakesState(
                tickNanos = -1,
                canvasSize = IntSize(0, 0),
                snowflakesFactory = if (painters.isEmpty()) null else ({ painters })
            )
        )
    }

    LaunchedEffect(Unit) { // Never restart this loop on recompose
        // Advances every effect once per frame by the time since the previous frame
        while (isActive) {
            withFrameNanos { frameTimeNanos ->
                val state = snowflakesState.value
                // The first frame only records its time; later frames use whole milliseconds, so a
                // gap of 16,666,667 ns gives 16.
                val firstFrame = state.tickNanos < 0
                val elapsedMillis = (frameTimeNanos - state.tickNanos) / 1_000_000
                state.tickNanos = frameTimeNanos
                if (!firstFrame) {
                    for (effect in state.snowflakes) {
                        effect.advance(elapsedMillis)
                    }
                }
            }
        }
    }

    // Each size change replaces all effects with fresh ones built for the new size.
    this.onSizeChanged { snowflakesState.value = snowflakesState.value.resize(it) }
        .clipToBounds()
        .drawWithContent {
            drawContent()
            snowflakesState.value.drawSnowflakes(this)
        }
}
