/*
 * Keeps in one place the SDK check that gates the Lottie view's older visibility callbacks.
 */
package app.common2

import android.os.Build

object LottieUtils {
    /**
     * From Android 7 (N) the view gets onVisibilityAggregated, which alone starts and stops the
     * animation; the older visibility callbacks are then skipped.
     */
    fun isPlaybackControlDisabled(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
}
