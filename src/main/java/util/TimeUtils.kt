package util

/**
 * Times of day in minutes since midnight.
 */
object TimeUtils {
    /**
     * Orders two times of day; an earlier time comes first.
     */
    fun compare(first: Int, second: Int): Int = first.compareTo(second)
}
