package app.channels

import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.Waiter
import kotlinx.coroutines.internal.Segment

/**
 * Carries a receiver's continuation so that cancellation can be registered against the segment
 * cell it waits in.
 */
internal class ContinuationWaiter<E>(
    /**
     * The suspended continuation that waits for a [ChannelResult].
     */
    @JvmField
    val cont: CancellableContinuationImpl<ChannelResult<E>>,
) : Waiter {
    // Delegates to the carried continuation.
    override fun invokeOnCancellation(segment: Segment<*>, index: Int) {
        cont.invokeOnCancellation(segment, index)
    }
}
