/*
 * Static setters that each write one dependency of a PredefinedShiftListFragment into its field:
 * the preferences, the predefined-shift repository and the shift factory. Each stores the
 * reference as given, with no null check.
 */
package app.ui.hilt;

import pro.lanrorio.shiftschedule.data.factory.ShiftFactory;
import pro.lanrorio.shiftschedule.repository.predefinedshifts.PredefinedShiftsRepository;
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences;

public final class FragmentSetters {
    public static void setPreferences(PredefinedShiftListFragment instance, AppPreferences preferences) {
        instance.appPreferences = preferences;
    }

    public static void setPredefinedShifts(PredefinedShiftListFragment instance, PredefinedShiftsRepository predefinedShifts) {
        instance.predefinedShiftsRepository = predefinedShifts;
    }

    public static void setShiftFactory(PredefinedShiftListFragment instance, ShiftFactory shiftFactory) {
        instance.shiftFactory = shiftFactory;
    }
}
