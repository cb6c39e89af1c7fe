/*
 * Maps each billable feature to the subscription tiers that offer it and to an optional ItemType.
 * The tier list comes from BillingOfferLists, except for UNDEFINED, which uses an empty list.
 * isPremiumOnly is derived from that list.
 */
package com.galtedor.vana.model.billing;

import com.galtedor.vana.model.badge.ItemType;
import com.galtedor.vana.model.badge.SlideProduct;

import java.util.List;

import kotlin.collections.CollectionsKt;

public enum BillingProduct {
    UNCOVER_LIKES_ME(BillingOfferLists.premiumPlusOffers, ItemType.UNCOVER_LIKES_ME),
    RETURN_CALL(BillingOfferLists.premiumOffers, ItemType.RE_CALL),
    DOUBLE_HEART(BillingOfferLists.premiumPlusOffers, ItemType.DOUBLE_HEART),
    /**
     * A null itemType means no ItemType is linked, so getItemType returns null for this entry and
     * the others like it.
     */
    UNLIMITED_HEART(BillingOfferLists.premiumPlusOffers, null),
    HYPER_MATCH(BillingOfferLists.premiumPlusOffers, ItemType.BOOST),
    DISCOVER_IDEAL_TYPE(BillingOfferLists.premiumPlusOffers, null),
    EXPOSE_ME_FIRST_IN_LIKES_ME(BillingOfferLists.premiumPlusOffers, null),
    CHECK_PEER_ONLINE_STATUS(BillingOfferLists.premiumPlusOffers, ItemType.GET_PEER_ONLINE_STATUS),
    DIRECT_MESSAGE(BillingOfferLists.premiumPlusOffers, ItemType.EXPRESS_DM),
    /**
     * An empty tier list means the entry is offered in no tier, and isPremiumOnly returns false.
     */
    UNDEFINED(CollectionsKt.emptyList(), null);

    private final List<SlideProduct> offeredIn;
    private final ItemType itemType;

    private BillingProduct(final List<SlideProduct> offeredIn, final ItemType itemType) {
        this.offeredIn = offeredIn;
        this.itemType = itemType;
    }

    public final ItemType getItemType() {
        return itemType;
    }

    public final List<SlideProduct> getOfferedIn() {
        return offeredIn;
    }

    public final boolean isPremiumOnly() {
        final List<SlideProduct> offeredIn = this.offeredIn;
        // RETURN_CALL has size 1 with SLIDE_PREMIUM, so this returns true. UNCOVER_LIKES_ME has
        // size 2 and UNDEFINED has size 0, so both return false.
        return offeredIn.size() == 1 && offeredIn.contains(SlideProduct.SLIDE_PREMIUM);
    }
}
