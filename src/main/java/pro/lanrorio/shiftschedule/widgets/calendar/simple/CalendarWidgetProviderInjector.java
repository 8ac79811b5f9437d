package pro.lanrorio.shiftschedule.widgets.calendar.simple;

/**
 * The object dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager.generatedComponent(context) returns must implement this, or the cast throws.
 */
public interface CalendarWidgetProviderInjector {
  void injectProvider(CalendarWidgetProvider provider);
}
