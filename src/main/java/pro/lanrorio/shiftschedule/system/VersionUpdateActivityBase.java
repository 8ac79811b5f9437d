/*
 * Injects the version-update activity's fields once, as soon as the activity has a context. The
 * constructor registers a context listener that calls injectDependencies, which casts the
 * generated component to VersionUpdateActivityInjector and hands it this activity.
 */
package pro.lanrorio.shiftschedule.system;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import pro.lanrorio.shiftschedule.ThemedActivity;

public abstract class VersionUpdateActivityBase extends ThemedActivity {
  /**
   * Guards against a repeated context callback injecting the fields a second time.
   */
  private boolean injected = false;

  /**
   * The listener is registered in the constructor, so fields are injected as soon as the activity
   * has a context.
   */
  VersionUpdateActivityBase() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        VersionUpdateActivityBase.this.injectDependencies();
      }
    });
  }

  @Override
  protected void injectDependencies() {
    if (!injected) {
      injected = true;
      ((VersionUpdateActivityInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent())
          .injectVersionUpdateActivity((VersionUpdateActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
