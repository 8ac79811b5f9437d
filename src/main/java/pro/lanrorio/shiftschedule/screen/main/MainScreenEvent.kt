/*
 * Lists the events the main screen can receive as a sealed hierarchy, so a when over them can
 * cover every case. Most cases carry no data and are singleton data objects. The few that carry a
 * payload (a review request, a URL or an ad) are plain classes, so they compare by identity.
 */
package pro.lanrorio.shiftschedule.screen.main

import ads.Ad
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

sealed class MainScreenEvent {
    data object CreateSchedule : MainScreenEvent()
    data object Compare : MainScreenEvent()
    data object InDev : MainScreenEvent()
    data object ImportDialog : MainScreenEvent()
    data object Calendar : MainScreenEvent()
    data object Statistic : MainScreenEvent()
    data object Alarms : MainScreenEvent()
    data object Settings : MainScreenEvent()
    data object StorageOptions : MainScreenEvent()
    data object ShareSchedule : MainScreenEvent()
    data object AllSchedules : MainScreenEvent()
    data object Support : MainScreenEvent()
    data object Onboarding : MainScreenEvent()
    data object Login : MainScreenEvent()
    data object ConfirmSignOut : MainScreenEvent()
    data object GetPro : MainScreenEvent()
    data object ShareWithFriends : MainScreenEvent()
    data object ShowFullScreenIntentRequest : MainScreenEvent()
    data object ShowIntro : MainScreenEvent()
    /**
     * Carries both the manager and the obtained review info, because launching the review flow
     * needs the two together.
     */
    class RequestReview(val manager: ReviewManager, val reviewInfo: ReviewInfo) :
        MainScreenEvent()

    class OpenUrl(val url: String) : MainScreenEvent()
    class ShowAd(val ad: Ad) : MainScreenEvent()
    data object AdsNotAllowed : MainScreenEvent()
    data object ShowNotificationRequest : MainScreenEvent()
    data object ShowBatteryOptimizationDialog : MainScreenEvent()
}
