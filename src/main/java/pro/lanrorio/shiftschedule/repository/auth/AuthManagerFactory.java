/*
 * Supplies an AuthManager to dependency injection. get() passes the stored module and a provider
 * of AuthManagerImpl to the module's bindsAuthManager and returns its result. create builds the
 * factory.
 */
package pro.lanrorio.shiftschedule.repository.auth;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AuthManagerFactory implements Factory {
  private final AuthModule module;

  private final Provider<AuthManagerImpl> implProvider;

  public AuthManagerFactory(AuthModule module, Provider<AuthManagerImpl> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  @Override
  public AuthManager get() {
    return bindsAuthManager(module, implProvider);
  }

  public static AuthManagerFactory create(AuthModule module,
      Provider<AuthManagerImpl> implProvider) {
    return new AuthManagerFactory(module, implProvider);
  }

  public static AuthManager bindsAuthManager(AuthModule instance, Provider<AuthManagerImpl> implProvider) {
    // checkNotNullFromProvides throws if the module returns null, so get never hands out a null
    // AuthManager.
    return Preconditions.checkNotNullFromProvides(instance.bindsAuthManager(implProvider));
  }
}
