/*
 * Gates a premium action behind a rewarded video ad shown on a full screen of its own. onCreate
 * reads the requested ProAction from the arguments, prepares the status text and starts the ad
 * load through AdLoader. After that, the listener callbacks drive the screen. A successful load
 * turns the button into "watch ad". A failed load turns it into "reload". A reward saves the
 * reward, runs the step for that action, calls the optional onRewarded callback and closes the
 * host activity. The lifecycle overrides pass resume, pause and destroy on to the same ad
 * instance.
 */
package pro.lanrorio.shiftschedule.rewarded

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.google.android.material.button.MaterialButton
import dagger.android.support.DaggerFragment
import javax.inject.Inject
import kotlin.properties.Delegates
import org.jetbrains.anko.textColorResource
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.ViewIds
import pro.lanrorio.shiftschedule.advertising.AdLoader
import pro.lanrorio.shiftschedule.common.extensions.DebugLog
import pro.lanrorio.shiftschedule.common.extensions.hide
import pro.lanrorio.shiftschedule.common.extensions.show
import pro.lanrorio.shiftschedule.system.ProAction
import pro.lanrorio.shiftschedule.system.ProActionUtils
import pro.lanrorio.shiftschedule.system.preferences.AppPreferences
import pro.lanrorio.shiftschedule.utils.activities.SecondaryActivity
import pro.lanrorio.shiftschedule.widgetutils.CalendarWidgetUpdater
import pro.lanrorio.shiftschedule.widgetutils.WidgetRefresher
import pro.lanrorio.shiftschedule.widgets.calendar.pro.ProCalendarWidgetProvider

class ShowAdsFragment : DaggerFragment() {

    /**
     * The arguments must hold a ProAction under "action". A missing value makes this non-null cast
     * throw the first time the property is read, which happens in onCreate.
     */
    private val action: ProAction by lazy {
        arguments?.getSerializable("action") as ProAction
    }

    /**
     * A callback passed as a serialized argument under "onRewarded". It is null when the argument
     * is absent, and the reward path then skips it.
     */
    private val onRewarded: (() -> Unit)? by lazy {
        arguments?.getSerializable("onRewarded") as (() -> Unit)?
    }

    @Inject lateinit var appPreferences: AppPreferences

    lateinit var ads: RewardedVideoAd

    /**
     * Delegates.notNull throws if these are read before onCreate assigns them.
     */
    private var actionText: String by Delegates.notNull()
    private var nextReward: Int by Delegates.notNull()

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.fragment_show_ads, container, false)
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The ad instance is bound to the host activity, so the fragment must already be attached
        // here.
        ads = MobileAds.getRewardedVideoAdInstance(activity!!)

        nextReward = ProActionUtils.getNextReward(action, appPreferences)
        actionText = ProActionUtils.getActionText(action, context!!, appPreferences)

        // The listener is attached before AdLoader.load at the end of onCreate, so the result of
        // that load reaches these callbacks.
        ads.rewardedVideoAdListener = object : RewardedVideoAdListener {
            override fun onRewarded(reward: RewardItem) {
                ProActionUtils.saveReward(action, appPreferences)
                // Because this when is used as an expression, it must cover every ProAction. The
                // lambda it yields is run right after, at rewardAction().
                val rewardAction: () -> Unit = when(action) {
                    ProAction.ACTION_PRO_WIDGET -> {
                        {
                            // The widget action also needs an Int under "appWidgetId" in the
                            // arguments.
                            val appWidgetId = arguments!!.get("appWidgetId") as Int

                            val context = this@ShowAdsFragment.context!!

                            // Sends an update for that widget id to ProCalendarWidgetProvider,
                            // stamped with the current time.
                            CalendarWidgetUpdater.update(
                                    CalendarWidgetUpdater.buildUpdateIntent(
                                            context,
                                            appWidgetId,
                                            ProCalendarWidgetProvider::class.java),
                                    System.currentTimeMillis())
                        }
                    }

                    ProAction.ACTION_PRO_OTHER -> {
                        {
                            // For other actions, the reward only records when an ad was last
                            // watched.
                            appPreferences.lastAdShownTime = System.currentTimeMillis()
                        }
                    }
                }
                rewardAction()
                DebugLog.log(this, "Action: before onRewarded(): ${onRewarded != null}")

                // Runs after the reward has been saved and the action-specific step has finished.
                onRewarded?.invoke()

                // Both branches close the host activity. The widget branch first asks
                // WidgetRefresher to refresh ProCalendarWidgetProvider widgets.
                when(action) {
                    ProAction.ACTION_PRO_WIDGET -> {
                        WidgetRefresher.refresh(context!!, ProCalendarWidgetProvider::class.java)
                        activity!!.finish()
                    }

                    ProAction.ACTION_PRO_OTHER -> {
                        activity!!.finish()
                    }
                }
            }

            override fun onRewardedVideoAdLeftApplication() {
            }

            // Closing the ad ends the screen even when no reward was earned.
            override fun onRewardedVideoAdClosed() {
                activity!!.finish()
            }

            // On failure the status turns red and the button becomes "reload". Pressing it starts
            // a new load and shows the grey loading state. The button stays disabled until the
            // next load callback enables it again.
            override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
                Log.d("AD", "errorCode: $errorCode")
                requireView().findViewById<ProgressBar>(ViewIds.progress).hide()
                requireView().findViewById<MaterialButton>(ViewIds.watchAd).setText(R.string.reload)
                requireView().findViewById<MaterialButton>(ViewIds.watchAd).isEnabled = true
                requireView().findViewById<MaterialButton>(ViewIds.watchAd).setOnClickListener {
                    AdLoader.load(ads)
                    requireView().findViewById<TextView>(ViewIds.statusText).textColorResource = R.color.grey
                    requireView().findViewById<TextView>(ViewIds.statusText).setText(R.string.loading_ad)
                    requireView().findViewById<ProgressBar>(ViewIds.progress).show()
                    requireView().findViewById<MaterialButton>(ViewIds.watchAd).isEnabled = false

                }
                requireView().findViewById<TextView>(ViewIds.statusText).textColorResource = R.color.app_red
                requireView().findViewById<TextView>(ViewIds.statusText).setText(R.string.error_loading_ad)
            }

            override fun onRewardedVideoAdOpened() {
            }

            // Once loaded, the button plays the ad and the status shows the text prepared in
            // onCreate for this action.
            override fun onRewardedVideoAdLoaded() {
                requireView().findViewById<ProgressBar>(ViewIds.progress).hide()
                requireView().findViewById<MaterialButton>(ViewIds.watchAd).isEnabled = true
                requireView().findViewById<MaterialButton>(ViewIds.watchAd).setText(R.string.watch_ad_button)
                requireView().findViewById<MaterialButton>(ViewIds.watchAd).setOnClickListener {
                    ads.show()

                }
                requireView().findViewById<TextView>(ViewIds.statusText).textColorResource = R.color.grey
                requireView().findViewById<TextView>(ViewIds.statusText).text = actionText
            }

            override fun onRewardedVideoStarted() {
            }

            override fun onRewardedVideoCompleted() {
            }
        }

        AdLoader.load(ads)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The get-pro button opens the link in another app and closes this screen instead of
        // waiting for the ad.
        view.findViewById<MaterialButton>(ViewIds.getPro).setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/get_pro")))
            activity!!.finish()
        }

        (activity!! as SecondaryActivity).supportActionBar!!.setTitle(R.string.premium_feature)
    }

    override fun onResume() {
        super.onResume()
        // The ad instance follows the fragment lifecycle: it resumes here, pauses in onPause and
        // is destroyed in onDestroy.
        ads.resume(context)
    }

    override fun onPause() {
        super.onPause()
        ads.pause(context)
    }

    override fun onDestroy() {
        super.onDestroy()
        ads.destroy(context)
    }
}
