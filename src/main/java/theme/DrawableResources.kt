package theme

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object DrawableResources {
    val dialogIcon = R.drawable.ic_dialog
    val snowflake1 = R.drawable.snowflake_1
    val snowflake2 = R.drawable.snowflake_2
    val snowflake3 = R.drawable.snowflake_3
    val snowflake4 = R.drawable.snowflake_4
}
