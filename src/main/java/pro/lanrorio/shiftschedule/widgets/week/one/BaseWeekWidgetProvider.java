/*
 * Widget receiver base that injects WeekWidgetProvider's dependencies the first time a broadcast
 * arrives, then lets WidgetProvider handle the broadcast.
 */
package pro.lanrorio.shiftschedule.widgets.week.one;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import app.widget.WidgetProvider;

import android.content.Context;
import android.content.Intent;

/**
 * Injects dependencies into {@link WeekWidgetProvider} before the first broadcast is handled.
 */
public abstract class BaseWeekWidgetProvider extends WidgetProvider {
  /**
   * Volatile and used with the lock, so injection runs once per receiver instance even if
   * broadcasts arrive on several threads.
   */
  private volatile boolean injected = false;
  private final Object lock = new Object();

  protected void injectDependencies(Context context) {
    if (!injected) {
      synchronized (lock) {
        if (!injected) {
          // Casts the generated component for this context to the injector and this instance to
          // WeekWidgetProvider, so any other subclass would fail the cast.
          WeekWidgetProviderInjector weekWidgetProviderInjector =
              (WeekWidgetProviderInjector) BroadcastReceiverComponentManager.generatedComponent(context);
          WeekWidgetProvider weekWidgetProvider =
              (WeekWidgetProvider) UnsafeCasts.unsafeCast(this);
          weekWidgetProviderInjector.inject(weekWidgetProvider);
          injected = true;
        }
      }
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // Injection comes first, so the fields are set before WidgetProvider handles the broadcast.
    injectDependencies(context);
    super.onReceive(context, intent);
  }
}
