package pro.lanrorio.shiftschedule.widgets.calendar.pro;

/**
 * The object dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager.generatedComponent(context) returns must implement this, or the cast throws.
 */
public interface ProCalendarWidgetProviderInjector {
  void injectProvider(ProCalendarWidgetProvider provider);
}
