/*
 * Lists the alarm screen layouts, each carrying the string resource used to label it.
 */
package pro.lanrorio.shiftschedule.data

import androidx.annotation.StringRes
import pro.lanrorio.shiftschedule.R

enum class AlarmScreenSkin(@param:StringRes val stringRes: Int) {
    SWIPING(R.string.alarm_skin_swiping),

    BIG_SNOOZE(R.string.alarm_skin_big_snooze),

    BIG_DISMISS(R.string.alarm_skin_big_dismiss),
}
