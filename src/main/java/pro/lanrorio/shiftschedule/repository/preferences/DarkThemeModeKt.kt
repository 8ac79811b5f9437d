/*
 * Maps theme and shift decoration enums to the values the UI needs: the AppCompatDelegate
 * night-mode constant to apply, and the string resource that labels each option. Each when is an
 * expression with no else branch, so adding an enum constant stops compilation until it is mapped
 * here.
 */
package pro.lanrorio.shiftschedule.repository.preferences

import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES
import calendar.ShiftDecorMode
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.DarkThemeMode

/**
 * Returns one of the AppCompatDelegate night-mode constants; for example, DarkTheme yields
 * MODE_NIGHT_YES and FollowSystem yields MODE_NIGHT_FOLLOW_SYSTEM.
 */
val DarkThemeMode.mode: Int
    get() = when (this) {
        DarkThemeMode.FollowSystem -> MODE_NIGHT_FOLLOW_SYSTEM
        DarkThemeMode.LightTheme -> MODE_NIGHT_NO
        DarkThemeMode.DarkTheme -> MODE_NIGHT_YES
        DarkThemeMode.ModeNightAutoBattery -> MODE_NIGHT_AUTO_BATTERY
    }

/**
 * Returns a resource id rather than text, so callers resolve it through a Context or Resources to
 * get the label.
 */
val DarkThemeMode.stringRes: Int
    get() = when (this) {
        DarkThemeMode.FollowSystem -> R.string.mode_night_follow_system
        DarkThemeMode.LightTheme -> R.string.mode_night_no
        DarkThemeMode.DarkTheme -> R.string.mode_night_yes
        DarkThemeMode.ModeNightAutoBattery -> R.string.mode_night_auto_battery
    }

/**
 * Label resource for each shift decoration, shown in settings.
 */
val ShiftDecorMode.stringRes: Int
    get() = when (this) {
        ShiftDecorMode.SHIFT_DECOR_NONE -> R.string.shift_decor_none
        ShiftDecorMode.SHIFT_DECOR_SOLID -> R.string.shift_decor_solid
        ShiftDecorMode.SHIFT_DECOR_GRADIENT -> R.string.shift_decor_gradient
        ShiftDecorMode.SHIFT_DECOR_GRADIENT_2 -> R.string.shift_decor_gradient_2
        ShiftDecorMode.SHIFT_DECOR_ROUND -> R.string.shift_decor_round
        ShiftDecorMode.SHIFT_DECOR_ROUND_GRADIENT -> R.string.shift_decor_round_gradient
        ShiftDecorMode.SHIFT_DECOR_WORK_ORG_STYLE -> R.string.shift_decor_work_org_style
    }
