/*
 * Defines an animated effect that is advanced once per frame and then drawn.
 */
package effects

import androidx.compose.ui.graphics.drawscope.ContentDrawScope

interface Effect {
    fun advance(elapsedMillis: Long)

    fun draw(contentDrawScope: ContentDrawScope)
}
