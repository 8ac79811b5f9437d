/*
 * Base for MainActivity that gets its dependencies injected once, as soon as a context becomes
 * available. The constructor registers the listener. inject() casts this to
 * GeneratedComponentManager, treats its component as a MainActivityInjector and passes itself in
 * as MainActivity.
 */
package pro.lanrorio.shiftschedule.screen.main;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import pro.lanrorio.shiftschedule.ThemedActivity;

public abstract class MainActivityBase extends ThemedActivity {
  MainActivityBase() {
    registerInjectListener();
  }

  private void registerInjectListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private boolean injected = false;

  @Override
  protected void inject() {
    // The flag turns every call after the first into a no-op, whether it comes from the listener
    // or from anywhere else.
    if (!injected) {
      injected = true;
      ((MainActivityInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent())
          .inject((MainActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
