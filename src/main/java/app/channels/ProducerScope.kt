package app.channels

import kotlinx.coroutines.CoroutineScope

/**
 * The producer body is both a coroutine scope and the sending side of the channel it produces.
 */
interface ProducerScope<in E> : CoroutineScope, SendChannel<E> {
    /**
     * Returns a [SendChannel] to send elements to the channel this scope is producing the elements for.
     */
    public fun asChannel(): SendChannel<E>
}
