/*
 * Closed set of promotion events: fixed singleton kinds, plus a custom event identified by an
 * integer id.
 */
package pro.lanrorio.shiftschedule.promotion.domain

sealed interface PromoEvent {
    data object NoEventAvailable : PromoEvent
    data object ShowAd : PromoEvent
    data object RateUs : PromoEvent
    data object GetPro : PromoEvent
    data object ShareApp : PromoEvent
    data object MoreApps : PromoEvent
    /**
     * Not a data class, so two instances with the same id are unequal under equals.
     */
    class CustomEvent(val id: Int) : PromoEvent
}
