/*
 * Static setters that write dependencies straight into MivoLioWidgetSetupActivity's fields,
 * assigning each argument with no checks, so a null is stored just as given.
 */
package pro.lanrorio.shiftschedule.widgets.week.compare;

import kotlinx.coroutines.flow.Flow;

import analytics2.Analytics;

import java.util.List;

import kotlin.Pair;

import pro.lanrorio.shiftschedule.data.schedule.Schedule;
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences;

public final class MivoLioWidgetSetupActivityInjections {
  public static void setScheduleRepository(MivoLioWidgetSetupActivity activity, Analytics analytic) {
    activity.analytic = analytic;
  }

  /**
   * The Flow of schedule and name pairs is stored as is; nothing is collected here.
   */
  public static void setRefreshHandler(MivoLioWidgetSetupActivity activity, Flow<List<Pair<Schedule, String>>> compareFlow) {
    activity.compareFlow = compareFlow;
  }

  public static void setPreferences(MivoLioWidgetSetupActivity activity, AppPreferences appPreferences) {
    // The AppPreferences instance itself is stored, not a provider wrapper, so every later read of
    // the field sees this one object.
    activity.preferences = appPreferences;
  }
}
