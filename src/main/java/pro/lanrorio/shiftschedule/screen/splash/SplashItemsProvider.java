package pro.lanrorio.shiftschedule.screen.splash;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.ArrayList;

import javax.inject.Provider;

import signin.SignInConfig;

/**
 * Supplies the splash items by calling createItems on every get().
 */
public final class SplashItemsProvider implements Factory<ArrayList<SignInConfig.Item>> {
  private final Provider<SplashPages> providerProvider;

  public SplashItemsProvider(Provider<SplashPages> providerProvider) {
    this.providerProvider = providerProvider;
  }

  @Override
  public ArrayList<SignInConfig.Item> get() {
    return provideSplashItems(providerProvider.get());
  }

  public static SplashItemsProvider create(Provider<SplashPages> providerProvider) {
    return new SplashItemsProvider(providerProvider);
  }

  public static ArrayList<SignInConfig.Item> provideSplashItems(SplashPages provider) {
    // Throws instead of returning null if createItems yields null.
    return Preconditions.checkNotNullFromProvides(provider.createItems());
  }
}
