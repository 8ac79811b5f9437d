package app.domain.compare

import android.graphics.Color

// Mixes two ARGB colors channel by channel; ratio is the weight of color2.
fun blendColors(color1: Int, color2: Int, ratio: Float): Int {
    // A ratio outside 0..1 throws. Channels truncate: ratio 0.25 from 0 to 200 gives 50.
    check(ratio in 0f..1f)

    val inverseRatio = 1f - ratio

    val a = (Color.alpha(color1) * inverseRatio + Color.alpha(color2) * ratio).toInt()
    val r = (Color.red(color1) * inverseRatio + Color.red(color2) * ratio).toInt()
    val g = (Color.green(color1) * inverseRatio + Color.green(color2) * ratio).toInt()
    val b = (Color.blue(color1) * inverseRatio + Color.blue(color2) * ratio).toInt()

    return Color.argb(a, r, g, b)
}
