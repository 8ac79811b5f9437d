package feature.toggle

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object StringIds {
    @JvmField val closePopup = R.string.close_popup
    @JvmField val e = R.string.sync_status_local
    @JvmField val f = R.string.sync_signed_out_title
    @JvmField val firstIconRowCaption = R.string.sync_first_icon_row_caption
    @JvmField val g = R.string.sync_status_registered
    @JvmField val h = R.string.sync_pro_title
    @JvmField val i = R.string.sync_pro_description
    @JvmField val j = R.string.sync_pro_button
    @JvmField val k = R.string.sync_signed_out_benefit_1
    @JvmField val l = R.string.sync_signed_out_benefit_2
    @JvmField val m = R.string.sync_signed_out_benefit_3
    @JvmField val n = R.string.sync_signed_out_description
    @JvmField val o = R.string.sync_sign_in_button
    @JvmField val p = R.string.sync_signed_out_subheadline
    @JvmField val q = R.string.sync_signed_out_headline
    @JvmField val r = R.string.sync_pro_benefit_1
    @JvmField val s = R.string.sync_pro_benefit_2
    @JvmField val secondIconRowCaption = R.string.sync_second_icon_row_caption
    @JvmField val syncFrequencyCaption = R.string.sync_frequency_caption
    @JvmField val t = R.string.sync_pro_benefit_3
    @JvmField val u = R.string.get_pro
    @JvmField val v = R.string.sync_status_description
    @JvmField val w = R.string.sync_pro_subheadline
    @JvmField val x = R.string.sync_pro_headline
    @JvmField val y = R.string.sync_frequency
    @JvmField val z = R.string.last_sync_time
}
