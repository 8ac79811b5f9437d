/*
 * Gives a Service a lazily created Hilt ServiceComponentManager, and uses that manager's
 * component, cast to AlarmServiceInjector, to inject AlarmService once in onCreate before the
 * platform's onCreate runs. The injected flag makes any later injectIfNeeded call do nothing.
 */
package pro.lanrorio.shiftschedule.alarm.playing;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

import android.app.Service;

public abstract class AlarmServiceBase extends Service implements dagger.hilt.internal.GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  AlarmServiceBase() {
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public final ServiceComponentManager componentManager() {
    // Double-checked locking on the volatile field means racing threads create only one manager.
    if (componentManager == null) {
      synchronized (componentLock) {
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

  protected void injectIfNeeded() {
    if (!injected) {
      injected = true;
      ((AlarmServiceInjector) generatedComponent()).inject((AlarmService) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onCreate() {
    // Injection comes before super.onCreate, so the fields are set before the superclass onCreate
    // runs.
    injectIfNeeded();
    super.onCreate();
  }
}
