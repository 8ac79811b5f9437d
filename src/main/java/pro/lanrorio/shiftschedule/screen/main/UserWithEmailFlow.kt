/*
 * Turns a flow of optional user info into UserWithEmail values. Each emission, null included, goes
 * through toUserWithEmail with the view model's anonymous and sign-in texts. Those texts are
 * fetched again for every emission.
 */
package pro.lanrorio.shiftschedule.screen.main

import com.google.firebase.auth.UserInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import pro.lanrorio.shiftschedule.data.UserWithEmail
import pro.lanrorio.shiftschedule.data.toUserWithEmail

class UserWithEmailFlow(
    private val source: Flow<UserInfo?>,
    private val viewModel: MainViewModel,
) : Flow<UserWithEmail> {
    override suspend fun collect(collector: FlowCollector<UserWithEmail>) {
        source.collect(UserWithEmailCollector(collector, viewModel))
    }

    private class UserWithEmailCollector(
        private val collector: FlowCollector<UserWithEmail>,
        private val viewModel: MainViewModel,
    ) : FlowCollector<UserInfo?> {
        override suspend fun emit(value: UserInfo?) {
            // The extension is called on a nullable receiver, so a null user still yields a
            // UserWithEmail instead of being skipped.
            val mapped = value.toUserWithEmail(
                viewModel.getAnonymousText(),
                viewModel.getSignInString(),
            )
            collector.emit(mapped)
        }
    }
}
