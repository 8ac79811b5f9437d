@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package coroutines

import kotlinx.coroutines.internal.resumeCancellableWith
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

/**
 * Resumes completion first so whoever waits on it sees the failure, then rethrows so the caller
 * sees it too.
 */
private fun resumeWithException(
    completion: Continuation<*>,
    e: Throwable
) {
    completion.resumeWith(Result.failure(e))
    throw e
}


/**
 * Starts this coroutine in cancellable mode through its dispatcher. If starting fails,
 * [completion] is resumed with the failure and the exception is rethrown.
 */
fun <R, T> (suspend (R) -> T).startCoroutineCancellable(
    receiver: R, completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) =
    try {
        // intercepted() wraps the new coroutine in its dispatcher's continuation, so even the
        // first step runs through the dispatcher.
        createCoroutineUnintercepted(receiver, completion).intercepted()
            .resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        resumeWithException(completion, e)
    }

/**
 * Resumes this continuation in cancellable mode through its dispatcher. If that fails,
 * [fatalCompletion] is resumed with the failure and the exception is rethrown.
 */
fun Continuation<Unit>.resumeCoroutineUnit(fatalCompletion: Continuation<*>) =
    try {
        intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        resumeWithException(fatalCompletion, e)
    }
