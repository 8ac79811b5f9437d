/*
 * Groups string resource ids in one object; with @JvmField each one is a static field that Java
 * reads directly, with no getter and no INSTANCE. The ids cover a signed-out state and a Pro
 * state, each with a title, headlines and three numbered benefits, plus status, frequency and
 * last-sync texts.
 */
package feature.toggle

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object StringIds {
    /**
     * Shares its name with DrawableIds.closePopup, so callers must name the object they mean.
     */
    @JvmField val closePopup = R.string.close_popup
    @JvmField val syncStatusLocal = R.string.sync_status_local
    @JvmField val syncSignedOutTitle = R.string.sync_signed_out_title
    @JvmField val firstIconRowCaption = R.string.sync_first_icon_row_caption
    @JvmField val syncStatusRegistered = R.string.sync_status_registered
    @JvmField val syncProTitle = R.string.sync_pro_title
    @JvmField val syncProDescription = R.string.sync_pro_description
    @JvmField val syncProButton = R.string.sync_pro_button
    /**
     * The numbered benefits are separate fields, not an array, so a caller that shows them must
     * list each one.
     */
    @JvmField val syncSignedOutBenefit1 = R.string.sync_signed_out_benefit_1
    @JvmField val syncSignedOutBenefit2 = R.string.sync_signed_out_benefit_2
    @JvmField val syncSignedOutBenefit3 = R.string.sync_signed_out_benefit_3
    @JvmField val syncSignedOutDescription = R.string.sync_signed_out_description
    @JvmField val syncSignInButton = R.string.sync_sign_in_button
    @JvmField val syncSignedOutSubheadline = R.string.sync_signed_out_subheadline
    @JvmField val syncSignedOutHeadline = R.string.sync_signed_out_headline
    @JvmField val syncProBenefit1 = R.string.sync_pro_benefit_1
    @JvmField val syncProBenefit2 = R.string.sync_pro_benefit_2
    @JvmField val secondIconRowCaption = R.string.sync_second_icon_row_caption
    @JvmField val syncFrequencyCaption = R.string.sync_frequency_caption
    @JvmField val syncProBenefit3 = R.string.sync_pro_benefit_3
    @JvmField val getPro = R.string.get_pro
    @JvmField val syncStatusDescription = R.string.sync_status_description
    @JvmField val syncProSubheadline = R.string.sync_pro_subheadline
    @JvmField val syncProHeadline = R.string.sync_pro_headline
    @JvmField val syncFrequency = R.string.sync_frequency
    @JvmField val lastSyncTime = R.string.last_sync_time
}
