/*
 * Reports a feature switch whose isEnabled always returns true.
 */
package pro.lanrorio.shiftschedule.screen.main;

public final class FeatureToggle {
    public static boolean isEnabled() {
        return true;
    }
}
