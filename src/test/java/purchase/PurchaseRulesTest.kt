/*
 * Checks purchase and promotion rules against real billing, auth and storage classes, with fakes
 * at their edges. billing builds a BillingRepositoryImpl from an AuthManager that emits one fixed
 * user, a verifier and a lifecycle held at RESUMED. buy sets the purchases the billing client
 * reports for in-app queries. The tests cover who counts as Pro, when a discount badge shows, and
 * how promotions are spaced by their cooldowns and by the happy-moment cap. Purchases set by buy
 * are still seen by later billing instances in the same test, so the steps depend on their order.
 */
package purchase

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import app.billing.DefaultBillingManager
import app.billing.RxBillingClient
import app.di2.DispatcherProvider
import app.initializers.PromoEventsInitializer
import app.promo.storage.PromoEventDataStoreStorage
import app.settings2.AppConfig
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.UserInfo
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import logging.AppLogger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pro.lanrorio.shiftschedule.app.PlainTestApp
import pro.lanrorio.shiftschedule.data.LocalUser
import pro.lanrorio.shiftschedule.data.purchase.getType
import pro.lanrorio.shiftschedule.repository.auth.AuthManager
import pro.lanrorio.shiftschedule.repository.billing.AlwaysValidPurchaseVerifier
import pro.lanrorio.shiftschedule.repository.billing.BillingRepositoryImpl
import pro.lanrorio.shiftschedule.repository.billing.PurchaseVerifier
import promotion.HappyMomentInteractor
import promotion.PromoEvent
import promotion.PromoEventSelector
import java.time.Duration
import java.time.Instant

// A plain application hosts the test, so App's initializers don't also query billing.
@RunWith(RobolectricTestRunner::class)
@Config(application = PlainTestApp::class)
class PurchaseRulesTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A SupervisorJob keeps one failing child from cancelling the rest of the billing work.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val logger = AppLogger()
    /**
     * createUnsafe skips the main-thread checks so the state can be set from the test thread; the
     * state is set to RESUMED once and never changes.
     */
    private val resumed: Lifecycle = object : LifecycleOwner {
        override val lifecycle = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
    }.lifecycle

    /**
     * Each token becomes one purchase of pro_gold, using that token both in its order id and as
     * its purchase token.
     */
    private fun buy(vararg tokens: String) = BillingClient.setTestPurchases("inapp", tokens.map {
        Purchase("""{"orderId":"GPA.$it","skus":["pro_gold"],"purchaseTime":1,"purchaseToken":"$it"}""", "")
    })

    private fun billing(user: UserInfo?, verifier: PurchaseVerifier = AlwaysValidPurchaseVerifier()) = BillingRepositoryImpl(
        DefaultBillingManager(logger, RxBillingClient(app, logger, scope), scope), DispatcherProvider().createDefaultDispatchers(),
        FirebaseDatabase.getInstance().reference, scope, object : AuthManager {
            // Both flows emit the same single value, so the repository sees one fixed sign-in
            // state.
            override val authorizedUser: Flow<UserInfo?> = flowOf(user)
            override val user: Flow<UserInfo?> = flowOf(user)
            override suspend fun signOut() = Unit
            override suspend fun useLocalUser(use: Boolean) = Unit
        }, verifier, logger, resumed)

    /**
     * Only discountPercent comes from the argument; the other settings are constants.
     */
    private fun config(discount: Int) = object : AppConfig {
        override val showAds = true
        override val showAdsOnStartup = true
        override val purchaseScreenType = ""
        override val discountPercent = discount
        override val purchaseScreenShouldSnapItems = false
        override val showAppRater = false
        override val syncFrequencyMinutes = 0L
    }

    @Test
    fun whichPurchaseCountsAsPro() = runBlocking {
        // Without an account, a purchase on the device counts once the verifier accepts its token.
        assertFalse(billing(LocalUser).hasPro())
        buy("rejected")
        val verifier = object : PurchaseVerifier {
            override suspend fun verify(purchaseToken: String) = purchaseToken != "rejected"
        }
        // The only purchase carries the rejected token, so verification fails and there is no Pro.
        assertFalse(billing(LocalUser, verifier).hasPro())
        buy("rejected", "accepted")
        // One accepted token among the purchases is enough.
        assertTrue(billing(LocalUser, verifier).hasPro())
        // A signed-in user's plan is the one the account was granted, not a purchase on the device.
        val user = FirebaseAuth.getInstance().signInLocalAccount()
        // The device purchases from above are still there, yet the signed-in user has no Pro until
        // the account's plan is written.
        assertFalse(billing(user).hasPro())
        // The plan is read from a database path keyed by the user's uid.
        FirebaseDatabase.getInstance().reference.child("billing/plans/${user.uid}/currentPlan").setValue("pro_gold")
        assertTrue(billing(user).hasPro())
        // The gold plan is bought once (in-app); every other product is a subscription.
        assertEquals(listOf("inapp", "subs"), listOf("pro_gold", "pro_year").map { getType(it) })
    }

    @Test
    fun theDiscountIsOfferedOnlyToUsersWithoutAPlan() = runBlocking {
        // submit(Unit) in onStart triggers the work as collection begins, and first() takes the
        // first badge it produces.
        suspend fun badge(discount: Int) = ObserveDiscount(billing(LocalUser), config(discount)).run {
            observe().onStart { submit(Unit) }.first()
        }
        assertEquals("-30%", badge(30))
        // A zero discount gives an empty badge.
        assertEquals("", badge(0))
        buy("accepted")
        // Once a purchase exists, the badge is empty even with a 30 percent discount.
        assertEquals("", badge(30))
    }

    @Test
    fun aPromotionComesBackOnlyAfterItsCooldownAndHappyMomentsAreCapped() = runBlocking {
        val storage = PromoEventDataStoreStorage(app)
        var pro = false
        val rules = PromoEventsInitializer.promoRules(
            getPro = { pro }, shareAppAllowed = { true }, rateUsAllowed = { false }, onEventInteracted = {})
        // The selector reads each event's last-shown time from storage at every check.
        val selector = PromoEventSelector(storage, rules)
        val now = Instant.now()
        // Records the event as shown shownAgo before now, then asks the selector for it.
        suspend fun offered(event: PromoEvent, shownAgo: Duration): PromoEvent {
            storage.recordShown(event, now.minus(shownAgo))
            return selector.getCurrentPromoEvent(event)
        }
        // Share the app: once a day. Get Pro: once a minute, while the user has none. Rate us: its rule is not met.
        assertTrue(offered(PromoEvent.ShareAppEvent(), Duration.ofHours(25)) is PromoEvent.ShareAppEvent)
        // 25 hours lies past a day and 23 hours within it, bracketing the daily cooldown.
        assertEquals(PromoEvent.NoEventAvailable, offered(PromoEvent.ShareAppEvent(), Duration.ofHours(23)))
        assertTrue(offered(PromoEvent.GetProEvent(), Duration.ofSeconds(61)) is PromoEvent.GetProEvent)
        // 61 and 59 seconds bracket the one-minute cooldown.
        assertEquals(PromoEvent.NoEventAvailable, offered(PromoEvent.GetProEvent(), Duration.ofSeconds(59)))
        assertEquals(PromoEvent.NoEventAvailable, offered(PromoEvent.RateUsEvent(), Duration.ofDays(30)))
        // The getPro lambda reads this variable at every check, so from here on the user counts as
        // Pro.
        pro = true
        assertEquals(PromoEvent.NoEventAvailable, offered(PromoEvent.GetProEvent(), Duration.ofDays(30)))
        // The ad event gives nothing here either.
        assertEquals(PromoEvent.NoEventAvailable, offered(PromoEvent.ShowAdEvent, Duration.ofDays(30)))
        // A happy moment offers the one promotion left; another within the 20-second cap offers nothing.
        val moments = HappyMomentInteractor(selector, 20)
        val seen = mutableListOf<PromoEvent>()
        // Collects on runBlocking's thread, and the yield lets the collector subscribe before any
        // moment arrives.
        val collecting = launch { moments.events.toList(seen) }
        yield()
        // The last share was two days ago, past its daily cooldown, so it can be offered; Get Pro
        // stays blocked because pro is true.
        storage.recordShown(PromoEvent.ShareAppEvent(), now.minus(Duration.ofDays(2)))
        // Two moments in a row, the second well within the 20-second cap.
        repeat(2) {
            moments.onHappyMoment()
            // The collector takes each offer before the next moment comes.
            yield()
        }
        collecting.cancel()
        // Exactly one share offer arrived; the second moment produced nothing.
        assertEquals(listOf(PromoEvent.ShareAppEvent::class), seen.map { it::class })
    }
}
