package pro.lanrorio.shiftschedule.widgets.calendar.simple;

/**
 * The object C7.e_2.a(context) returns must implement this, or the cast throws.
 */
public interface CalendarWidgetProviderInjector {
  void injectProvider(CalendarWidgetProvider provider);
}
