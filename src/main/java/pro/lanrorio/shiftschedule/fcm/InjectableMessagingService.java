/*
 * Supplies the messaging service's dependencies before it starts. onCreate calls injectIfNeeded
 * ahead of super.onCreate. injectIfNeeded asks the lazily built component for a
 * FirebaseServiceInjector and passes this service to it, cast to AppFirebaseMessagingService.
 */
package pro.lanrorio.shiftschedule.fcm;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.internal.GeneratedComponentManager;

abstract public class InjectableMessagingService extends com.google.firebase.messaging.FirebaseMessagingService
             implements GeneratedComponentManager<Object> {
  /**
   * Volatile so the double-checked lock in getComponentManager hands other threads a fully built
   * manager.
   */
  private volatile ServiceComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Set to true before injecting, so a repeat call returns without injecting twice.
   */
  private boolean injected = false;

  /**
   * Package-private, so only classes in this package can subclass it.
   */
  InjectableMessagingService() {
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    injectIfNeeded();
    super.onCreate();
  }

  public final ServiceComponentManager getComponentManager() {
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
      FirebaseServiceInjector injector = (FirebaseServiceInjector) generatedComponent();
      AppFirebaseMessagingService appFirebaseMessagingService = (AppFirebaseMessagingService)
          UnsafeCasts.unsafeCast(this);
      injector.injectService(appFirebaseMessagingService);
    }
  }
}
