package app.ui2

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A lifecycle-aware observable that sends only new updates after subscription.
 *
 * This LiveData only calls the observer if there's an explicit call to setValue().
 *
 * Note that only one observer is going to be notified of changes.
 */
@StabilityInferred(parameters = 0)
class SingleLiveEvent<T> : MutableLiveData<T>() {
    
    companion object {
        private const val TAG = "SingleLiveEvent"
    }
    
    /**
     * True from a setValue call until the first observer callback consumes that value.
     */
    private val pending = AtomicBoolean(false)
    
    override fun observe(
        owner: LifecycleOwner,
        observer: Observer<in T>
    ) {
        // A second observer is still registered, but pending is shared, so only the first callback
        // to run gets each value.
        if (hasActiveObservers()) {
            Timber.tag(TAG)
                .w( "Multiple observers registered but only one will be notified of changes.")
        }
        
        // Deliver a value only once per setValue()
        super.observe(owner, ObserverAdapter(its = { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        }))
    }
    
    /**
     * The flag must be set before super.setValue, or a synchronous dispatch would find it false
     * and drop the value.
     */
    override fun setValue(t: T?) {
        pending.set(true)
        super.setValue(t)
    }
}
