/*
 * Binds Flow and LiveData observation to an activity or fragment view lifecycle, and sets LiveData
 * values through a MutableLiveData cast.
 */
package app.common.ext

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

public fun <T> AppCompatActivity.collectInActivity(
    flow: Flow<T>,
    block: suspend (T) -> Unit
) {
    lifecycleScope.launch {
        // Collection pauses below STARTED and restarts later; collectLatest cancels an unfinished
        // block once a newer value arrives.
        flow.flowWithLifecycle(
            lifecycle = lifecycle
        ).collectLatest { block(it) }
    }
}

public fun <T> Fragment.collectInFragment(
    flow: Flow<T>,
    block: suspend (T) -> Unit
) {
    // The view lifecycle ends collection at onDestroyView; calling this before the view exists
    // throws.
    viewLifecycleOwner.lifecycleScope.launch {
        flow.flowWithLifecycle(
            lifecycle = viewLifecycleOwner.lifecycle
        ).collectLatest { block(it) }
    }
}

public fun <T, L : LiveData<T>> AppCompatActivity.observeLiveDataInActivity(
    liveData: L,
    body: (T) -> Unit
) {
    liveData.observe(this, Observer(body))
}

/**
 * launchWhenStarted suspends, rather than cancels, collection below STARTED; the empty let
 * discards the Job so the function returns Unit.
 */
public fun <T, L : Flow<T>> AppCompatActivity.observeFlowInActivity(
    flow: Flow<T>,
    body: (T) -> Unit
): Unit = lifecycleScope.launchWhenStarted {
    // collection bound to the activity lifecycle
    flow.collect { body(it) }
}.let {  }

public fun <T, L : LiveData<T>> Fragment.observeLiveDataInFragment(
    liveData: L,
    body: (T) -> Unit
) {
    liveData.observe(viewLifecycleOwner, Observer(body))
}

/**
 * The cast fails unless the receiver is a MutableLiveData; postValue may run off the main thread.
 */
public fun <T> LiveData<T>.postLiveValue(value: T) {
    return (this as MutableLiveData<T>).postValue(value)
}

/**
 * setValue needs the main thread and dispatches at once.
 */
public fun <T> LiveData<T>.setLiveValue(value: T) {
    return (this as MutableLiveData<T>).setValue(value)
}
