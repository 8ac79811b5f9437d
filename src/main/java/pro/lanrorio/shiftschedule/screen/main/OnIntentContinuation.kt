/*
 * Picks a bundle from the intent's deep link or extras, stores its invitedBy and scheduleId
 * strings, then restores the model unless checkImport returns true.
 */
package pro.lanrorio.shiftschedule.screen.main

import android.content.Intent
import android.os.Bundle

internal suspend fun onIntentContinuation(
  intent: Intent,
  model: MainViewModel
) {
  suspend fun applyImport(bundle: Bundle?) {
    // A null bundle or a missing key stores an empty string.
    model.commonPreferences.get().selreTiaInviteBy(bundle?.getString("invitedBy") ?: "")
    model.commonPreferences.get().importedSchedule(bundle?.getString("scheduleId") ?: "")
    model.checkImport().let { isImported ->
      if (isImported) {
        return
      } else {
        bundle?.let {
          model.restoreFromBundle(it)
        }
      }
    }
  }

  intent.data
    .let {
      if (it == null) {
        intent.extras
      } else {
        val bundle = model.deepLinkProcessor.process(it)
        // If the processor returns null, the intent's extras are used.
        return@let bundle ?: intent.extras
      }
    }.let {
      applyImport(it)
    }

}
