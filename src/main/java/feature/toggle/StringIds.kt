package feature.toggle

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object StringIds {
    val closePopup = R.string.close_popup
    val e = R.string.sync_status_local
    val f = R.string.sync_signed_out_title
    val firstIconRowCaption = R.string.sync_first_icon_row_caption
    val g = R.string.sync_status_registered
    val h = R.string.sync_pro_title
    val i = R.string.sync_pro_description
    val j = R.string.sync_pro_button
    val k = R.string.sync_signed_out_benefit_1
    val l = R.string.sync_signed_out_benefit_2
    val m = R.string.sync_signed_out_benefit_3
    val n = R.string.sync_signed_out_description
    val o = R.string.sync_sign_in_button
    val p = R.string.sync_signed_out_subheadline
    val q = R.string.sync_signed_out_headline
    val r = R.string.sync_pro_benefit_1
    val s = R.string.sync_pro_benefit_2
    val secondIconRowCaption = R.string.sync_second_icon_row_caption
    val syncFrequencyCaption = R.string.sync_frequency_caption
    val t = R.string.sync_pro_benefit_3
    val u = R.string.get_pro
    val v = R.string.sync_status_description
    val w = R.string.sync_pro_subheadline
    val x = R.string.sync_pro_headline
    val y = R.string.sync_frequency
    val z = R.string.last_sync_time
}
