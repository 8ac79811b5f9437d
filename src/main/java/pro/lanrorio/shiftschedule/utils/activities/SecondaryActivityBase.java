/*
 * Injects a SecondaryActivity's fields once, from a context-available listener registered in the
 * constructor. The component comes from casting this activity to a component holder and then to
 * the SecondaryActivityInjector.
 */
package pro.lanrorio.shiftschedule.utils.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import pro.lanrorio.shiftschedule.ThemedActivity;

public abstract class SecondaryActivityBase extends ThemedActivity {
  private boolean injected = false;

  SecondaryActivityBase() {
    addInjectionListener();
  }

  private void addInjectionListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        SecondaryActivityBase.this.injectDependencies();
      }
    });
  }

  @Override
  protected void injectDependencies() {
    if (!injected){
      // The flag is set first, so repeated calls from the listener or the superclass inject at
      // most once.
      injected = true;
      ((SecondaryActivityInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent())
          .injectSecondaryActivity((SecondaryActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
