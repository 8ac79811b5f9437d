package app.purchase

import app.core.Params
import app.domain.usecase.ObservableInteractor
import app.flow.Flow
import app.flow.Flows
import app.settings2.AppConfig

class SnapItemsFlagUseCase(
    private val remoteConfigRepository: AppConfig
) : ObservableInteractor<Params, Boolean>() {
    override fun createFlow(params: Params): Flow<Boolean> {
        // The flag is read once, when createFlow runs; later config changes aren't picked up.
        return Flows.of(remoteConfigRepository.getPurchaseScreenShouldSnapItems())
    }
}
