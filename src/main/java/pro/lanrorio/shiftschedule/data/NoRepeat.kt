/*
 * A payment-day mode with no repeat; it holds no data, so it is a single object.
 */
package pro.lanrorio.shiftschedule.data

data object NoRepeat : PaymentDayMode
