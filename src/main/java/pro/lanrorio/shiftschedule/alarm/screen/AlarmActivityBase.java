/*
 * Gives an AppCompatActivity a lazily created Hilt ActivityComponentManager, and injects
 * AlarmActivity once from a context-available listener by casting the component to
 * AlarmActivityInjector. After super.onCreate, it obtains a SavedStateHandleHolder from the
 * manager and seeds it with default view-model creation extras when the holder is invalid. It
 * clears that holder after super.onDestroy. View-model factories come from Hilt's activity
 * factory, built around the superclass default.
 */
package pro.lanrorio.shiftschedule.alarm.screen;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

public abstract class AlarmActivityBase extends AppCompatActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {
  /**
   * The holder is obtained in injectIfNeeded, and onDestroy releases it through clear().
   */
  private SavedStateHandleHolder componentManagerHolder;

  private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  /**
   * Registering in the constructor puts the listener in place before the activity's context
   * becomes available.
   */
  AlarmActivityBase() {
    registerContextListener();
  }

  // Injection runs as soon as the activity has a context.
  private void registerContextListener() {
    addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  /**
   * Only an application implementing dagger.hilt.internal.GeneratedComponentManager gets a holder. Otherwise componentManagerHolder stays
   * null, and onDestroy skips it.
   */
  private void injectIfNeeded() {
    if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
      componentManagerHolder = componentManager().getSavedStateHandleHolder();
      // An invalid holder receives this activity's default view-model creation extras; a valid one
      // keeps the extras it has.
      if (componentManagerHolder.isInvalid()) {
        componentManagerHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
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

  protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
    return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
  }

  protected void inject() {
    // After the first injection, the flag turns any repeated context callback into a no-op.
    if (!injected) {
      injected = true;
      ((AlarmActivityInjector) generatedComponent()).inject((AlarmActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This runs after super.onCreate, so the superclass setup completes before the holder is
    // fetched.
    injectIfNeeded();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Null when no dagger.hilt.internal.GeneratedComponentManager application was found, or when onCreate never ran.
    if (componentManagerHolder != null) {
      componentManagerHolder.clear();
    }
  }
}
