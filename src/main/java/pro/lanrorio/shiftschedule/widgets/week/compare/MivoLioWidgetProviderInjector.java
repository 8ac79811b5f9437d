package pro.lanrorio.shiftschedule.widgets.week.compare;

/**
 * The object dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager.generatedComponent(context) returns must implement this, or the cast throws.
 */
public interface MivoLioWidgetProviderInjector {
  void injectProvider(MivoLioWidgetProvider provider);
}
