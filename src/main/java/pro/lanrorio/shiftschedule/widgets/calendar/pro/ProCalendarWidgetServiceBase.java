/*
 * Injects the widget update service's dependencies when it is created: onCreate calls
 * injectService before UpdateWidgetService.onCreate, and injectService asks the component held by
 * a ServiceComponentManager to inject this object as a ProCalendarWidgetService. componentManager
 * builds that manager on first use, once per instance.
 */
package pro.lanrorio.shiftschedule.widgets.calendar.pro;

import app.widget.UpdateWidgetService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

public abstract class ProCalendarWidgetServiceBase extends UpdateWidgetService implements dagger.hilt.internal.GeneratedComponentManagerHolder {
  /**
   * Volatile so the unlocked null check in componentManager never returns a half-published
   * manager.
   */
  private volatile ServiceComponentManager component;
  private final Object lock;
  private boolean injected;

  ProCalendarWidgetServiceBase() {
    this.lock = new Object();
    this.injected = false;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    this.injectService();
    super.onCreate();
  }

  public final ServiceComponentManager componentManager() {
    if (this.component == null) {
      synchronized (this.lock) {
        if (this.component == null) {
          this.component = this.createComponent();
        }
      }
    }

    return this.component;
  }

  protected ServiceComponentManager createComponent() {
    return new ServiceComponentManager(this);
  }

  protected void injectService() {
    if (!this.injected) {
      // Set before the injection call, so a throwing injection is not retried.
      this.injected = true;
      ((ProCalendarWidgetServiceInjector) this.generatedComponent()).injectService((ProCalendarWidgetService) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }

  }
}
