/*
 * Each call fetches the AuthRepository from the Provider and wraps its user flow in
 * FirebaseUserFlow, giving a boolean flow.
 */
package pro.lanrorio.shiftschedule.screen.main.calendar

import kotlinx.coroutines.flow.Flow
import pro.lanrorio.shiftschedule.repository.auth.AuthRepository
import javax.inject.Provider

internal class UserFlowProvider(private val authRepository: Provider<AuthRepository>) : () -> Flow<Boolean> {
    override fun invoke(): Flow<Boolean> = FirebaseUserFlow(authRepository.get().user)
}
