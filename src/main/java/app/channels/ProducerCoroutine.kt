/*
 * Runs a producer block and ties the channel's closing to the coroutine's end: normal completion
 * closes it plainly, and cancellation closes it with the cause.
 */
package app.channels

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException

@OptIn(InternalCoroutinesApi::class)
internal class ProducerCoroutine<E>(
    parentContext: CoroutineContext,
    channel: Channel<E>
) : AbstractChannelCoroutine<E>(parentContext, channel, initParentJob = true, active = true), ProducerScope<E> {

    override val isActive: Boolean
        get() = super.isActive

    // 关闭下游 Channel（当协程完成时）
    override fun onCompleted(value: Unit) {
        channel.close() // 正常完成时关闭
    }

    override fun onCancelled(cause: Throwable, handled: Boolean) {
        val processed = channel.close(cause) // 以异常关闭 Channel
        // If the close did not take the cause and no one handled it, the error is reported to the
        // context.
        if (!processed && !handled) {
            handleCoroutineException(context, cause) // 错误未处理则交给上下文的异常处理器
        }
    }
}
