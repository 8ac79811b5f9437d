package pro.lanrorio.shiftschedule.widgets.week.compare;

public final class MivoLioWidgetServiceInjections {
  /**
   * Stores the u7.a_2 wrapper itself in the updater field.
   */
  public static void setRenderer(MivoLioWidgetService service, u7.a_2<MivoLioWidgetUpdater> updater) {
    service.updater = updater;
  }
}
