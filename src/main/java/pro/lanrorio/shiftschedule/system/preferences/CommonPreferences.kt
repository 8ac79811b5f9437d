/*
 * Kotpref-backed boolean flags and strings; Kotpref is initialized with the app in init before any
 * property is read.
 */
package pro.lanrorio.shiftschedule.system.preferences

import com.chibatching.kotpref.Kotpref
import com.chibatching.kotpref.KotprefModel
import pro.lanrorio.shiftschedule.App

class CommonPreferences(private val app: App) : KotprefModel() {

    init {
        Kotpref.init(app)
    }

    var alreadyWasSignedIn by booleanPref()

    var introShown by booleanPref()

    var signInDialogShown by booleanPref()

    var selreTia: String by stringPref()

    var selreTiaInviteBy: String by stringPref()

}
