/*
 * A PaymentDayMode holding rep; the no-argument constructor gives rep 0.
 */
package pro.lanrorio.shiftschedule.data

data class Weekly(val rep: Int): PaymentDayMode {
    constructor():this(0)

}
