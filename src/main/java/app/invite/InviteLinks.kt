/*
 * Builds an invite link for a schedule, shortens it through Firebase Dynamic Links and opens the
 * platform share sheet with it. shareSchedule assembles the long link from the base URI, an
 * optional invitedBy and the scheduleId, then passes it to shareInviteLink. That function sets the
 * Android, analytics and social preview parameters and requests a short link. The completion
 * listener hands the task to onLinkCreated, which either sends the share intent and calls
 * onSuccess or calls onError; neither callback runs before the asynchronous task completes.
 */
package app.invite

import android.content.Context
import android.net.Uri
import app.error.AppException
import app.error.AuthErrorType
import com.google.android.gms.tasks.Task
import pro.lanrorio.shiftschedule.R
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ShortDynamicLink

fun buildBaseUri(): Uri.Builder = Uri.parse("https://app.example").buildUpon()

// Builds a short dynamic link for the given deep link and shares it once it is ready.
private fun shareInviteLink(
    link: Uri,
    title: String,
    context: Context,
    onSuccess: () -> Unit,
    onError: (AppException) -> Unit,
) {
    FirebaseDynamicLinks.getInstance()
        .createDynamicLink()
        .setLink(link)
        .setDomainUriPrefix("https://links.example")
        .setAndroidParameters(
            DynamicLink.AndroidParameters
                .Builder("pro.lanrorio.shiftschedule")
                .setMinimumVersion(301)
                .build(),
        )
        .setGoogleAnalyticsParameters(
            DynamicLink.GoogleAnalyticsParameters.Builder()
                .setSource("invite")
                .setMedium("social")
                .setCampaign("example-promo")
                .build(),
        )
        .setSocialMetaTagParameters(
            DynamicLink.SocialMetaTagParameters
                .Builder()
                .setTitle(title)
                .setDescription(context.getString(R.string.app_name))
                .setImageUrl(Uri.parse("https://app.example/data/uploads/logo/logo.png"))
                .build(),
        )
        .buildShortDynamicLink()
        .addOnCompleteListener {
            onLinkCreated(context, onSuccess, onError, it)
        }
}

private fun onLinkCreated(
    context: Context,
    onSuccess: () -> Unit,
    onError: (AppException) -> Unit,
    task: Task<ShortDynamicLink>,
) {
    if (task.isSuccessful) {
        val sharingIntent = android.content.Intent()
        sharingIntent.action = android.content.Intent.ACTION_SEND
        val shareBody = "${task.result.shortLink}"
        val subject = context.getString(R.string.approve_invite)
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody)
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject)
        sharingIntent.type = "text/plain"
        // FLAG_ACTIVITY_NEW_TASK is needed because the context passed in need not be an Activity,
        // and starting an activity from a non-Activity context requires this flag.
        sharingIntent.flags = android.content.Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(sharingIntent)
        // onSuccess fires as soon as the send intent is started, not after the user finishes
        // sharing.
        onSuccess.invoke()
    } else {
        // If the task failed without an exception, UnknownError is used so the AppException still
        // gets a non-null cause.
        onError.invoke(AppException(AuthErrorType.CANT_CREATE_DEEP_LINK, "Can't create deep link", task.exception ?: UnknownError()))
    }
}

fun shareSchedule(
    context: Context,
    scheduleName: String,
    scheduleId: String,
    uid: String?,
    onSuccess: () -> Unit,
    onError: (AppException) -> Unit,
) {
    val link = buildBaseUri()
        .appendInvitedBy(uid)
        .appendQueryParameter("scheduleId", scheduleId)
        .build()
    shareInviteLink(link, scheduleName, context, onSuccess, onError)
}

fun Uri.Builder.appendInvitedBy(uid: String?): Uri.Builder {
    // With a null uid the builder comes back unchanged, so the link carries only scheduleId.
    if (uid != null) {
        this.appendQueryParameter("invitedBy", uid)
    }
    return this
}
