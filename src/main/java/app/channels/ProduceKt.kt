/*
 * Builds a producer: produceImpl creates a Channel and wraps it in a ProducerCoroutine, which is
 * both the block's ProducerScope and the returned ReceiveChannel, then starts the block.
 * awaitClose lets the block suspend until the channel closes and then run its cleanup.
 */
package app.channels

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.suspendCancellableCoroutine

public suspend fun <E> ProducerScope<E>.awaitClose(
    block: () -> Unit
) {
    // 1) 要求在生产者协程上下文中调用
    check(kotlin.coroutines.coroutineContext[Job] === this) {
        "awaitClose() can only be invoked from the producer context"
    }

    try {
        // 2) 挂起，直到 channel 被关闭或被取消
        suspendCancellableCoroutine<Unit> { cont ->
            // 注册关闭回调：一旦 channel 关闭（或取消），就释放协程
            invokeOnClose {
                // The close cause passed to the handler is ignored, so a plain close and a close
                // with an exception both just resume.
                cont.resume(Unit)
            }
        }
    } catch (e: Throwable) {
        // 4) 若挂起过程中抛异常（无论是正常取消还是真正的异常），都先执行 block，
        //    再将异常重新抛出，让协程取消/异常处理机制继续传播
        block()
        throw e
    }
    // 3) 当挂起正常结束后，执行清理逻辑 block
    block()
}

/**
 * Fixes suspend-on-overflow, default start and no completion handler, and passes capacity straight
 * to Channel.
 */
public fun <E> CoroutineScope.produce(
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = 0,
    block: suspend ProducerScope<E>.() -> Unit
): ReceiveChannel<E> =
    produceImpl(
        context, capacity,
        onBufferOverflow = BufferOverflow.SUSPEND,
        start = CoroutineStart.DEFAULT,
        onCompletion = null,
        block = block
    )

internal fun <E> CoroutineScope.produceImpl(
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = 0,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    onCompletion: ((Throwable?) -> Unit)? = null,
    block: suspend ProducerScope<E>.() -> Unit
): ReceiveChannel<E> {
    val channel = Channel<E>(capacity, onBufferOverflow)
    val newContext = newCoroutineContext(context)
    // This coroutine object is what the caller gets back as the ReceiveChannel.
    val coroutine = ProducerCoroutine(newContext, channel)
    if (onCompletion != null) {
        coroutine.invokeOnCompletion(onCompletion)
    }
    // The coroutine is passed as the receiver, so the block runs with it as its ProducerScope.
    coroutine.start(start, coroutine, block)
    return coroutine
}
