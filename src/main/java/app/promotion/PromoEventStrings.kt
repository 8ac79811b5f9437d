/*
 * Maps three sets of ten promotion messages, plus the share and button strings, to caller names.
 * Each @JvmField is a static field, so Java reads them without a getter.
 */
package app.promotion

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object PromoEventStrings {
    /**
     * Fields are sorted as text, so Message10 follows Message1. Each name still points at the
     * resource with the same set and number; for example, firstSetMessage10 is
     * promo_first_message_10.
     */
    @JvmField val firstSetMessage1 = R.string.promo_first_message_1
    @JvmField val firstSetMessage10 = R.string.promo_first_message_10
    @JvmField val firstSetMessage2 = R.string.promo_first_message_2
    @JvmField val firstSetMessage3 = R.string.promo_first_message_3
    @JvmField val firstSetMessage4 = R.string.promo_first_message_4
    @JvmField val firstSetMessage5 = R.string.promo_first_message_5
    @JvmField val firstSetMessage6 = R.string.promo_first_message_6
    @JvmField val firstSetMessage7 = R.string.promo_first_message_7
    @JvmField val firstSetMessage8 = R.string.promo_first_message_8
    @JvmField val firstSetMessage9 = R.string.promo_first_message_9
    /**
     * The second set keeps the same numbering as the first, resource for resource.
     */
    @JvmField val secondSetMessage1 = R.string.promo_second_message_1
    @JvmField val secondSetMessage10 = R.string.promo_second_message_10
    @JvmField val secondSetMessage2 = R.string.promo_second_message_2
    @JvmField val secondSetMessage3 = R.string.promo_second_message_3
    @JvmField val secondSetMessage4 = R.string.promo_second_message_4
    @JvmField val secondSetMessage5 = R.string.promo_second_message_5
    @JvmField val secondSetMessage6 = R.string.promo_second_message_6
    @JvmField val secondSetMessage7 = R.string.promo_second_message_7
    @JvmField val secondSetMessage8 = R.string.promo_second_message_8
    @JvmField val secondSetMessage9 = R.string.promo_second_message_9
    /**
     * The share strings drop the promo_ prefix that the messages carry.
     */
    @JvmField val shareBody = R.string.share_body
    @JvmField val shareChooserTitle = R.string.share_chooser_title
    @JvmField val shareMessageFormat = R.string.share_message_format
    @JvmField val shareTitle = R.string.share_title
    /**
     * textButtonLabel is promo_text_button under a different name.
     */
    @JvmField val textButtonLabel = R.string.promo_text_button
    /**
     * The third set closes the list, again numbered 1 to 10 with 10 listed second.
     */
    @JvmField val thirdSetMessage1 = R.string.promo_third_message_1
    @JvmField val thirdSetMessage10 = R.string.promo_third_message_10
    @JvmField val thirdSetMessage2 = R.string.promo_third_message_2
    @JvmField val thirdSetMessage3 = R.string.promo_third_message_3
    @JvmField val thirdSetMessage4 = R.string.promo_third_message_4
    @JvmField val thirdSetMessage5 = R.string.promo_third_message_5
    @JvmField val thirdSetMessage6 = R.string.promo_third_message_6
    @JvmField val thirdSetMessage7 = R.string.promo_third_message_7
    @JvmField val thirdSetMessage8 = R.string.promo_third_message_8
    @JvmField val thirdSetMessage9 = R.string.promo_third_message_9
}
