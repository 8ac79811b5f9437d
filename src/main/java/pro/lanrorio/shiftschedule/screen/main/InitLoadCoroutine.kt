package pro.lanrorio.shiftschedule.screen.main

/**
 * Delegates straight to the view model's startListening and does no other work.
 */
suspend fun initLoadCoroutine(viewModel: MainViewModel) {
    viewModel.startListening()
}
