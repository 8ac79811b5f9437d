/*
 * Injects a SecondaryNoToolbarActivity's fields once, from a context-available listener registered
 * in the constructor. The component comes from casting this activity to a component holder and
 * then to the SecondaryNoToolbarActivityInjector.
 */
package pro.lanrorio.shiftschedule.utils.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import pro.lanrorio.shiftschedule.ThemedActivity;

public abstract class SecondaryNoToolbarActivityBase extends ThemedActivity {
  private boolean injected = false;

  SecondaryNoToolbarActivityBase() {
    addInjectionListener();
  }

  private void addInjectionListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        SecondaryNoToolbarActivityBase.this.injectDependencies();
      }
    });
  }

  @Override
  protected void injectDependencies() {
    if (!injected){
      // The flag is set first, so the listener and any superclass call inject at most once.
      injected = true;
      ((SecondaryNoToolbarActivityInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent())
          .injectSecondaryNoToolbarActivity((SecondaryNoToolbarActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
