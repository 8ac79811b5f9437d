/*
 * Ties each purchase benefit to one BenefitIcon2 image, so ProductCardPrimary.Benefit can name its
 * icon by constant; there are six pairings.
 */
package pro.lanrorio.shiftschedule.data.purchase

import app.benefit.BenefitIcon2

enum class BenefitIcon(val icon: BenefitIcon2) {
    BenefitIconSync(BenefitIcon2.ICON_SYNCHRONIZATION),
    BenefitIconInstantSaving(BenefitIcon2.ICON_BACK_UP),
    BenefitIconNoAds(BenefitIcon2.ICON_ADS),
    BenefitIconTemplates(BenefitIcon2.ICON_ALL_SCHEDULES),
    BenefitIconAlarm(BenefitIcon2.ICON_ALARM),
    BenefitIconPdf(BenefitIcon2.ICON_PDF),
}
