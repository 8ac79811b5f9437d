// probeCoroutineCreated and TimeoutCancellationException.coroutine are not public API
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutines

import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.unboxState
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.TimeoutCancellationException

/**
 * Starts this coroutine without dispatching, inside the thread context of [completion].
 * Unless it suspends, its result or failure is passed to [completion] right away.
 */
@Suppress("UNCHECKED_CAST")
fun <R, T> (suspend (R) -> T).startUndispatchedOrReturn(receiver: R, completion: Continuation<T>) {
    // cont is used both to start the block and to pass on its result.
    val cont = probeCoroutineCreated(completion)
    val result: Any? = try {
        val context = completion.context
        // completion's thread context is set only for the part that runs synchronously here. The
        // finally block restores it even if the block throws.
        val countOrElement = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, cont)
        } finally {
            restoreThreadContext(context, countOrElement)
        }
    } catch (e: Throwable) {
        // A synchronous failure goes to cont, not the caller. Returning here keeps cont from being
        // resumed a second time.
        cont.resumeWith(Result.failure(e))
        return
    }

    // On COROUTINE_SUSPENDED the block resumes cont itself later, so resuming here would complete
    // it twice.
    if ((result !== COROUTINE_SUSPENDED)) cont.resumeWith (Result.success(result as T))
}

/**
 * Runs [block] undispatched on this coroutine and returns its unboxed result, or
 * [COROUTINE_SUSPENDED] while the coroutine has not completed yet.
 */
fun <T, R> AbstractCoroutine<T>.startUndispatchedAndAwait(
    receiver: R,
    block: suspend (R) -> T
): Any? {
    val completed: Any? = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        // A thrown exception is wrapped so it takes the same completion path as a normal result.
        CompletedExceptionally(e)
    }
    return if (completed === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED
    else {
        var state = makeCompletingOnce(completed)
        // On COMPLETING_RETRY nothing is returned yet, and the caller suspends.
        if (state === COMPLETING_WAITING_CHILDREN) {
             COROUTINE_SUSPENDED
        }else
        if (state is CompletedExceptionally) throw (state as CompletedExceptionally).cause
        else state.unboxState()
    }
}

/**
 * Works like [startUndispatchedAndAwait], except that a [TimeoutCancellationException] raised for
 * this coroutine is not rethrown: the block's own result is returned, or its own failure thrown.
 */
fun <T, R> AbstractCoroutine<T>.startUndispatchedIgnoringTimeout(
    receiver: R,
    block: suspend (R) -> T
): Any? {
    val result: Any? = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    return when
    {
        result === COROUTINE_SUSPENDED-> COROUTINE_SUSPENDED
        else->{
            val state = makeCompletingOnce(result)
            when {
                state === COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED
                state is CompletedExceptionally -> {
                    val cause = state.cause
                    // Only a timeout raised for this very coroutine is ignored. A timeout from any
                    // other coroutine is rethrown.
                    if (cause is TimeoutCancellationException && cause.coroutine === this) {
                        // The block's own outcome wins: its exception is rethrown, otherwise its
                        // raw result is returned.
                        if (result is CompletedExceptionally) throw result.cause else result
                    } else {
                        throw cause
                    }
                }
                else -> state.unboxState()
            }
    }

    }
}
