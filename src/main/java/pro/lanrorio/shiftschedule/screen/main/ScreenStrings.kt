/*
 * Resolves the onboarding title and summary from string resources on each call, using the context
 * the caller passes.
 */
package pro.lanrorio.shiftschedule.screen.main

import android.content.Context
import pro.lanrorio.shiftschedule.R

class ScreenStrings() {
    fun getTitle(appContext: Context): String = appContext.getString(R.string.title_onboarding)
    fun getSummary(appContext: Context): String = appContext.getString(R.string.summary_onboarding)
}
