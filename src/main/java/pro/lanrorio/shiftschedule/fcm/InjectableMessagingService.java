package pro.lanrorio.shiftschedule.fcm;

import managers.ComponentManager;

import components.ComponentLookup;

import components.GeneratedComponent;

abstract public class InjectableMessagingService extends com.google.firebase.messaging.FirebaseMessagingService
             implements GeneratedComponent {
  private volatile ComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Plain field with no lock, so a second call on the same instance skips injection.
   */
  private boolean injected = false;

  InjectableMessagingService() {
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    // Injection comes before super.onCreate, so anything the superclass triggers already sees the
    // dependencies.
    injectIfNeeded();
    super.onCreate();
  }

  /**
   * Double-checked locking: the volatile field lets the unlocked read see a fully built manager,
   * and only one is ever created.
   */
  public final ComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ComponentManager createComponentManager() {
    return new ComponentManager(this);
  }

  protected void injectIfNeeded() {
    if (!injected) {
      // Set before injecting, so a failed cast or injection is not retried on a later call.
      injected = true;
      FirebaseServiceInjector injector = (FirebaseServiceInjector) generatedComponent();
      AppFirebaseMessagingService appFirebaseMessagingService = (AppFirebaseMessagingService)
          ComponentLookup.cast(this);
      injector.injectService(appFirebaseMessagingService);
    }
  }
}
