package pro.lanrorio.shiftschedule.widgets.week.compare;

public final class MivoLioWidgetServiceInjections {
  /**
   * Stores the javax.inject.Provider wrapper itself in the updater field.
   */
  public static void setRenderer(MivoLioWidgetService service, javax.inject.Provider<MivoLioWidgetUpdater> updater) {
    service.updater = updater;
  }
}
