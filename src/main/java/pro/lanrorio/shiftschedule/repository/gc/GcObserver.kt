/*
 * Content observer that delivers its callbacks on its own started HandlerThread; owners call
 * onCleared after unregistering it to stop that thread.
 */
package pro.lanrorio.shiftschedule.repository.gc

import android.database.ContentObserver
import android.os.Handler
import android.os.HandlerThread

internal open class GcObserver private constructor(
    val handlerThread: HandlerThread
) : ContentObserver(Handler(handlerThread.looper)) {

    /**
     * The thread is started before its looper is handed to Handler.
     */
    constructor() : this(createHandler())

    fun onCleared() {
        handlerThread.quitSafely()
    }

    companion object {
        private fun createHandler(): HandlerThread {
            val handlerThread = HandlerThread("GcObserverThread")
            handlerThread.start()
            return handlerThread
        }
    }

}
