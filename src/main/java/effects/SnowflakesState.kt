package effects

import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.IntSize
import kotlin.math.PI
import kotlin.math.roundToInt

/**
 * tickNanos is mutated by the frame loop. A null flakes provider means flying circles.
 */
data class SnowflakesState(
    var tickNanos: Long,
    val snowflakes: List<Effect>,
    val flakes: (() -> List<Painter>)?
) {
    constructor(
        tickNanos: Long,
        canvasSize: IntSize,
        snowflakesFactory: (() -> List<Painter>)?
    ) : this(
        tickNanos = tickNanos,
        snowflakes = createEffects(snowflakesFactory, canvasSize),
        flakes = snowflakesFactory
    )

    /**
     * Returns a new [SnowflakesState] with new [snowflakes] based on the passed in [newSize].
     * [tickNanos] and [flakes] are kept.
     */
    fun resize(newSize: IntSize): SnowflakesState =
        this.copy(snowflakes = createEffects(flakes, newSize))

    fun drawSnowflakes(contentDrawScope: ContentDrawScope) {
        for (snowflake in snowflakes) {
            snowflake.draw(contentDrawScope)
        }
    }

    companion object {
        /***
         * Creates a list of snowflakes with specified movement, size and position
         *
         * @param canvasSize The size of the canvas.
         * @param painterProvider A function that provides a list of [Painter]s to be used for the snowflakes.
         * @return A list of snowflakes with random movement, size and positions.
         */
        private fun createSnowflakes(
            canvasSize: IntSize,
            painterProvider: () -> List<Painter>
        ): List<Effect> = if (canvasSize.height != 0 && canvasSize.width != 0) {
            val painters = painterProvider()
            // Needs at least 3 painters, otherwise the range is empty and random() throws. Since
            // count <= size, painters[it] is always in bounds.
            val count = (3..painters.size).random()
            List(count) {
                val speed = randomFloatInRange(alphaRange)
                val size = randomFloatInRange(sizeRange)
                // Kept inside the 0..1 range that Snowflake requires.
                val maxSwing = randomFloatInRange(0.1f..0.7f)
                val painter = painters[it]
                val position = randomOffsetWithin(canvasSize)
                Snowflake(speed, size, position, canvasSize, maxSwing, painter)
            }
        } else {
            emptyList()
        }

        private fun createFlyingCircles(canvasSize: IntSize): List<Effect> {
            val canvasArea = canvasSize.width * canvasSize.height
            val percent = 0.05
            val range = 0.0..1.0
            // The coerceIn leaves 0.05 unchanged. For 1000x800: 800000 * 0.05 / 1000 = 40 circles.
            // A zero dimension gives 0.
            val count = (canvasArea * (percent.coerceIn(range) / 1000.0)).roundToInt()

            return List(count) {
                FlyingCircle(
                    speed = randomFloatInRange(alphaRange),
                    radius = randomFloatInRange(sizeRange),
                    canvasSize = canvasSize,
                    position = randomOffsetWithin(canvasSize),
                    angle = (randomFloatBelow(100f) / 100f * .1f) + (PI / 2) - (.1f / 2f)
                )
            }
        }

        fun createEffects(
            flakesProvider: (() -> List<Painter>)?,
            canvasSize: IntSize
        ): List<Effect> {
            // A null provider selects flying circles, which need no painters.
            return if (flakesProvider == null) {
                createFlyingCircles(canvasSize)
            } else {
                createSnowflakes(canvasSize, flakesProvider)
            }
        }
    }
}
