/*
 * Holds the single application-wide component and injects the App through it before the rest of
 * application start-up. The first call to generatedComponent builds AppComponent through the
 * supplier, and later calls return the same component. onCreate injects the App's fields from that
 * component. androidInjector hands out the same component's injectAndroid, so receivers are
 * injected from it too.
 */
package base;

import android.app.Application;

import dagger.android.AndroidInjector;
import dagger.android.HasAndroidInjector;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import pro.lanrorio.shiftschedule.app.App;

public abstract class BaseApplication extends Application implements GeneratedComponentManagerHolder,
    HasAndroidInjector {
  private boolean injected = false;

  /**
   * The component is created on first use, with this application as its context.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return new AppComponent(BaseApplication.this);
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * dagger-android's injection, which a receiver on its DaggerBroadcastReceiver base asks for.
   */
  @Override
  public AndroidInjector<Object> androidInjector() {
    // The method reference fills AndroidInjector's one inject method, so each request goes to
    // injectAndroid on the one shared component.
    return ((AppComponent) generatedComponent())::injectAndroid;
  }

  /**
   * The running instance must be an App, since injectApp receives this cast to App.
   */
  protected void injectDependencies() {
    // Repeat calls are no-ops, so the fields are injected at most once.
    if (!injected) {
      // The flag is set before injecting, so a call back into this method during injection does
      // nothing.
      injected = true;
      ((AppComponent) generatedComponent()).injectApp((App) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onCreate() {
    // Injection precedes super.onCreate.
    injectDependencies();
    super.onCreate();
  }
}
