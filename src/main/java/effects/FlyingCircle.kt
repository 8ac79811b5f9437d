/*
 * Moves a filled circle along a heading that drifts slowly, and wraps it back to the top once it
 * passes the bottom of the canvas.
 */
package effects

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.IntSize
import kotlin.math.cos
import kotlin.math.sin

internal class FlyingCircle(
    private val speed: Float,
    private val radius: Float,
    private val canvasSize: IntSize,
    position: Offset,
    angle: Double,
) : Effect {
    private var position by mutableStateOf(position)
    private var angle by mutableStateOf(angle)
    private val timeDivisor = 16
    private val speedFactor = 5

    /***
     * Advances the state of the circle based on the elapsed time and some random movement.
     *
     * @param elapsedMillis The time elapsed since the last advance in milliseconds.
     */
    override fun advance(elapsedMillis: Long) {
        // Integer division turns frames shorter than 16 ms into zero movement; speed 0.5 over 33
        // ms moves 0.5 * 2 * 5 = 5 pixels.
        val circleSpeed = speed * (elapsedMillis / timeDivisor) * speedFactor

        val distance = circleSpeed.toDouble()

        val x = (cos(angle) * distance).toFloat()
        val y = (sin(angle) * distance).toFloat()

        position = position.copy(x = position.x + x, y = position.y + y)

        // Turns the heading by at most 0.01 radians per step.
        angle += randomFloatInRange(driftRange) / 10000f

        // Only the bottom edge wraps; the circle restarts at a random x, one radius above the top.
        if (position.y > canvasSize.height + radius) {
            position = Offset(randomIntBelow(canvasSize.width).toFloat(), -radius)
        }
    }

    override fun draw(contentDrawScope: ContentDrawScope) {
        contentDrawScope.drawContext.canvas.drawCircle(position, radius, paint)
    }
}
