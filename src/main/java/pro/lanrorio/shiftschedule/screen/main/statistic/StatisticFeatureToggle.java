/*
 * Reports a statistic feature switch whose isEnabled always returns true.
 */
package pro.lanrorio.shiftschedule.screen.main.statistic;

public final class StatisticFeatureToggle {
    public static boolean isEnabled() {
        return true;
    }
}
