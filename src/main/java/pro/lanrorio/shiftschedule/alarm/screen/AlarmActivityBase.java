package pro.lanrorio.shiftschedule.alarm.screen;

import C7.h_2;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

public abstract class AlarmActivityBase extends AppCompatActivity implements F7.c_2 {
  private h_2 componentManagerHolder;

  private volatile C7.a_2 componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  /**
   * The listener is registered in the constructor, before any context is attached, so injection
   * runs during super.onCreate.
   */
  AlarmActivityBase() {
    registerContextListener();
  }

  // Injection runs as soon as the activity has a context.
  private void registerContextListener() {
    addOnContextAvailableListener(new e.b_2() {
      @Override
      public void a(Context context) {
        inject();
      }
    });
  }

  /**
   * Only an application implementing F7.b_2 gets a holder. Otherwise componentManagerHolder stays
   * null, and onDestroy skips it.
   */
  private void injectIfNeeded() {
    if (getApplication() instanceof F7.b_2) {
      componentManagerHolder = getComponentManager().b();
      if (componentManagerHolder.b()) {
        componentManagerHolder.c(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final Object E() {
    return getComponentManager().E();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory rather than replacing it.
    return B7.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Same double-checked locking as the service base: one manager per activity.
   */
  public final C7.a_2 getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected C7.a_2 createComponentManager() {
    return new C7.a_2(this);
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((AlarmActivityInjector) E()).inject((AlarmActivity) F7.e_2.a(this));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, so fields have already been injected by the context listener.
    injectIfNeeded();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Null when no F7.b_2 application was found, or when onCreate never ran.
    if (componentManagerHolder != null) {
      componentManagerHolder.a();
    }
  }
}
