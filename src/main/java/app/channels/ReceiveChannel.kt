package app.channels

import kotlinx.coroutines.channels.ChannelIterator
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.selects.SelectClause1
import java.util.concurrent.CancellationException

// ------------------------------ RECEIVERS ------------------------------

/**
 * Interface for receiving channels that can be used in `select` invocation.
 */
public interface ReceiveChannel<out E> {
    /**
     * Retrieves and removes an element from this channel, wrapped in a [ChannelResult].
     */
    public suspend fun receiveCatching(): ChannelResult<E>

    /**
     * Cancels this channel with an optional [cause].
     */
    public fun cancel(cause: CancellationException? = null)

    /**
     * Retrieves and removes an element from this channel.
     */
    public suspend fun receive(): E

    /**
     * Select clause for [receiveCatching].
     */
    public val onReceiveCatching: SelectClause1<ChannelResult<E>>

    /**
     * Retrieves an element, removing it from the channel, without suspending.
     */
    public fun tryReceive(): Any?

    /**
     * Returns an iterator over this channel.
     */
    public operator fun iterator(): ChannelIterator<E>
}
