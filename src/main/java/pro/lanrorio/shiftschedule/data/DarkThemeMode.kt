/*
 * Lists the ways the app can choose between light and dark themes.
 */
package pro.lanrorio.shiftschedule.data

enum class DarkThemeMode {
    FollowSystem, LightTheme, DarkTheme, ModeNightAutoBattery
}
