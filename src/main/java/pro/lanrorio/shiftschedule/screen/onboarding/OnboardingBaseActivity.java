/*
 * Injects an OnboardingActivity's fields once, from a context-available listener registered in the
 * constructor. The component comes from casting this activity to a component holder and then to
 * the onboarding activity injector.
 */
package pro.lanrorio.shiftschedule.screen.onboarding;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import pro.lanrorio.shiftschedule.utils.activities.SecondaryNoToolbarActivity;

public abstract class OnboardingBaseActivity extends SecondaryNoToolbarActivity {
  private boolean injected = false;

  OnboardingBaseActivity() {
    addInjectionListener();
  }

  private void addInjectionListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        OnboardingBaseActivity.this.injectDependencies();
      }
    });
  }

  @Override
  protected void injectDependencies() {
    if (!injected){
      // The flag is set first, so any later call, from the listener or the superclass, does
      // nothing.
      injected = true;
      ((OnboardingActivityInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent())
          .injectOnboardingActivity((OnboardingActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
