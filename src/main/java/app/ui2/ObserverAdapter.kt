/*
 * Wraps a Kotlin function as a LiveData Observer; equals and hashCode follow the wrapped function,
 * so two adapters around the same function instance compare equal.
 */
package app.ui2

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverAdapter<T>(
    private val its: (T) -> Unit
) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) {
        its(value)
    }
    
    override fun getFunctionDelegate(): Function<*> = its
    
    override fun equals(other: Any?): Boolean {
        return if (other !is Observer<*> || other !is FunctionAdapter) false
        else getFunctionDelegate() == other.getFunctionDelegate()
    }
    
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
