package feature.toggle

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object DrawableIds {
    val c = R.drawable.ic_cloud_off
    val centerIcon = R.drawable.ic_sync_center
    val closePopup = R.drawable.ic_close
    val d = R.drawable.ic_cloud_done
    val e = R.drawable.ic_pro
    val f = R.drawable.ic_account
    val firstRowInnerEndIcon = R.drawable.ic_sync_first_end
    val firstRowInnerStartIcon = R.drawable.ic_sync_first_start
    val leadingIcon = R.drawable.ic_phone
    val openPopup = R.drawable.ic_open_popup
    val secondRowInnerIcon = R.drawable.ic_sync_second
    val trailingIcon = R.drawable.ic_cloud
}
