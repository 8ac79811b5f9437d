/*
 * Checks the Pro purchase flow. The drawer's Get Pro entry opens a Compose activity whose
 * PurchasesViewModel lists what the billing library offers. A bought gold plan is acknowledged and
 * sets the main screen's paid-plan LiveData. A purchase is saved under the user's account in the
 * Firebase database. State is read through ViewModelProvider on the activities the driver holds,
 * and every wait goes through screen.waitFor.
 */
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
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.purchase.AppPurchase
import pro.lanrorio.shiftschedule.screen.main.MainScreenDriver
import pro.lanrorio.shiftschedule.screen.main.MainViewModel
import pro.lanrorio.shiftschedule.utils.activities.compose.ComposeActivity

@RunWith(RobolectricTestRunner::class)
class PurchasesTest {
    @get:Rule
    val screen = MainScreenDriver()

    @Test
    fun getProInTheDrawerOpensThePurchaseScreen() {
        screen.open()
        screen.drawer(R.id.menuGetPro)
        val purchases = screen.follow(ComposeActivity::class.java)
        // The store here offers no product, so below its title the screen shows what the code shows then: nothing.
        val state = ViewModelProvider(purchases)[PurchasesViewModel::class.java].state
        // With no product offered, the finished state has loading off and an empty item list.
        screen.waitFor { assertEquals(PurchasesViewState(loading = false, snapItems = false, items = emptyList()), state.value) }
        assertFalse(purchases.isFinishing)
        screen.waitFor { assertEquals(listOf(screen.app.getString(R.string.get_pro)), screen.allTexts(purchases)) }
    }

    @Test
    fun theOfferedGoldPlanIsListedAndABoughtOneIsAcknowledgedAndMakesTheUserPro() {
        // Only a test sets what the store offers.
        BillingClient.setTestProducts("inapp", listOf(SkuDetails("""{"productId":"pro_gold","type":"inapp",""" +
            """"title":"Pro Gold (Shift schedule)","price":"€4.99","price_amount_micros":4990000,"price_currency_code":"EUR"}""")))
        screen.open()
        screen.drawer(R.id.menuGetPro)
        val purchases = screen.follow(ComposeActivity::class.java)
        // allTexts must hold an element exactly "Pro Gold", so the title "Pro Gold (Shift
        // schedule)" is expected without its parenthesised part.
        screen.waitFor { screen.allTexts(purchases).containsAll(listOf("Pro Gold", "€4.99")) }
        // The purchase arrives unacknowledged, so an acknowledged purchase later can only come
        // from the app.
        screen.buyGoldPlan("GPA.0002", acknowledged = false)
        // The store's own record of the purchase, as a client of it reads it.
        val store = BillingClient.newBuilder(screen.app).enablePendingPurchases().setListener { _, _ -> }.build()
        store.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {}
            override fun onBillingServiceDisconnected() {}
        })
        screen.waitFor { runBlocking { store.queryPurchasesAsync("inapp") }.purchasesList.single().isAcknowledged }
        screen.node(screen.app.getString(R.string.current_plan))
        // true, not null, is required: the acknowledged gold plan must have set the paid-plan
        // LiveData.
        assertEquals(true, ViewModelProvider(screen.main)[MainViewModel::class.java].hasPaidPlanLiveData.value)
    }

    @Test
    fun aPurchaseIsSavedToTheAccountAndTheGrantedPlanMakesTheUserPro() {
        // The unacknowledged purchase exists before the app first starts.
        screen.buyGoldPlan("GPA.0001", acknowledged = false)
        runBlocking { screen.schedules.addOrUpdateSchedule(screen.template.copy(id = "")) }
        // The first start signs in silently, which puts the device's schedule in the account.
        screen.launch()
        val user = FirebaseAuth.getInstance().currentUser!!
        val account = FirebaseDatabase.getInstance().reference.child("billing/purchases/${user.uid}/android")
        screen.waitFor {
            val snapshot: DataSnapshot = runBlocking { account.await() }
            // Maps each child of the account's Android purchases to an order-id and product pair,
            // expecting exactly one pair.
            assertEquals(listOf("GPA.0001" to "pro_gold"), snapshot.children.map { it.getValue<AppPurchase>()!!.run { orderId to sku } })
        }
        val paid = ViewModelProvider(screen.main)[MainViewModel::class.java].hasPaidPlanLiveData
        // The saved purchase alone leaves the user unpaid; only a plan under billing/plans grants
        // it.
        assertEquals(false, paid.value)
        // The purchase check that grants the plan runs on the maker's server, which this machine lacks.
        FirebaseDatabase.getInstance().reference.child("billing/plans/${user.uid}/currentPlan").setValue("pro_gold")
        // Waits for the LiveData to turn true after the plan is written.
        screen.waitFor { paid.value }
        screen.close()
        // On the next start the status strip shows the Pro user's data as synced (it shows its items in turn).
        screen.open()
        screen.node(screen.app.getString(R.string.data_synced))
    }
}
