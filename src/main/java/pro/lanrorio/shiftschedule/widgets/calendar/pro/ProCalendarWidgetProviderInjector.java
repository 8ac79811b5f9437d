package pro.lanrorio.shiftschedule.widgets.calendar.pro;

/**
 * The object C7.e_2.a(context) returns must implement this, or the cast throws.
 */
public interface ProCalendarWidgetProviderInjector {
  void injectProvider(ProCalendarWidgetProvider provider);
}
