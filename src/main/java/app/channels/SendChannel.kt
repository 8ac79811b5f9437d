package app.channels

/**
 * Interface for sending elements to a channel.
 */
public interface SendChannel<in E> {
    /**
     * Adds the specified element to this channel.
     */
    public suspend fun send(element: E)

    /**
     * Immediately adds the specified [element] to this channel if it is possible to do so.
     */
    public fun trySend(element: E): Any?

    /**
     * Registers a [handler] which is invoked once the channel is closed or cancelled.
     */
    public fun invokeOnClose(handler: (cause: Throwable?) -> Unit)

    /**
     * ProducerCoroutine reads false as the close not being processed and then may report the cause
     * itself.
     */
    public fun close(cause: Throwable? = null): Boolean

    public val isClosedForSend: Boolean
}
