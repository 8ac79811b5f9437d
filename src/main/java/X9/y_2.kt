/*
 * Factory a builds an x_2 whose init hands the optional parent to p0; c routes a Result to V or h.
 */
@file:JvmName("y_2")

package X9


private class x_2<T>(parent: x0_2?) : E0_2(true), w_2<T> {

    init {
        p0(parent)
    }

    override fun f0(): Boolean = true

    override fun V(value: T): Boolean = w0(value)

    override fun h(exception: Throwable): Boolean = w0(B_2(exception))

    override suspend fun n0(): T = C() as T

    override fun p(): T = X() as T
}

fun <T> a(parent: x0_2? = null): w_2<T> = x_2<T>(parent)

/**
 * Success goes to V with its value, failure goes to h with its exception.
 */
fun <T> w_2<T>.c(result: Result<T>): Boolean = when (val e = result.exceptionOrNull()) {
    null -> V(result.getOrNull() as T)
    else -> h(e)
}
