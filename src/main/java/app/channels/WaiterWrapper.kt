/*
 * Holds a Waiter in a field and labels it in toString output.
 */
package app.channels

import kotlinx.coroutines.Waiter

internal class WaiterWrapper(
    /**
     * Represents the carried [Waiter].
     */
    @JvmField
    val waiter: Waiter
) {
    override fun toString(): String = "WaiterEB($waiter)"
}
