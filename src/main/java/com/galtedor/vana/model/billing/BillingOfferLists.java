/*
 * Holds two shared, package-private tier lists that BillingProduct entries point to, instead of
 * each entry building its own.
 */
package com.galtedor.vana.model.billing;

import com.galtedor.vana.model.badge.SlideProduct;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Shared {@code List<SlideProduct>} values for {@link BillingProduct#getOfferedIn()}.
 */
public final class BillingOfferLists {
    /**
     * This single-element list is the only shape for which BillingProduct.isPremiumOnly returns
     * true.
     */
    static final List<SlideProduct> premiumOffers = CollectionsKt.listOf(SlideProduct.SLIDE_PREMIUM);

    static final List<SlideProduct> premiumPlusOffers = CollectionsKt.listOf(SlideProduct.SLIDE_PREMIUM, SlideProduct.SLIDE_PLUS);
}
