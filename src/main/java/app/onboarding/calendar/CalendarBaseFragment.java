/*
 * Gives OnboardingCalendarFragment its Hilt injection. generatedComponent creates the
 * FragmentComponentManager on first use. onAttach then casts the resulting component to Injector
 * and injects the fragment once per instance. The casts to OnboardingCalendarFragment mean every
 * concrete subclass must be that class; any other class fails on attach.
 */
package app.onboarding.calendar;

import android.content.Context;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import pro.lanrorio.shiftschedule.screen.onboarding.OnboardingFragment;

/**
 * The base that Hilt generates under the @AndroidEntryPoint OnboardingCalendarFragment: the
 * fragment component injects it once on attach, and its view models come from Hilt's factory.
 */
public abstract class CalendarBaseFragment extends OnboardingFragment implements GeneratedComponentManager<Object> {
  private FragmentComponentManager componentManager;
  private boolean injected = false;

  /** Implemented by the fragment component. */
  public interface Injector {
    void inject(OnboardingCalendarFragment fragment);
  }

  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      componentManager = new FragmentComponentManager(this);
    }
    return componentManager.generatedComponent();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The flag is set first, so a detach and re-attach of the same instance never injects twice.
    if (!injected) {
      injected = true;
      ((Injector) generatedComponent()).inject((OnboardingCalendarFragment) this);
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
