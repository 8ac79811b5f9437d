/*
 * Runs every Initializer in the injected set against the app, resolving the set only when first
 * needed.
 */
package app.initializers

import dagger.Lazy
import pro.lanrorio.shiftschedule.app.App

class AppInitializers(
    private val initializers: Lazy<Set<@JvmSuppressWildcards Initializer>>,
) {

    fun initializeAll(application: App) {
        initializers.get().forEach {
            it.initialize(application)
        }
    }

}
