/*
 * A match test: NONE rejects everything, ALL accepts everything, and ByData accepts a value equal
 * to its data or contained in it when the data is a collection.
 */
package pro.lanrorio.shiftschedule.data.duration

sealed class Filter<out T> {
    object NONE : Filter<Nothing>()
    object ALL : Filter<Nothing>()
    data class ByData<out T>(val data: T) : Filter<T>()

    fun <T> filter(d: T): Boolean =
        when (this) {
            NONE -> false
            ALL -> true
            is ByData ->
                if (data is Collection<*>) data.contains(d) else data == d
        }
}
