/*
 * injectService's cast throws unless the service component implements this.
 */
package pro.lanrorio.shiftschedule.widgets.week.compare;

public interface MivoLioWidgetServiceInjector {
  void injectService(MivoLioWidgetService service);
}
