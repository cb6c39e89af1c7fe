/*
 * Fixed catalogue of subscription benefits, where each constant bundles an icon ID, title and
 * description string resources, and the BillingProduct it stands for, all read back through
 * getters.
 */
package com.galtedor.vana.ui.profile.main.mySubscription;

import com.galtedor.vana.R;
import com.galtedor.vana.model.billing.BillingProduct;

public enum SubscriptionBenefit {
   /**
    * Constructor arguments come in the order icon, title, description, product; swapping the two
    * string IDs would put the description text in the title slot.
    */
   UNCOVER_LIKES_ME(2131231125, R.string.bm_basic_likesyou, R.string.bm_basic_likesyou_desc, BillingProduct.UNCOVER_LIKES_ME),
   DIRECT_MESSAGE_BEFORE_MATCH(2131231119, R.string.bm_direct_msg_title, R.string.bm_direct_msg_desc, BillingProduct.DIRECT_MESSAGE),
   RETURN_CALL(2131231129, R.string.bm_returncall_title, R.string.bm_returncall_desc, BillingProduct.RETURN_CALL),
   HYPER_MATCH(2131231122, R.string.bm_basic_hypermatch, R.string.bm_basic_hypermatch_desc, BillingProduct.HYPER_MATCH),
   DOUBLE_HEART(2131231117, R.string.bm_basic_doubleheart, R.string.bm_basic_doubleheart_desc, BillingProduct.DOUBLE_HEART),
   DISCOVER_IDEAL_TYPE(2131231263, R.string.bm_idealtype_title, R.string.bm_idealtype_desc, BillingProduct.DISCOVER_IDEAL_TYPE),
   EXPOSE_ME_FIRST_IN_LIKES_ME(2131231262, R.string.bm_basic_first, R.string.bm_basic_first_desc, BillingProduct.EXPOSE_ME_FIRST_IN_LIKES_ME),
   /**
    * The constant name and the product name differ here: ONLINE_STATUS maps to
    * CHECK_PEER_ONLINE_STATUS, so resolve the product through getBenefitType rather than by
    * matching names.
    */
   ONLINE_STATUS(2131231261, R.string.bm_basic_online, R.string.bm_basic_online_desc, BillingProduct.CHECK_PEER_ONLINE_STATUS),
   UNLIMITED_HEART(2131231260, R.string.bm_basic_bottomless, R.string.bm_basic_bottomless_desc, BillingProduct.UNLIMITED_HEART);

   /**
    * Set from the first constructor argument, which is written as a literal int rather than an R
    * reference.
    */
   private final int iconResId;
   private final int titleResId;
   private final int descResId;
   /**
    * Holds a BillingProduct, despite the field name; getBenefitType returns it unchanged.
    */
   private final BillingProduct benefitType;

   /**
    * Stores the four values as given with no checks; each constant's values are fixed once the
    * enum class loads.
    */
   private SubscriptionBenefit(int iconResId, int titleResId, int descResId, BillingProduct benefitType) {
      this.iconResId = iconResId;
      this.titleResId = titleResId;
      this.descResId = descResId;
      this.benefitType = benefitType;
   }

   public final int getIconResId() {
      return this.iconResId;
   }

   public final int getTitleResId() {
      return this.titleResId;
   }

   public final int getDescResId() {
      return this.descResId;
   }

   public final BillingProduct getBenefitType() {
      return this.benefitType;
   }
}
