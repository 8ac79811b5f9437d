package app.purchase

import app.domain.usecase.ObservableInteractor
import app.settings2.AppConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class SnapItemsFlagUseCase(
    private val remoteConfigRepository: AppConfig
) : ObservableInteractor<Unit, Boolean>() {
    override fun buildFlow(params: Unit): Flow<Boolean> {
        // The flag is read once, when buildFlow runs; later config changes aren't picked up.
        return flowOf(remoteConfigRepository.purchaseScreenShouldSnapItems)
    }
}
