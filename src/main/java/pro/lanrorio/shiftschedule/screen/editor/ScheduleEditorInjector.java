/*
 * Static member-injection helper that stores the given Analytics provider in a
 * ScheduleEditorActivity's analyticsProvider field.
 */
package pro.lanrorio.shiftschedule.screen.editor;

import analytics2.Analytics;

import javax.inject.Provider;

public final class ScheduleEditorInjector {
  public static void injectDatabaseProvider(ScheduleEditorActivity instance,
      Provider<Analytics> analyticsProvider) {
    instance.analyticsProvider = analyticsProvider;
  }
}
