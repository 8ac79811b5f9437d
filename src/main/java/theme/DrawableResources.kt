/*
 * Maps the dialog icon and four snowflake drawables to names; JvmField makes each a static field
 * that Java code reads without a getter.
 */
package theme

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object DrawableResources {
    @JvmField val dialogIcon = R.drawable.ic_dialog
    @JvmField val snowflake1 = R.drawable.snowflake_1
    @JvmField val snowflake2 = R.drawable.snowflake_2
    @JvmField val snowflake3 = R.drawable.snowflake_3
    @JvmField val snowflake4 = R.drawable.snowflake_4
}
