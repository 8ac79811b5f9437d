package pro.lanrorio.shiftschedule.screen.main

import android.content.Intent

suspend fun onIntentCoroutine(intent: Intent, viewModel: MainViewModel) {
    val resolvedUri = intent.data
    // A deep link is resolved to a bundle; the intent extras are used when there is none
    val extras = when (resolvedUri) {
        null -> intent.extras
        else -> viewModel.deepLinkProcessor.parseDeepLink(resolvedUri) ?: intent.extras
    }

    // Missing keys become empty strings, so both import calls always run, even with no extras.
    val invitedBy = extras?.getString("invitedBy") ?: ""
    viewModel.commonPreferences.get()
        .selreTiaInviteBy(invitedBy)

    val scheduleId = extras?.getString("scheduleId") ?: ""
    viewModel.commonPreferences.get()
        .importedSchedule(scheduleId)

    // Extras are handled only when checkImport reports nothing handled.
    val handled = viewModel.checkImport()
    if (!handled && extras != null) {
        viewModel.handleIntentExtras(extras)
    }
}
