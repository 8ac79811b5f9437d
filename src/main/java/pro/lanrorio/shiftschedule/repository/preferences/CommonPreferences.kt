/*
 * Kotpref-backed app preferences; Kotpref is initialised in the constructor, so the properties can
 * be used at once.
 */
package pro.lanrorio.shiftschedule.repository.preferences

import android.content.Context
import com.chibatching.kotpref.Kotpref
import com.chibatching.kotpref.KotprefModel

class CommonPreferences(val app: Context) : KotprefModel() {

  init {
    Kotpref.init(app)
  }

  /**
   * Reads false until first set.
   */
  var introShown by booleanPref(false)

  var importedSchedule by stringPref()
  var selreTiaInviteBy by stringPref()
}
