/*
 * Groups drawable resource ids in one object. @JvmField makes each a static field, so Java reads
 * it as DrawableIds.icPro with no getter and no INSTANCE. The values come from R, so they hold
 * only within one build.
 */
package feature.toggle

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object DrawableIds {
    @JvmField val icCloudOff = R.drawable.ic_cloud_off
    @JvmField val centerIcon = R.drawable.ic_sync_center
    @JvmField val closePopup = R.drawable.ic_close
    @JvmField val icCloudDone = R.drawable.ic_cloud_done
    @JvmField val icPro = R.drawable.ic_pro
    @JvmField val icAccount = R.drawable.ic_account
    @JvmField val firstRowInnerEndIcon = R.drawable.ic_sync_first_end
    @JvmField val firstRowInnerStartIcon = R.drawable.ic_sync_first_start
    @JvmField val leadingIcon = R.drawable.ic_phone
    @JvmField val openPopup = R.drawable.ic_open_popup
    @JvmField val secondRowInnerIcon = R.drawable.ic_sync_second
    @JvmField val trailingIcon = R.drawable.ic_cloud
}
