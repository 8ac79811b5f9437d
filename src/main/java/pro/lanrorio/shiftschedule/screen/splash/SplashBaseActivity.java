/*
 * A Hilt base for SingInActivity that owns the activity's component manager and injects fields
 * once when the context becomes available. It also routes view models through Hilt's factory. The
 * manager is created lazily under a lock. In onCreate, an application that holds a component
 * supplies the saved-state holder, which gets creation extras when it is invalid, and onDestroy
 * clears that holder.
 */
package pro.lanrorio.shiftschedule.screen.splash;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class SplashBaseActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
  /**
   * Stays null when the application is not a component manager, which onDestroy checks before
   * clearing.
   */
  private SavedStateHandleHolder viewModelComponent;
  /**
   * Volatile so that a manager published under the lock is seen fully built without taking the
   * lock.
   */
  private volatile ActivityComponentManager componentManager;
  private final Object componentLock = new Object();
  private boolean injected = false;

  SplashBaseActivity() {
    addInjectionListener();
  }

  private void addInjectionListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        SplashBaseActivity.this.injectDependencies();
      }
    });
  }

  private void initViewModelComponent() {
    // Only an application that is a component manager can back the holder; otherwise the view
    // model setup is skipped.
    if (getApplication() instanceof GeneratedComponentManager) {
      viewModelComponent = componentManager().getSavedStateHandleHolder();
      // An invalid holder has no extras yet, so it receives this activity's default creation
      // extras.
      if (viewModelComponent.isInvalid()) {
        viewModelComponent.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the {@link ActivityComponentManager} instance. Subclasses may override to provide their own
   * implementation.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * Injects the activity's dependencies once.
   */
  protected void injectDependencies() {
    if (!injected) {
      // Set before injecting, so the listener and any later call inject at most once; the cast
      // requires this instance to be a SingInActivity.
      injected = true;
      ((SplashActivityInjector) generatedComponent()).injectSingInActivity(
          (SingInActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initViewModelComponent();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (viewModelComponent != null) {
      viewModelComponent.clear();
    }
  }
}
