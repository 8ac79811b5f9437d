/*
 * Service base that builds a Hilt ServiceComponentManager on demand and uses its component to
 * inject WeekWidgetService before UpdateWidgetService's onCreate runs.
 */
package pro.lanrorio.shiftschedule.widgets.week.one;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import app.widget.UpdateWidgetService;

public abstract class BaseWeekWidgetService extends UpdateWidgetService implements
    GeneratedComponentManagerHolder {
  /**
   * componentManager() creates this lazily under the lock; it is volatile so the double check sees
   * a fully built manager.
   */
  private volatile ServiceComponentManager componentManager;

  private final Object lock = new Object();

  private boolean injected = false;

  BaseWeekWidgetService() {
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    // Injects before super.onCreate, so the subclass fields are ready when the parent's start-up
    // code runs.
    inject();
    super.onCreate();
  }

  public final ServiceComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (lock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      // The flag is set before injecting, so a second call does nothing; the cast requires this
      // instance to be a WeekWidgetService.
      injected = true;
      ((WeekWidgetServiceInjector) generatedComponent())
          .inject((WeekWidgetService) UnsafeCasts.unsafeCast(this));
    }
  }
}
