@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.tasks

import kotlinx.coroutines.classSimpleName
import kotlinx.coroutines.hexAddress

/**
 * Класс задачи, которая хранит [Runnable], который выполняется.
 *
 * @param block объект [Runnable], который надо выполнить
 * @param submissionTime время добавления задачи.
 * @param taskContext контекст, в котором задача выполняется.
 */
class RunnableTask(
  @JvmField val block: Runnable,
  submissionTime: Long,
  taskContext: WeekWidgetSetupActivityInjector
) : TaskBase(submissionTime, taskContext) {

  /**
   * afterTask runs in finally, so the context is notified even when the block throws.
   */
  override fun run() {
    try {
      block.run()
    } finally {
      taskContext.afterTask()
    }
  }

  /**
   * The block is shown by class name and hex address, because its own toString may be
   * uninformative.
   */
  override fun toString(): String {
    return "Task[" + block.classSimpleName + "@" + block.hexAddress + ", " + submissionTime + ", " + taskContext + "]"
  }
}
