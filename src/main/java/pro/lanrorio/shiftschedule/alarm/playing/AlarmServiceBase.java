package pro.lanrorio.shiftschedule.alarm.playing;

import C7.i_2;

import android.app.Service;

public abstract class AlarmServiceBase extends Service implements F7.c_2 {
  private volatile i_2 componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  AlarmServiceBase() {
  }

  @Override
  public final Object E() {
    return getComponentManager().E();
  }

  /**
   * Double-checked locking: volatile publication plus the lock mean only one manager is ever
   * created.
   */
  public final i_2 getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected i_2 createComponentManager() {
    return new i_2(this);
  }

  protected void injectIfNeeded() {
    // Repeat calls are no-ops, so fields are injected at most once.
    if (!injected) {
      injected = true;
      ((AlarmServiceInjector) E()).inject((AlarmService) F7.e_2.a(this));
    }
  }

  @Override
  public void onCreate() {
    // Injection precedes super.onCreate.
    injectIfNeeded();
    super.onCreate();
  }
}
