/*
 * Extends Job with h, which takes a Throwable, and k, which takes nothing.
 */
package X9

interface z_2 : kotlinx.coroutines.Job {

    fun h(exception: Throwable): Boolean

    fun k(): Boolean
}
