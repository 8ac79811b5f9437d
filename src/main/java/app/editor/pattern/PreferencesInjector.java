/*
 * Assigns the given AppPreferences directly to a ShiftListFragment's appPreferences field.
 */
package app.editor.pattern;

import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences;

/**
 * Injector for Preferences
 */
public final class PreferencesInjector {

    public static void injectPreferences(ShiftListFragment target, AppPreferences value) {
        target.appPreferences = value;
    }
}
