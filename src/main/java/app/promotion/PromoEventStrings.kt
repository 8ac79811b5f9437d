package app.promotion

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object PromoEventStrings {
    val firstSetMessage1 = R.string.promo_first_message_1
    val firstSetMessage10 = R.string.promo_first_message_10
    val firstSetMessage2 = R.string.promo_first_message_2
    val firstSetMessage3 = R.string.promo_first_message_3
    val firstSetMessage4 = R.string.promo_first_message_4
    val firstSetMessage5 = R.string.promo_first_message_5
    val firstSetMessage6 = R.string.promo_first_message_6
    val firstSetMessage7 = R.string.promo_first_message_7
    val firstSetMessage8 = R.string.promo_first_message_8
    val firstSetMessage9 = R.string.promo_first_message_9
    val secondSetMessage1 = R.string.promo_second_message_1
    val secondSetMessage10 = R.string.promo_second_message_10
    val secondSetMessage2 = R.string.promo_second_message_2
    val secondSetMessage3 = R.string.promo_second_message_3
    val secondSetMessage4 = R.string.promo_second_message_4
    val secondSetMessage5 = R.string.promo_second_message_5
    val secondSetMessage6 = R.string.promo_second_message_6
    val secondSetMessage7 = R.string.promo_second_message_7
    val secondSetMessage8 = R.string.promo_second_message_8
    val secondSetMessage9 = R.string.promo_second_message_9
    val shareBody = R.string.share_body
    val shareChooserTitle = R.string.share_chooser_title
    val shareMessageFormat = R.string.share_message_format
    val shareTitle = R.string.share_title
    val textButtonLabel = R.string.promo_text_button
    val thirdSetMessage1 = R.string.promo_third_message_1
    val thirdSetMessage10 = R.string.promo_third_message_10
    val thirdSetMessage2 = R.string.promo_third_message_2
    val thirdSetMessage3 = R.string.promo_third_message_3
    val thirdSetMessage4 = R.string.promo_third_message_4
    val thirdSetMessage5 = R.string.promo_third_message_5
    val thirdSetMessage6 = R.string.promo_third_message_6
    val thirdSetMessage7 = R.string.promo_third_message_7
    val thirdSetMessage8 = R.string.promo_third_message_8
    val thirdSetMessage9 = R.string.promo_third_message_9
}
