/*
 * Coroutine dispatcher that hands every block to the shared Scheduler instance under the default
 * task context. It passes true only from dispatchYield and false from dispatch.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.tasks

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.internal.checkParallelism

/** Диспетчер, который передаёт все задачи общему планировщику с контекстом [SchedulerConstants.defaultTaskContext]. */
internal object SchedulerDispatcher : CoroutineDispatcher() {

  override fun dispatch(context: kotlin.coroutines.CoroutineContext, block: Runnable) = Scheduler.instance.schedule(block, SchedulerConstants.defaultTaskContext, false)

  override fun dispatchYield(context: kotlin.coroutines.CoroutineContext, block: Runnable) = Scheduler.instance.schedule(block, SchedulerConstants.defaultTaskContext, true)

  override fun limitedParallelism(parallelism: Int): CoroutineDispatcher {
    parallelism.checkParallelism()
    // At or above maxParallelism a limit changes nothing, so the same dispatcher is returned;
    // smaller values get the library's limited view once checkParallelism has accepted them.
    if (parallelism >= SchedulerConstants.maxParallelism)
      return this
    return super.limitedParallelism(parallelism)
  }
}
