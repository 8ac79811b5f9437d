/*
 * Funnels screen names from any caller into one shared flow, where a burst of names is debounced
 * so collectors see only the name that holds for 100 ms.
 */
package app.screentime

import android.util.Log
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce

@OptIn(FlowPreview::class)
object ScreenChangeEmitter {
    /**
     * With one buffer slot and DROP_OLDEST, a new name replaces an undelivered one, so tryEmit
     * returns true.
     */
    private val events =
        MutableSharedFlow<String>(
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
        )

    // Rapid screen switches collapse into the last screen name.
    val screenFlow: Flow<String> = events.debounce(100)

    fun emitScreenName(screenName: String) {
        val result = events.tryEmit(screenName)
        Log.d("ScreenChangeEmitter", "update: $screenName, result: $result")
    }
}
