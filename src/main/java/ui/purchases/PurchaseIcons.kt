/*
 * Gives the purchases UI its header icon id as a JvmField static field.
 */
package ui.purchases

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object PurchaseIcons {
    @JvmField val headerIcon = R.drawable.ic_pro
}
