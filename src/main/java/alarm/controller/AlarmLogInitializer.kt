package alarm.controller

import android.content.Context
import logging.Logger

/**
 * Initializes logging with the given logger and tag
 */
interface AlarmLogInitializer {
    
    /**
     * Not suspending, so it runs on the caller's thread.
     */
    fun init(context: Context, logger: Logger, logTag: String)
    
}
