/*
 * Holds a fixed 67,108,864 (64 × 1024 × 1024), computed on first access and then cached by lazy.
 */
package app.common2

object MaxBitmapSize {
    // Вычисляется однократно, при первом обращении
    private val maxBitmapSize = lazy {
        computeMaxBitmapSize()
    }

    private fun computeMaxBitmapSize(): Int {
        return 64 * 1024 * 1024
    }

    fun getMaxBitmapSize(): Int {
        return maxBitmapSize.value
    }
}
