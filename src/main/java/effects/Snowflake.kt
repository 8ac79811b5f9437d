/*
 * Fades a snowflake in to a random peak opacity and back out at a fixed spot, then moves it to a
 * new random spot; advance steps swing, and draw uses swing as the alpha.
 */
package effects

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.IntSize

internal class Snowflake(
    private val speed: Float,
    baseSize: Float,
    position: Offset,
    private val canvasSize: IntSize,
    private val maxSwing: Float,
    private val painter: Painter
) : Effect {
    init {
        // Swing becomes the draw alpha, so its ceiling must stay within 0..1.
        require(maxSwing >= 0f)
        require(maxSwing <= 1f)
    }

    private val sizeFactor = 8

    private val size = baseSize * sizeFactor
    private val timeDivisor = 16
    private var swing by mutableStateOf(0.001f)
    private var rising by mutableStateOf(true)
    private var position by mutableStateOf(position)

    override fun advance(elapsedMillis: Long) {
        // Speed 0.5 over 33 ms gives 0.5 * 2 / 100 = 0.01 per step.
        val factor = speed * (elapsedMillis / timeDivisor).toFloat() / 100f
        // Clamping lands swing exactly on its bounds, so the equality checks below fire.
        swing = if (rising) {
            swing + factor
        } else {
            swing - factor
        }.coerceIn(0f, maxSwing)

        if (swing == maxSwing) {
            rising = false
        }

        if (swing == 0f) {
            rising = true
            // Starting just above zero keeps a zero-length step from moving the flake again right
            // away.
            swing = 0.001f
            position = randomOffsetWithin(canvasSize)
        }
    }

    override fun draw(contentDrawScope: ContentDrawScope) {
        val x = position.x
        val y = position.y

        contentDrawScope.drawContext.transform.translate(x, y)
        with(painter) {
            contentDrawScope.draw(
                size = Size(size, size),
                alpha = swing,
                colorFilter = ColorFilter.tint(Color.White)
            )
        }
        // Undoes the translation, because the transform is shared with the effects drawn after
        // this one.
        contentDrawScope.drawContext.transform.translate(-x, -y)
    }
}
