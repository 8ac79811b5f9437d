/*
 * Provides three actions that promote the app: asking for an in-app review, opening its store
 * listing, and sharing a store link. rateUs switches to the given dispatcher, requests a review
 * flow and launches it. Any exception along that path sends the user to openPlayStore instead.
 * openPlayStore tries the market scheme first and uses the web listing when no activity handles
 * it. shareApp builds a plain-text send intent from string resources and shows it through a
 * chooser.
 */
package ads.compose

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.google.android.play.core.review.ReviewManagerFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import app.promotion.PromoEventStrings

// Shows the in-app review flow and falls back to the store page when it fails.
suspend fun rateUs(
    context: Context,
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
) = withContext(dispatcher) {
    val reviewManager = ReviewManagerFactory.create(context)
    val tag = "RateUs"
    Log.d(tag, "rateUs")
    try {
        reviewManager
            .requestReviewFlow()
            .await()
            .let { reviewManager.launchReviewFlow(context as Activity, it).await() }

        Log.d(tag, "flow launched")
    } catch (e: Exception) {
        val tag = "RateUs"
        Log.d(tag, "reviewFlow error", e)
        // Any failure, whether in the request, the cast or the launch, leads here and opens the
        // store listing instead.
        openPlayStore(context = context)
    }
}

fun openPlayStore(context: Context) {
    val packageName = context.packageName
    try {
        // The market URI needs an installed handler; without one startActivity throws
        // ActivityNotFoundException and the web URL below is used.
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("market://details?id=$packageName")
        )

        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        val tag = "RateUs"
        Log.d(tag, "openPlayStore error", e)
        context.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
            )
        )
    }
}

fun shareApp(context: Context) {
    val sendIntent = Intent()
    val titleStr = context.getString(PromoEventStrings.shareTitle)
    val bodyStr = context.getString(PromoEventStrings.shareBody)
    val shr =
        "https://play.google.com/store/apps/details?id=${context.packageName}"
    // The format resource receives the title, the body and the store link as its arguments, in
    // that order.
    val shareStr = context.getString(PromoEventStrings.shareMessageFormat, titleStr, bodyStr, shr)
    sendIntent.action = Intent.ACTION_SEND
    sendIntent.putExtra(Intent.EXTRA_TEXT, shareStr)
    sendIntent.type = "text/plain"
    val str = context.getString(PromoEventStrings.shareChooserTitle)
    // The chooser lets the user pick any app that accepts text/plain instead of a default one.
    context.startActivity(Intent.createChooser(sendIntent, str))
}
