package pro.lanrorio.shiftschedule.screen.main

import domain.alarm.ObserveAppStatus

suspend fun nextAlarmCoroutine(viewModel: MainViewModel) {
    // Builds a default ObserveAppStatus.Params and passes it to introNeededFlow. The call's result
    // is not kept.
    viewModel.introNeededFlow(ObserveAppStatus.Params())
}
