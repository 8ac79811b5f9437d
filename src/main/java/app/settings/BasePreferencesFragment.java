/*
 * Shares Hilt injection among the three settings fragments. generatedComponent makes the component
 * manager on first use. The first onAttach injects through the overload that matches the
 * fragment's runtime class.
 */
package app.settings;

import android.content.Context;

import androidx.preference.PreferenceFragmentCompat;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * The injecting base of AppPreferencesFragment, TextColorsFragment and TextSizesFragment: on the first attach the fragment component, cast
 * to AppPreferencesFragmentInjector, sets its fields.
 */
public abstract class BasePreferencesFragment extends PreferenceFragmentCompat implements GeneratedComponentManager {
  /**
   * volatile makes a manager written by one thread visible to other threads.
   */
  private volatile FragmentComponentManager componentManager;

  private boolean injected = false;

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
    if (!injected) {
      injected = true;
      AppPreferencesFragmentInjector injector = (AppPreferencesFragmentInjector) generatedComponent();
      // Overloads resolve by static type, so these checks cast this first. Anything that is
      // neither of these two classes goes to the AppPreferencesFragment overload.
      if (this instanceof TextColorsFragment) {
        injector.inject((TextColorsFragment) this);
      } else if (this instanceof TextSizesFragment) {
        injector.inject((TextSizesFragment) this);
      } else {
        injector.inject((AppPreferencesFragment) UnsafeCasts.unsafeCast(this));
      }
    }
  }
}
