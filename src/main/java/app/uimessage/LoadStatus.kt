/*
 * Three loading events: started, finished, or failed carrying its error.
 */
package app.uimessage

sealed class LoadStatus {
    object Started : LoadStatus()
    object Finished : LoadStatus()
    class Failed(val error: Throwable) : LoadStatus()
}
