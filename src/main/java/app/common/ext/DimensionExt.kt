package app.common.ext

import android.content.res.Resources
import kotlin.math.roundToInt

/**
 * Density-independent pixels to pixels, with the screen density of the device.
 */
fun dp2px(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()
