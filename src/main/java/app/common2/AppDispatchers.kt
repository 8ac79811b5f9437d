/*
 * Groups the IO, Default and Main coroutine dispatchers into one holder whose constructor defaults
 * to the standard kotlinx ones; ioDispatcher, defaultDispatcher and mainDispatcher return those
 * same three instances.
 */
package app.common2

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class AppDispatchers(
    /** blocking IO. */
    val io: CoroutineDispatcher = Dispatchers.IO,
    /** CPU-задачи. */
    val default: CoroutineDispatcher = Dispatchers.Default,
    /** MainThread. */
    val main: CoroutineDispatcher = Dispatchers.Main
) {
    /** blocking IO. */
    val ioDispatcher: CoroutineDispatcher = io
    /** CPU-задачи. */
    val defaultDispatcher: CoroutineDispatcher = default
    /** MainThread. */
    val mainDispatcher: CoroutineDispatcher = main
}
