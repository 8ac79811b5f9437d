/*
 * Holds one flag for the whole process, shared through the returned AtomicBoolean.
 */
package base

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Process-wide once-flag: the database's persistence may be enabled only once per process.
 */
object LoggingGuard {
    private val enabled = AtomicBoolean(false)

    @JvmStatic
    fun enabled(): AtomicBoolean = enabled
}
