/*
 * A payment-day mode that carries a repeat count, which is zero by default.
 */
package pro.lanrorio.shiftschedule.data

data class Monthly(val rep: Int = 0) : PaymentDayMode
