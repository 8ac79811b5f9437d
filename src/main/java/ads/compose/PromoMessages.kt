/*
 * Groups promo message string resource IDs into three fixed lists of ten, ordered message1 through
 * message10. The lists hold resource IDs, not text, so callers must resolve them through a Context
 * or stringResource. Their type matches the promoMessagesIds field of PromoViewParams.
 */
package ads.compose

import app.promotion.PromoEventStrings

object PromoMessages {
/**
 * First set of ten IDs, in numbered order.
 */
val messageIdsFirst: List<Int> = listOf(
    PromoEventStrings.firstSetMessage1,
    PromoEventStrings.firstSetMessage2,
    PromoEventStrings.firstSetMessage3,
    PromoEventStrings.firstSetMessage4,
    PromoEventStrings.firstSetMessage5,
    PromoEventStrings.firstSetMessage6,
    PromoEventStrings.firstSetMessage7,
    PromoEventStrings.firstSetMessage8,
    PromoEventStrings.firstSetMessage9,
    PromoEventStrings.firstSetMessage10
)

/**
 * Second set of ten IDs, in numbered order.
 */
val messageIdsSecond: List<Int> = listOf(
    PromoEventStrings.secondSetMessage1,
    PromoEventStrings.secondSetMessage2,
    PromoEventStrings.secondSetMessage3,
    PromoEventStrings.secondSetMessage4,
    PromoEventStrings.secondSetMessage5,
    PromoEventStrings.secondSetMessage6,
    PromoEventStrings.secondSetMessage7,
    PromoEventStrings.secondSetMessage8,
    PromoEventStrings.secondSetMessage9,
    PromoEventStrings.secondSetMessage10
)

/**
 * Third set of ten IDs, in numbered order.
 */
val messageIdsThird: List<Int> = listOf(
    PromoEventStrings.thirdSetMessage1,
    PromoEventStrings.thirdSetMessage2,
    PromoEventStrings.thirdSetMessage3,
    PromoEventStrings.thirdSetMessage4,
    PromoEventStrings.thirdSetMessage5,
    PromoEventStrings.thirdSetMessage6,
    PromoEventStrings.thirdSetMessage7,
    PromoEventStrings.thirdSetMessage8,
    PromoEventStrings.thirdSetMessage9,
    PromoEventStrings.thirdSetMessage10
)
}
