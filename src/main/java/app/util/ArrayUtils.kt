@file:JvmName("ArrayUtils")

package app.util

/**
 * Returns the smallest size of the form `2^n - 12` (n in 4..31) that is at least
 * [need], or [need] itself if there is none.
 */
@Suppress("unused")
fun idealByteArraySize(need: Int): Int {
    // Example: need 100 gives 116, because 2^7 - 12 = 116. At i = 31, 1 shl 31 is Int.MIN_VALUE,
    // and subtracting 12 wraps to 2147483636.
    for (i in 4..31) if (need <= (1 shl i) - 12) return (1 shl i) - 12
    return need
}

/**
 * Like [idealByteArraySize], for arrays of 4-byte elements.
 */
@Suppress("unused")
fun idealIntArraySize(need: Int): Int = idealByteArraySize(need * 4) / 4

/**
 * Like [idealByteArraySize], for arrays of 8-byte elements.
 */
@Suppress("unused")
fun idealLongArraySize(need: Int): Int = idealByteArraySize(need * 8) / 8

/**
 * Checks if two objects are equal.
 **/
@Suppress("unused")
fun equalObjects(a: Any?, b: Any?): Boolean = a == b

/**
 * Binary searches the first `size` elements of `array` for `value`.
 * These elements must be sorted in ascending order.
 * Returns the non-negative index of the value if found or `~insertionPoint` where
 * `insertionPoint` is the index where the value should be inserted.
 */
@Suppress("unused")
fun binarySearchInts(
    array: IntArray,
    size: Int,
    value: Int
): Int {
    var lo = 0
    // When size is 0, hi is -1, the loop is skipped and the result is -1.
    var hi = size - 1
    while (lo <= hi) {
        // The unsigned shift keeps mid correct even if lo + hi overflows Int.
        val mid = (lo + hi) ushr 1
        val midValue = array[mid]
        when {
            midValue < value -> lo = mid + 1
            midValue > value -> hi = mid - 1
            else -> return mid
        }
    }
    // inv gives -(lo + 1), which is always negative, so insertion point 0 returns -1 and can't be
    // confused with a match at index 0.
    return lo.inv()
}

/**
 * Binary searches the first `size` elements of `array` for `value`.
 * These elements must be sorted in ascending order.
 * Returns the non-negative index of the value if found or `~insertionPoint` where
 * `insertionPoint` is the index where the value should be inserted.
 */
@Suppress("unused")
fun binarySearchLongs(
    array: LongArray,
    size: Int,
    value: Long
): Int {
    var lo = 0
    var hi = size - 1
    while (lo <= hi) {
        val mid = (lo + hi) ushr 1
        val midValue = array[mid]
        when {
            midValue < value -> lo = mid + 1
            midValue > value -> hi = mid - 1
            else -> return mid
        }
    }
    return lo.inv()
}

/**
 * These arrays have length zero and hold nothing to modify, so they can be shared.
 */
@JvmField
val EMPTY_OBJECTS: Array<out Any?> = Array<Any?>(0) { null }

@JvmField
val EMPTY_INTS: IntArray = IntArray(0)

@JvmField
val EMPTY_LONGS: LongArray = LongArray(0)
