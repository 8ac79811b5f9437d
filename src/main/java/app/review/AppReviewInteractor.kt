/*
 * Produces a Play review manager paired with review info once an in-app review may be shown to the
 * signed-in user. It watches the auth user stream and continues only while the remote config flag
 * `showAppRater` is set. Both the account's creation time and the last recorded review-dialog time
 * must lie more than 60 days back. Each qualifying emission then requests review info on the
 * default dispatcher and emits the pair only when that request succeeds.
 */
package app.review

import android.content.Context
import app.common2.AppDispatchers
import app.domain.usecase.ObservableInteractor
import logging.Logger
import app.settings2.AppConfig
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import pro.lanrorio.shiftschedule.data.metadata
import pro.lanrorio.shiftschedule.repository.auth.AuthManager
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences
import java.util.concurrent.TimeUnit

class AppReviewInteractor(
  private val appContext: Context,
  private val dispatchers: AppDispatchers,
  private val appPreferences: AppPreferences,
  private val authManager: AuthManager,
  private val remoteConfigRepository: AppConfig,
  private val logger: Logger
) : ObservableInteractor<Unit, Pair<ReviewManager, ReviewInfo>>() {

  /**
   * Created on first use and reused, so the same manager requests the info and is emitted with it.
   */
  private val reviewManager = lazy { createReviewManager(appContext) }

  private fun getReviewManager() = reviewManager.value

  private fun createReviewManager(context: Context): ReviewManager = ReviewManagerFactory.create(context)


  override fun buildFlow(params: Unit): Flow<Pair<ReviewManager, ReviewInfo>> {
    return authManager.user
      .filterNotNull()
      .filter { remoteConfigRepository.showAppRater }
      .map { it.metadata.creationTimestamp }
      .map {
        val now = System.currentTimeMillis()
        val reviewDialogShownTimestamp = appPreferences.reviewDialogShownTimestamp
        logger.e("now: $now, creation: $it, review: $reviewDialogShownTimestamp")
        // The smaller gap, meaning the more recent event, decides: created 90 days ago but shown
        // 10 days ago gives 10 days, which the next filter drops.
        val timeDiff = minOf(now - it, now - reviewDialogShownTimestamp)
        logger.e("timeDiff: ${TimeUnit.MILLISECONDS.toMinutes(timeDiff)}")
        timeDiff
      }
      .filter { it > TimeUnit.DAYS.toMillis(60) }
      .flatMapLatest {
        // Because of flatMapLatest, a newer user emission cancels a request still running.
        flow {
          // Any failure becomes null, so nothing is emitted instead of the flow failing.
          val reviewInfo = kotlin.runCatching {
            withContext(dispatchers.defaultDispatcher) {
              getReviewManager().requestReviewFlow().await()
            }
          }.getOrNull()
          if (reviewInfo != null) {
            emit(getReviewManager() to reviewInfo)
          }
        }
      }
  }
}
