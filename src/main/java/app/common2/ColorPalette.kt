/*
 * Resolves resource colors, picks black or white text for a background by perceived brightness,
 * and hands out random palette colors, keeping the last pick in object state so that consecutive
 * picks differ.
 */
package app.common2

import android.content.Context
import android.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import java.util.Random

object ColorPalette {

    fun resolveColor(context: Context, colorId: Int): Int {
        return ContextCompat.getColor(context, colorId)
    }

    fun contrastingTextColor(color: Int): Int {
        // The weights are per mille: yellow (255,255,0) gives 225.9 and so black text, while pure
        // blue gives 29.1 and so white text.
        val brightness = (299f * Color.red(color) +
                587f * Color.green(color) +
                114f * Color.blue(color)) / 1000
        return if (brightness >= 128) Color.BLACK else Color.WHITE
    }

    // Палитра цветов
    private val colorPalette = listOf(
        0xFFF8AE00,  // Оранжевый
        0xFF32CD78,  // Зелёный
        0xFF5598FF,  // Голубой
        0xFFFD5353,  // Красный
    )

    private val random = Random()
    /**
     * Starts at 0, which no palette entry equals because all are opaque, so the first pick is
     * never rejected.
     */
    private var lastColor = 0

    /**
     * Генерация следующего цвета, отличающегося от предыдущего
     */
    fun nextDistinctColor(): Int {
        var newColor: Int
        do {
            newColor = randomColor()
        } while (lastColor == newColor) // Повторяем, пока цвет одинаков
        lastColor = newColor
        return newColor
    }

    /**
     * Генерация случайного цвета из палитры
     */
    fun randomColor(): Int {
        // The hex literals are Long; toInt keeps the low 32 bits, which are the ARGB value.
        return colorPalette[random.nextInt(colorPalette.size)].toInt()
    }

    fun contrastingComposeColor(color: androidx.compose.ui.graphics.Color): androidx.compose.ui.graphics.Color {
        val textColor = contrastingTextColor(color.toArgb())

        return androidx.compose.ui.graphics.Color(textColor)
    }
}
