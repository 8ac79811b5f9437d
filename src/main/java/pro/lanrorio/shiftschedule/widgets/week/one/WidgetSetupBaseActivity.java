/*
 * Activity base that wires Hilt injection and view-model support for WeekWidgetSetupActivity. The
 * constructor registers a context-available listener, so injection runs once when the context
 * becomes available during ComponentActivity's onCreate, before this class's onCreate body
 * continues. After that, a SavedStateHandleHolder is fetched from the lazily built
 * ActivityComponentManager, and onDestroy clears it. View models are created through Hilt's
 * activity factory, which wraps the default one.
 */
package pro.lanrorio.shiftschedule.widgets.week.one;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

public abstract class WidgetSetupBaseActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManager;

  private final Object lock = new Object();

  private boolean injected = false;
  private SavedStateHandleHolder viewModelHandle;

  protected WidgetSetupBaseActivity() {
    // Registered in the constructor because the listener must already exist when onCreate
    // dispatches context availability.
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            injectActivity();
          }
        });
  }

  /**
   * Does nothing unless the application is a GeneratedComponentManager, leaving viewModelHandle null.
   */
  private void attachViewModelHandle() {
    if (!(getApplication() instanceof GeneratedComponentManager)) {
      return;
    }

    viewModelHandle = componentManager().getSavedStateHandleHolder();
    // When isInvalid reports true, the holder is given the activity's default view-model creation
    // extras.
    if (viewModelHandle.isInvalid()) {
      viewModelHandle.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass factory, so view models for this activity go through Hilt's activity
    // factory.
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public final ActivityComponentManager componentManager() {
    // Double-checked under the lock with a volatile field, so only one manager is built per
    // activity.
    if (componentManager == null) {
      synchronized (lock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void injectActivity() {
    if (!injected) {
      // Set before injecting, so a repeated context callback does not inject twice.
      injected = true;
      ((WeekWidgetSetupActivityInjector) generatedComponent())
          .inject((WeekWidgetSetupActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Runs after super.onCreate, by which point injection through the context listener has already
    // happened.
    this.attachViewModelHandle();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Null when the application is not a GeneratedComponentManager.
    if (viewModelHandle != null) {
      viewModelHandle.clear();
    }
  }
}
