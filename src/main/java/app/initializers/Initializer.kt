/*
 * Contract for a startup step that receives the App to initialize.
 */
package app.initializers

import pro.lanrorio.shiftschedule.app.App

interface Initializer {
    fun initialize(app: App)
}
