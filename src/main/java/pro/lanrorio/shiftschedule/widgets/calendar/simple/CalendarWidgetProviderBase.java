/*
 * Injects the widget receiver's dependencies before it handles any broadcast: onReceive first
 * calls injectReceiver, which asks the context's receiver component to inject this object as a
 * CalendarWidgetProvider, then passes the broadcast on to WidgetProvider.
 */
package pro.lanrorio.shiftschedule.widgets.calendar.simple;

import app.widget.WidgetProvider;

import android.content.Context;
import android.content.Intent;

public abstract class CalendarWidgetProviderBase extends WidgetProvider {
  private volatile boolean injected = false;
  private final Object lock = new Object();

  // Injects the receiver once, on the first broadcast it gets.
  protected void injectReceiver(Context context) {
    if (!this.injected) {
      synchronized (this.lock) {
        // Rechecked under the lock so only one of two racing threads injects; a throwing injection
        // leaves the flag false, so the next broadcast tries again.
        if (!this.injected) {
          ((CalendarWidgetProviderInjector) dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager.generatedComponent(context))
              .injectProvider((CalendarWidgetProvider) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
          this.injected = true;
        }
      }
    }

  }

  @Override
  public void onReceive(Context context, Intent intent) {
    this.injectReceiver(context);
    super.onReceive(context, intent);
  }
}
