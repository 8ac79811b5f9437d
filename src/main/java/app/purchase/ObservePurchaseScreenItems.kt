/*
 * Builds the ordered list of purchase-screen items from the billing repository's plan stream,
 * using remote config for the card style and the discount. buildFlow chooses between two streams.
 * With no SKU, it maps every plan list as it arrives. With a SKU, it first waits for a matching
 * unacknowledged purchase, then follows plans until the completeAfter condition on "no plan
 * CURRENT" is met. Every plan list passes through filterPlansForSku, where the state of the
 * pro_gold plan switches each section on or off. All of this runs on the io dispatcher.
 */
package app.purchase

import android.content.Context
import app.benefit.BenefitIcon2.BENEFIT_ALARMS
import app.benefit.BenefitIcon2.BENEFIT_EASY_SCHEDULES
import app.benefit.BenefitIcon2.BENEFIT_EXPORT_PDF
import app.benefit.BenefitIcon2.BENEFIT_INSTANT_SAVING
import app.benefit.BenefitIcon2.BENEFIT_NO_ADS
import app.benefit.BenefitIcon2.BENEFIT_SYNCING
import app.benefit.BenefitIcon2.BENEFIT_TEAM
import app.common.ext.completeAfter
import app.common2.AppDispatchers
import app.domain.usecase.AppStatusStrings
import app.domain.usecase.ObservableInteractor
import app.settings2.AppConfig
import kotlinx.coroutines.flow.*
import pro.lanrorio.shiftschedule.data.purchase.BenefitIcon
import pro.lanrorio.shiftschedule.data.purchase.Free
import pro.lanrorio.shiftschedule.data.purchase.PaidPlan
import pro.lanrorio.shiftschedule.data.purchase.PlanState
import pro.lanrorio.shiftschedule.data.purchase.ProductCardPrimary
import pro.lanrorio.shiftschedule.data.purchase.ProductCardPrimary.Benefit
import pro.lanrorio.shiftschedule.data.purchase.ProductCardSecondary
import pro.lanrorio.shiftschedule.data.purchase.ProductCardStyle
import pro.lanrorio.shiftschedule.data.purchase.PromoItem
import pro.lanrorio.shiftschedule.data.purchase.PromoItemSectionBackground
import pro.lanrorio.shiftschedule.data.purchase.PurchaseScreenItem
import pro.lanrorio.shiftschedule.data.purchase.asProductCardType
import pro.lanrorio.shiftschedule.repository.billing.BillingRepository

class ObservePurchaseScreenItems(
    private val context: Context,
    private val billingRepository: BillingRepository,
    private val remoteConfigRepository: AppConfig,
    private val appCoroutineDispatchers: AppDispatchers
) : ObservableInteractor<ObservePurchaseScreenItems.Params, List<PurchaseScreenItem>>() {

  /**
   * Read from remote config only on first access through discountPercent, then reused for every
   * later emission and card.
   */
  private val discountPercentLazy: Lazy<Int> = lazy { remoteConfigRepository.discountPercent }

  /**
   * A null sku means plain observation of the plans. A non-null sku makes buildFlow wait for a
   * purchase of that SKU, and withPendingState then marks cards that are not CURRENT as PENDING.
   */
  class Params(val sku: String? = null)

  override fun buildFlow(params: Params): Flow<List<PurchaseScreenItem>> {
    return when (params.sku) {
      null -> billingRepository
          .observePlans()
          .map {
            it.filterPlansForSku(null)
          }
      else -> flow {
        // Suspends until an unacknowledged purchase of the requested SKU shows up
        billingRepository
            .observePurchases()
            .mapNotNull {
              // mapNotNull drops every purchase list that has no unacknowledged purchase
              // containing params.sku. The first() call above therefore only returns once such a
              // purchase exists. After that, the purchase stream is no longer collected.
              it.firstOrNull { it.isAcknowledged.not() && it.skus.any { it == params.sku } }
            }
            .first()

        // The predicate given to completeAfter holds when no plan in the list is CURRENT. It also
        // holds for an empty list, because all returns true when there are no elements.
        emitAll(
            billingRepository
                .observePlans()
                .completeAfter { it.all { it.planState != PlanState.CURRENT } }
                .map { it.filterPlansForSku(params.sku) }
        )
      }
    }.flowOn(appCoroutineDispatchers.io)
  }

  private fun List<PaidPlan>.filterPlansForSku(sku: String?): List<PurchaseScreenItem> {
    // Only the plan whose SKU is exactly "pro_gold" is used. If it is absent, the screen gets an
    // empty list rather than partial items.
    val proGoldPlan = asSequence()
        .firstOrNull { it.skuDetails.sku == "pro_gold" }
        ?: return emptyList()

    val purchaseScreenType =
        remoteConfigRepository.purchaseScreenType.asProductCardType()
    // This single flag drives every section. When true, the result is the primary card with
    // proBenefits as its freeBenefits, three IN_USE promos and the four will-get promos with their
    // pro texts. When false, the result is the primary card with no freeBenefits, one Free item,
    // the will-get promos with their free texts and a secondary card.
    val isProGoldAchieved = proGoldPlan.planState == PlanState.CURRENT

    // The concatenation order fixes the item order: primary card, free items, pro promos, free
    // promos, secondary card. Sections that return empty lists simply drop out.
    return listOf(proGoldCard(isProGoldAchieved, purchaseScreenType, sku, proGoldPlan)) +
        freeItems(isProGoldAchieved) +
        proPromoBenefits(isProGoldAchieved) +
        freePromoBenefits(isProGoldAchieved) +
        secondaryProGoldCard(isProGoldAchieved, purchaseScreenType, sku, proGoldPlan)
  }

  /**
   * Forces the lazy config read, so remote config is touched only when a card is built.
   */
  private val discountPercent: Int get() = discountPercentLazy.value

  /**
   * This list is shared by two places: the Free item when pro_gold is not current, and the primary
   * card's freeBenefits when it is.
   */
  private fun proBenefits(): List<Benefit> {
    val easySchedules =
        Benefit(
            icon = BenefitIcon.BenefitIconTemplates,
            title = context.getString(AppStatusStrings.easySchedulesTitle)
        )
    val alarms = Benefit(
        icon = BenefitIcon.BenefitIconAlarm,
        title = context.getString(AppStatusStrings.alarmsTitle)
    )
    val exportPdf =
        Benefit(
            icon = BenefitIcon.BenefitIconPdf,
            title = context.getString(AppStatusStrings.exportPdfTitle)
        )
    return listOf(
        easySchedules,
        alarms,
        exportPdf
    )
  }

  /**
   * Yields at most one element, with the fixed id "free", and only while pro_gold is not current.
   */
  private fun freeItems(isProGoldAchieved: Boolean): List<Free> =
      if (isProGoldAchieved.not()) {
        listOf(
            element = Free(
                id = "free",
                benefits = proBenefits()
            )
        )
      } else {
        emptyList()
      }

  /**
   * All three strings are fetched only inside the true branch, so a non-current plan loads no
   * resources here.
   */
  private fun proPromoBenefits(isProGoldAchieved: Boolean): List<PromoItem.PromoBenefit> {
    return if (isProGoldAchieved) {
      val easySchedulesTitle =
          context.getString(AppStatusStrings.easySchedulesTitle)
      val easySchedulesDescription =
          context.getString(AppStatusStrings.easySchedulesDescription)
      val alarmsTitle =
          context.getString(AppStatusStrings.alarmsTitle)
      val alarmsDescription =
          context.getString(AppStatusStrings.alarmsDescription)
      val exportPdfTitle =
          context.getString(AppStatusStrings.exportPdfTitle)
      val exportPdfDescription =
          context.getString(AppStatusStrings.exportPdfDescription)
      listOf(
          PromoItem.PromoBenefit(
              backgroundColor = PromoItemSectionBackground.IN_USE,
              image = BENEFIT_EASY_SCHEDULES,
              title = easySchedulesTitle,
              subtitle = easySchedulesDescription
          ),
          PromoItem.PromoBenefit(
              backgroundColor = PromoItemSectionBackground.IN_USE,
              image = BENEFIT_ALARMS,
              title = alarmsTitle,
              subtitle = alarmsDescription
          ),
          PromoItem.PromoBenefit(
              backgroundColor = PromoItemSectionBackground.IN_USE,
              image = BENEFIT_EXPORT_PDF,
              title = exportPdfTitle,
              subtitle = exportPdfDescription
          )
      )
    } else {
      emptyList()
    }
  }

  /**
   * Always returns four items whatever the plan state. Only the header text and the team title and
   * description change between the pro and free strings.
   */
  private fun freePromoBenefits(isProGoldAchieved: Boolean): List<PromoItem.PromoBenefit> {
    val willGetTitle =
        context.getString(
            if (isProGoldAchieved) {
              AppStatusStrings.willGetHeaderPro
            } else {
              AppStatusStrings.willGetHeaderFree
            }
        )
    val syncingTitle =
        context.getString(AppStatusStrings.syncingTitle)
    val syncingText =
        context.getString(AppStatusStrings.syncingDescription)
    val instantSavingTitle =
        context.getString(AppStatusStrings.instantSavingTitle)
    val instantSavingText =
        context.getString(AppStatusStrings.instantSavingDescription)
    val noAdsTitle =
        context.getString(AppStatusStrings.noAdsTitle)
    val noAdsText =
        context.getString(AppStatusStrings.noAdsDescription)
    val teamTitle =
        context.getString(
            if (isProGoldAchieved) {
              AppStatusStrings.teamTitlePro
            } else {
              AppStatusStrings.teamTitleFree
            }
        )
    val teamText =
        context.getString(
            if (isProGoldAchieved) {
              AppStatusStrings.teamDescriptionPro
            } else {
              AppStatusStrings.teamDescriptionFree
            }
        )

    // Only the first item carries the header, with the fixed id "promo_item_will_get_header". The
    // first three use the WILL_GET background and the team item uses NEUTRAL.
    return listOf(
        PromoItem.PromoBenefit(
            backgroundColor = PromoItemSectionBackground.WILL_GET,
            image = BENEFIT_SYNCING,
            title = syncingTitle,
            subtitle = syncingText,
            header = PromoItem.Header(
                backgroundColor = PromoItemSectionBackground.WILL_GET,
                text = willGetTitle,
                headerIcon = PromoItem.Header.HeaderIcon(
                    name = "icon:Verified",
                    tintColor = 0xffedb020.toInt()
                ),
                id = "promo_item_will_get_header"
            )
        ),
        PromoItem.PromoBenefit(
            backgroundColor = PromoItemSectionBackground.WILL_GET,
            image = BENEFIT_INSTANT_SAVING,
            title = instantSavingTitle,
            subtitle = instantSavingText
        ),
        PromoItem.PromoBenefit(
            backgroundColor = PromoItemSectionBackground.WILL_GET,
            image = BENEFIT_NO_ADS,
            title = noAdsTitle,
            subtitle = noAdsText
        ),
        PromoItem.PromoBenefit(
            backgroundColor = PromoItemSectionBackground.NEUTRAL,
            image = BENEFIT_TEAM,
            title = teamTitle,
            subtitle = teamText
        )
    )
  }

  /**
   * When the sku is null the plan is returned as is. Otherwise any state other than CURRENT
   * becomes PENDING. For example, a plan in any non-current state during a SKU wait is shown as
   * PENDING, while a CURRENT plan stays CURRENT.
   */
  private fun PaidPlan.withPendingState(sku: String?): PaidPlan {
    return if (sku == null) {
      this
    } else {
      copy(
          planState = if (planState != PlanState.CURRENT)
            PlanState.PENDING
          else
            planState
      )
    }
  }

  /**
   * Always the first element of a non-empty result. Its three benefits are fixed, and the discount
   * and pending rule are applied to its plan.
   */
  private fun proGoldCard(
      isProGoldAchieved: Boolean,
      productCardStyle: ProductCardStyle,
      sku: String?,
      paidPlan: PaidPlan
  ) =
      ProductCardPrimary.ProGold(
          style = productCardStyle,
          benefits = listOf(
              Benefit(
                  icon = BenefitIcon.BenefitIconSync,
                  title = context.getString(AppStatusStrings.syncingTitle)
              ),
              Benefit(
                  icon = BenefitIcon.BenefitIconInstantSaving,
                  title = context.getString(AppStatusStrings.instantSavingTitle)
              ),
              Benefit(
                  icon = BenefitIcon.BenefitIconNoAds,
                  title = context.getString(AppStatusStrings.noAdsTitle)
              )
          ),
          freeBenefits = if (isProGoldAchieved) {
            proBenefits()
          } else {
            emptyList()
          },
          discount = discountPercent,
          paidPlan = paidPlan.withPendingState(sku)
      )

  /**
   * Present only while pro_gold is not current. It carries the same style, discount and pending
   * rule as the primary card, plus the proGoldText note on a NEUTRAL background.
   */
  private fun secondaryProGoldCard(
      isProGoldAchieved: Boolean,
      productCardStyle: ProductCardStyle,
      sku: String?,
      paidPlan: PaidPlan
  ): List<ProductCardSecondary.ProGold> =
      if (isProGoldAchieved) {
        emptyList()
      } else {
        listOf(
            ProductCardSecondary.ProGold(
                style = productCardStyle,
                backgroundColor = PromoItemSectionBackground.NEUTRAL,
                note = context.getString(AppStatusStrings.proGoldText),
                paidPlan = paidPlan.withPendingState(sku),
                discount = discountPercent
            )
        )
      }
}
