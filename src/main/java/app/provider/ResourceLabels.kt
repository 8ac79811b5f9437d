/*
 * Looks up UI labels from string resources through the Context passed to each call. Every method
 * is a single getString call with no caching, so the text follows that context's resources and
 * current configuration.
 */
package app.provider

import android.content.Context
import pro.lanrorio.shiftschedule.R

class ResourceLabels {

    /** Returns shift label */
    fun getShiftLabel(appContext: Context): String = appContext.getString(R.string.shift_label)

    /** Returns team label */
    fun getTeamLabel(appContext: Context): String = appContext.getString(R.string.team_label)
    fun getCancelLabel(appContext: Context): String = appContext.getString(R.string.cancel_label)
  fun getSaveLabel(appContext: Context): String = appContext.getString(R.string.save_label)
    fun getDeleteLabel(appContext: Context): String = appContext.getString(R.string.delete_label )
    fun getEditLabel(appContext: Context): String = appContext.getString(R.string.edit_label)
    fun getAddLabel(appContext: Context): String = appContext.getString(R.string.add_label)

    /**
     * The today label reuses the go-today button's content description string, not a separate
     * label resource.
     */
    fun getTodayLabel(appContext: Context): String = appContext.getString(R.string.content_description_button_go_today )
    fun getNextLabel(appContext: Context): String = appContext.getString(R.string.next_label)
    fun getPreviousLabel(appContext: Context): String = appContext.getString(R.string.previous_label)
}
