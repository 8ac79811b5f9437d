/*
 * Caps a range end at a payment day's optional own end, whichever is earlier.
 */
package app.payments

import pro.lanrorio.shiftschedule.data.PaymentDay

fun getEndLimit(day: PaymentDay, end: Int): Int = day.end?.coerceAtMost(end) ?: end
