package pro.lanrorio.shiftschedule.widgets.week.compare;

/**
 * The object C7.e_2.a(context) returns must implement this, or the cast throws.
 */
public interface MivoLioWidgetProviderInjector {
  void injectProvider(MivoLioWidgetProvider provider);
}
