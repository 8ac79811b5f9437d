/*
 * Injects a ComposeActivity's fields once, from a context-available listener registered in the
 * constructor. The component comes from casting this activity to a component holder and then to
 * the ComposeActivityInjector.
 */
package pro.lanrorio.shiftschedule.utils.activities.compose;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import pro.lanrorio.shiftschedule.ThemedActivity;

public abstract class ComposeActivityBase extends ThemedActivity {
  private boolean injected = false;

  ComposeActivityBase() {
    addInjectionListener();
  }

  private void addInjectionListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        ComposeActivityBase.this.injectDependencies();
      }
    });
  }

  @Override
  protected void injectDependencies() {
    if (!injected){
      // The flag is set first, so the listener and any later call inject at most once.
      injected = true;
      ((ComposeActivityInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent())
          .injectComposeActivity((ComposeActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
