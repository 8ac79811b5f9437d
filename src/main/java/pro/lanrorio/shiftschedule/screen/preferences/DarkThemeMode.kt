/*
 * Pairs each theme choice with an AppCompatDelegate night-mode constant and a label resource. The
 * settings list stores the constant's name and shows its label, so renaming a constant changes the
 * stored value.
 */
package pro.lanrorio.shiftschedule.screen.preferences

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES
import pro.lanrorio.shiftschedule.R

enum class DarkThemeMode(
    val mode: Int,
    @StringRes val stringRes: Int
) {
    FollowSystem(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, R.string.mode_night_follow_system),
    LightTheme(MODE_NIGHT_NO, R.string.mode_night_no),
    DarkTheme(MODE_NIGHT_YES, R.string.mode_night_yes),
    ModeNightAutoBattery(MODE_NIGHT_AUTO_BATTERY, R.string.mode_night_auto_battery)
}
