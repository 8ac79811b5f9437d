/*
 * A Dagger factory for the list of FirebaseUI AuthUI identity-provider configs, obtained from
 * SplashPages.createItems() on each get(). A null list is rejected with an exception.
 */
package pro.lanrorio.shiftschedule.screen.splash;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.ArrayList;

import javax.inject.Provider;

import com.firebase.ui.auth.AuthUI;

public final class SplashItemsProvider implements Factory<ArrayList<AuthUI.IdpConfig>> {
  private final Provider<SplashPages> providerProvider;

  public SplashItemsProvider(Provider<SplashPages> providerProvider) {
    this.providerProvider = providerProvider;
  }

  @Override
  public ArrayList<AuthUI.IdpConfig> get() {
    return provideSplashItems(providerProvider.get());
  }

  public static SplashItemsProvider create(Provider<SplashPages> providerProvider) {
    return new SplashItemsProvider(providerProvider);
  }

  public static ArrayList<AuthUI.IdpConfig> provideSplashItems(SplashPages provider) {
    // Returns the very ArrayList that createItems() gives, checked only for null.
    return Preconditions.checkNotNullFromProvides(provider.createItems());
  }
}
