/*
 * Publishes the MonthView and AlarmButtonController styleable arrays as static JvmField fields for
 * Java and Kotlin callers.
 */
package pro.lanrorio.shiftschedule

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object StyleableAttrs {
    @JvmField val attrGroup = R.styleable.MonthView
    @JvmField val attrGroup11 = R.styleable.AlarmButtonController
}
