package pro.lanrorio.shiftschedule.repository.auth

import javax.inject.Provider

/**
 * A dependency injection module that provides the AuthManager instance.
 */
class AuthModule {

    /**
     * The provider is resolved at once, so the binding returns whatever instance it supplies.
     */
    fun bindsAuthManager(
        impl: Provider<AuthManagerImpl>
    ): AuthManager = impl.get()
}
