/*
 * Creates a new AppDispatchers instance on each call.
 */
package app.di2

import app.common2.AppDispatchers

class DispatcherProvider {
    fun createDefaultDispatchers(): AppDispatchers {
        return AppDispatchers()
    }
}
