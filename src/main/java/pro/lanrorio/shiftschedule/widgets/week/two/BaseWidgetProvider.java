/*
 * Fills the two-weeks widget provider's fields on the first broadcast, from the component obtained
 * through the receiving context, before the parent WidgetProvider handles that broadcast.
 */
package pro.lanrorio.shiftschedule.widgets.week.two;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import app.widget.WidgetProvider;

import android.content.Context;
import android.content.Intent;

/**
 * Injects {@link TwoWeeksWidgetProvider} before the first broadcast is handled.
 */
public abstract class BaseWidgetProvider extends WidgetProvider {
  /** The component casts itself to this type to fill the provider's fields. */
  public interface Injector {
    void inject(TwoWeeksWidgetProvider twoWeeksWidgetProvider);
  }

  private boolean injected = false;

  @Override
  public void onReceive(Context context, Intent intent) {
    if (!injected) {
      ((Injector) BroadcastReceiverComponentManager.generatedComponent(context))
          .inject((TwoWeeksWidgetProvider) UnsafeCasts.unsafeCast(this));
      // Set only after inject returns, so an injection that throws is tried again on the next
      // broadcast.
      injected = true;
    }
    // Every broadcast reaches the parent, the first one included.
    super.onReceive(context, intent);
  }
}
