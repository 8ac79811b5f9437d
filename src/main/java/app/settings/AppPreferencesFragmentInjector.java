/*
 * One inject overload per fragment class. Java picks the overload at compile time from the
 * argument's static type.
 */
package app.settings;

/**
 * BasePreferencesFragment casts its generated component to this type to inject the fragment.
 */
public interface AppPreferencesFragmentInjector {
  void inject(AppPreferencesFragment appPreferencesFragment);

  void inject(TextColorsFragment textColorsFragment);

  void inject(TextSizesFragment textSizesFragment);
}
