/*
 * Injects a Compose3Activity's fields once, when the activity's context becomes available through
 * a listener registered in the constructor. It also supplies Hilt's activity view-model factory,
 * wrapped around the superclass default.
 */
package pro.lanrorio.shiftschedule.utils.activities.compose;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import pro.lanrorio.shiftschedule.ThemedActivity;

public abstract class Compose3ActivityBase extends ThemedActivity {
  private boolean injected = false;

  Compose3ActivityBase() {
    addInjectionListener();
  }

  private void addInjectionListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Compose3ActivityBase.this.injectDependencies();
      }
    });
  }

  @Override
  protected void injectDependencies() {
    if (!injected){
      // The flag is set before injecting, so repeated calls do nothing; the cast requires this
      // instance to be a Compose3Activity.
      injected = true;
      ((Compose3ActivityInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent())
          .injectCompose3Activity((Compose3Activity) UnsafeCasts.unsafeCast(this));
    }
  }

  /**
   * The screens' view models come from the app's component, as Hilt's generated activity base gives them.
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The superclass factory is passed in as the delegate that Hilt's factory is built around.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
