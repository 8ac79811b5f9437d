/*
 * Color resource ids under caller names, as static fields for Java.
 */
package app.resources

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object AppColors {
    @JvmField val secondaryText = R.color.secondary_text
}
