/*
 * fail always throws IllegalStateException; its Nothing type lets it end any expression or branch.
 */
package app.util.guard

import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.functions.Function0

object FailFast {

    fun fail(message: String = "should not be called"): Nothing {
        throw IllegalStateException(message)
    }

    private val cache = ConcurrentHashMap<Function0<*>, Any>()
}
