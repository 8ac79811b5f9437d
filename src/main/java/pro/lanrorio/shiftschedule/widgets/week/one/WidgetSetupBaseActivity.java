package pro.lanrorio.shiftschedule.widgets.week.one;

import app.di.ComponentApplication;
import app.di.ComponentLookup;
import app.di.GeneratedComponent;
import app.di.lifecycle.ViewModelFactories;
import app.di.managers.ActivityComponentManager;
import app.di.managers.ViewModelComponentHandle;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

public abstract class WidgetSetupBaseActivity extends AppCompatActivity implements GeneratedComponent {
  /**
   * Volatile for the double-checked creation in getComponentManager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object lock = new Object();

  private boolean injected = false;
  private ViewModelComponentHandle viewModelHandle;

  /**
   * The listener is registered here so injection runs once the context is available, before
   * onCreate's body reads injected fields.
   */
  WidgetSetupBaseActivity() {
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
   * Does nothing unless the application is a ComponentApplication, leaving viewModelHandle null.
   */
  private void attachViewModelHandle() {
    if (!(getApplication() instanceof ComponentApplication)) {
      return;
    }

    viewModelHandle = getComponentManager().getViewModelHandle();
    // Attached only when ready; otherwise the handle is kept but left unattached.
    if (viewModelHandle.isReady()) {
      viewModelHandle.attach(getDefaultViewModelCreationExtras());
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactories.create(
        this, super.getDefaultViewModelProviderFactory());
  }

  public final ActivityComponentManager getComponentManager() {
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

  /**
   * The flag is set before injecting, so a failed injection is not retried on this instance.
   */
  protected void injectActivity() {
    if (!injected) {
      injected = true;
      ((WeekWidgetSetupActivityInjector) generatedComponent())
          .inject((WeekWidgetSetupActivity) ComponentLookup.lookup(this));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The handle is attached only after super.onCreate has finished.
    super.onCreate(savedInstanceState);

    this.attachViewModelHandle();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Null when the application is not a ComponentApplication.
    if (viewModelHandle != null) {
      viewModelHandle.release();
    }
  }
}
