package ui.purchases

import androidx.lifecycle.ViewModelProvider
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.queryPurchasesAsync
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.getValue
import ext.await
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.purchase.AppPurchase
import pro.lanrorio.shiftschedule.screen.main.MainScreenDriver
import pro.lanrorio.shiftschedule.screen.main.MainViewModel
import pro.lanrorio.shiftschedule.utils.activities.compose.ComposeActivity

@RunWith(RobolectricTestRunner::class)
class PurchasesTest {

    @Test
    fun getProInTheDrawerOpensThePurchaseScreen() {
        val screen = MainScreenDriver().open()
        screen.drawer(R.id.menuGetPro)
        val opened = generateSequence { shadowOf(screen.main).nextStartedActivity }
            .first { it.component?.className == ComposeActivity::class.java.name }
        val purchases = screen.launch<ComposeActivity>(opened)
        // The store here offers no product, so below its title the screen shows what the code shows then: nothing.
        assertFalse(purchases.isFinishing)
        assertEquals(listOf(screen.app.getString(R.string.get_pro)), screen.allTexts(purchases))
        val state = ViewModelProvider(purchases)[PurchasesViewModel::class.java].state.value
        assertEquals(PurchasesViewState(loading = false, snapItems = false, items = emptyList()), state)
        screen.close()
    }

    @Test
    fun theOfferedGoldPlanIsListedAndABoughtOneIsAcknowledgedAndMakesTheUserPro() {
        // Only a test sets what the store offers.
        BillingClient.setTestProducts("inapp", listOf(SkuDetails("""{"productId":"pro_gold","type":"inapp",""" +
            """"title":"Pro Gold (Shift schedule)","price":"€4.99","price_amount_micros":4990000,"price_currency_code":"EUR"}""")))
        try {
            val screen = MainScreenDriver().open()
            screen.drawer(R.id.menuGetPro)
            val purchases = screen.follow(ComposeActivity::class.java)
            screen.pumpUntil { "€4.99" in screen.allTexts(purchases) }
            assertTrue(screen.allTexts(purchases).containsAll(listOf("Pro Gold", "€4.99")))
            screen.buyGoldPlan("GPA.0002", acknowledged = false)
            // The store's own record of the purchase, as a client of it reads it.
            val store = BillingClient.newBuilder(screen.app).enablePendingPurchases().setListener { _, _ -> }.build()
            store.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(result: BillingResult) {}
                override fun onBillingServiceDisconnected() {}
            })
            val acknowledged = { runBlocking { store.queryPurchasesAsync("inapp") }.purchasesList.single().isAcknowledged }
            val current = screen.app.getString(R.string.current_plan)
            screen.pumpUntil { acknowledged() && current in screen.allTexts(purchases) }
            assertTrue(acknowledged())
            assertTrue(current in screen.allTexts(purchases))
            assertEquals(true, ViewModelProvider(screen.main)[MainViewModel::class.java].hasPaidPlanLiveData.value)
            screen.close()
        } finally {
            BillingClient.setTestProducts("inapp", emptyList())
        }
    }

    @Test
    fun aPurchaseIsSavedToTheAccountAndTheGrantedPlanMakesTheUserPro() {
        val screen = MainScreenDriver()
        val user = FirebaseAuth.getInstance().signInLocalAccount()
        screen.buyGoldPlan("GPA.0001", acknowledged = false)
        screen.open()
        val account = FirebaseDatabase.getInstance().reference.child("billing/purchases/${user.uid}/android")
        screen.pump(100)
        val snapshot: DataSnapshot = runBlocking { account.await() }
        val saved = snapshot.children.map { it.getValue<AppPurchase>()!!.run { orderId to sku } }
        assertEquals(listOf("GPA.0001" to "pro_gold"), saved)
        assertEquals(false, ViewModelProvider(screen.main)[MainViewModel::class.java].hasPaidPlanLiveData.value)
        // The purchase check that grants the plan runs on the maker's server, which this machine lacks.
        FirebaseDatabase.getInstance().reference.child("billing/plans/${user.uid}/currentPlan").setValue("pro_gold")
        screen.pump()
        assertEquals(true, ViewModelProvider(screen.main)[MainViewModel::class.java].hasPaidPlanLiveData.value)
        screen.close()
        // On the next start the status strip shows the Pro user's data as synced (it shows its items in turn).
        screen.open()
        val synced = screen.app.getString(R.string.data_synced)
        assertTrue((1..500).any { screen.pump(1); synced in screen.allTexts() })
        screen.close()
    }
}
