/*
 * A PaymentDayMode variant that carries a single rep count, defaulting to 0.
 */
package pro.lanrorio.shiftschedule.data

data class Daily(val rep: Int = 0) : PaymentDayMode
