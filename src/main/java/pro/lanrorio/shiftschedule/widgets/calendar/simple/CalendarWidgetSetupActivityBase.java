/*
 * Injects the widget setup activity's dependencies and links its view models to its activity
 * component. The constructor registers a context-available listener that calls injectActivity,
 * which asks the component of a lazily built ActivityComponentManager to inject this object as a
 * CalendarWidgetSetupActivity. After super.onCreate, injectViewModel fetches the manager's
 * SavedStateHandleHolder, and onDestroy clears it once the activity is destroyed.
 */
package pro.lanrorio.shiftschedule.widgets.calendar.simple;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

public abstract class CalendarWidgetSetupActivityBase extends androidx.appcompat.app.AppCompatActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {
  private volatile dagger.hilt.android.internal.managers.ActivityComponentManager component;
  private final Object lock;
  /**
   * Set to true before the injection call, so a second context-available event or a throwing
   * injection never injects again.
   */
  private boolean injected;
  private SavedStateHandleHolder handle;

  CalendarWidgetSetupActivityBase() {
    this.lock = new Object();
    this.injected = false;
    // Registered in the constructor so the listener is in place before onCreate dispatches context
    // availability.
    this.registerContextListener();
  }

  private void registerContextListener() {
    this.addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        CalendarWidgetSetupActivityBase.this.injectActivity();
      }
    });
  }

  private void injectViewModel() {
    // Without a GeneratedComponentManager application no holder is fetched and handle stays null,
    // which onDestroy checks for.
    if (this.getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
      this.handle = this.componentManager().getSavedStateHandleHolder();
      // Only an invalid holder receives this activity's default view-model creation extras.
      if (this.handle.isInvalid()) {
        this.handle.setExtras(this.getDefaultViewModelCreationExtras());
      }
    }

  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // View models are created through dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories wrapping the default factory, not by the default
    // factory alone.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
    if (this.component == null) {
      synchronized (this.lock) {
        if (this.component == null) {
          this.component = this.createComponent();
        }
      }
    }

    return this.component;
  }

  protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponent() {
    return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
  }

  protected void injectActivity() {
    if (!this.injected) {
      this.injected = true;
      ((CalendarWidgetSetupActivityInjector) this.generatedComponent())
          .injectSetupActivity((CalendarWidgetSetupActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, so the context listener has already injected this activity by
    // now.
    this.injectViewModel();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (this.handle != null) {
      this.handle.clear();
    }

  }
}
