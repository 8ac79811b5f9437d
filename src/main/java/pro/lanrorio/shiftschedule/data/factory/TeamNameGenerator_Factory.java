/*
 * Dagger factory for TeamNameGenerator: get reads the prefix String from its provider and builds a
 * new generator with it through newInstance.
 */
package pro.lanrorio.shiftschedule.data.factory;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TeamNameGenerator_Factory implements Factory<TeamNameGenerator> {
  private final Provider<String> prefixProvider;

  public TeamNameGenerator_Factory(Provider<String> prefixProvider) {
    this.prefixProvider = prefixProvider;
  }

  @Override
  public TeamNameGenerator get() {
    // Builds a new generator on every call, reading the prefix from the provider each time.
    return newInstance(prefixProvider.get());
  }

  public static TeamNameGenerator_Factory create(Provider<String> prefixProvider) {
    return new TeamNameGenerator_Factory(prefixProvider);
  }

  public static TeamNameGenerator newInstance(String prefix) {
    return new TeamNameGenerator(prefix);
  }
}
