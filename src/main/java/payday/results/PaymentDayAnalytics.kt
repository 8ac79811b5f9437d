/*
 * Maps a payment day's repeat mode onto the analytics repeat-mode value and records a
 * payday-created event with it.
 */
package payday.results

import analytics2.Analytics
import analytics2.paydayCreated
import analytics2.RepeatMode2
import pro.lanrorio.shiftschedule.data.Daily
import pro.lanrorio.shiftschedule.data.Monthly
import pro.lanrorio.shiftschedule.data.NoRepeat
import pro.lanrorio.shiftschedule.data.PaymentDay
import pro.lanrorio.shiftschedule.data.Weekly

object PaymentDayAnalytics {

    fun logPaymentDayMode(analytics: Analytics, paymentDay: PaymentDay) {
        // This `when` has no else branch, so as an expression it must cover every possible type of
        // `mode`; adding another mode type stops compilation until a branch is added.
        val repeatMode: RepeatMode2 = when (paymentDay.mode) {
            is Daily -> RepeatMode2.daily
            is Weekly -> RepeatMode2.weekly
            is NoRepeat -> RepeatMode2.none
            is Monthly -> RepeatMode2.monthly
        }
        analytics.track(
            paydayCreated(repeatMode)
        )
    }

}
