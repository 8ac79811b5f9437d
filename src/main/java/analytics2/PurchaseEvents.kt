/*
 * Factories for purchase-screen events, all assembled through build. The parameterised helpers add
 * their pairs before they set the name; this order does no harm because nothing is read until
 * build() runs after the block. Boolean flags become the has_discount, anonymous and has_pro
 * parameters, and the clicked card goes under "which".
 */
package analytics2

/**
 * The helper takes hasDiscount first and which second, the reverse of this signature, so both must
 * be kept in step when either changes.
 */
fun buyProEvent(which: CardType, hasDiscount: Boolean): Event = build {
    addBuyProEvent(hasDiscount, which, this)
}

private fun addBuyProEvent(
    hasDiscount: Boolean,
    which: CardType,
    event: EventBuilder,
) {
    event.addParamProvider {
        hasDiscountPair(hasDiscount)
    }
    event.addParamProvider {
        whichPair(which)
    }
    event.setNameProvider(::buyProClickedName)
}

private fun hasDiscountPair(hasDiscount: Boolean) = "has_discount" to hasDiscount

private fun whichPair(which: CardType) = "which" to which

private fun buyProClickedName() = "buy_pro_clicked"

/**
 * Takes no parameters; the event name is purchase_list_scrolled_to_bottom.
 */
fun purchaseListScrolledToBottom(): Event = build {
    addPurchaseListScrolled(this)
}

private fun addPurchaseListScrolled(event: EventBuilder) {
    event.setNameProvider(::purchaseListScrolledName)
}

private fun purchaseListScrolledName() = "purchase_list_scrolled_to_bottom"

fun purchaseScreenShown(
    isAnonymous: Boolean,
    hasPro: Boolean,
): Event = build {
    addPurchaseScreenShown(isAnonymous, hasPro, this)
}

private fun addPurchaseScreenShown(
    isAnonymous: Boolean,
    hasPro: Boolean,
    event: EventBuilder,
) {
    event.addParamProvider {
        anonymousPair(isAnonymous)
    }
    event.addParamProvider {
        hasProPair(hasPro)
    }
    event.setNameProvider(::purchaseScreenShownName)
}

private fun anonymousPair(isAnonymous: Boolean) = "anonymous" to isAnonymous

private fun hasProPair(hasPro: Boolean) = "has_pro" to hasPro

private fun purchaseScreenShownName() = "purchase_screen_shown"
