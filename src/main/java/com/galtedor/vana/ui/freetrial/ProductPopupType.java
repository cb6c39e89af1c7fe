/*
 * Lists the product popups and, for each, the product kind it sells, a referral string and the
 * analytics screen it reports. All three values are fixed per constant and read through getters.
 */
package com.galtedor.vana.ui.freetrial;

import com.galtedor.vana.analytics.event.AnalyticsScreen;
import com.galtedor.vana.model.billing.ProductKind;

      public enum ProductPopupType {
      SLIDE_PLUS(ProductKind.SLIDE_PLUS, "SlidePlus", AnalyticsScreen.POPUP_SLIDE_PLUS),
      /**
       * UP_TO_SLIDE_PREMIUM and SLIDE_PREMIUM share the same kind and referral string and differ
       * only in their analytics screen.
       */
      UP_TO_SLIDE_PREMIUM(ProductKind.SLIDE_PREMIUM, "SlidePremium", AnalyticsScreen.POPUP_SLIDE_PREMIUM_UPG),
      SLIDE_PREMIUM(ProductKind.SLIDE_PREMIUM, "SlidePremium", AnalyticsScreen.POPUP_SLIDE_PREMIUM),
      /**
       * The constant name and the product name differ here: HYPER_MATCH maps to the BOOST kind and
       * the "Boost" referral.
       */
      HYPER_MATCH(ProductKind.BOOST, "Boost", AnalyticsScreen.POPUP_PRODUCT_BS),
      DOUBLE_HEART(ProductKind.DOUBLE_HEART, "DoubleHeart", AnalyticsScreen.POPUP_PRODUCT_DH),
      RE_CALL(ProductKind.RE_CALL, "ReCall", AnalyticsScreen.POPUP_PRODUCT_RC),
      DIRECT_MSG(ProductKind.DIRECT_MESSAGE, "DirectMessage", AnalyticsScreen.POPUP_PRODUCT_IDM);

      private final ProductKind productKind;
      /**
       * Plain label string, kept apart from the ProductKind so it can be reported as text.
       */
      private final String eventReferral;
      private final AnalyticsScreen eventScreen;

      public final ProductKind getProductKind() {
         return this.productKind;
      }

      public final String getEventReferral() {
         return this.eventReferral;
      }

      public final AnalyticsScreen getEventScreen() {
         return this.eventScreen;
      }

      private ProductPopupType(ProductKind productKind, String eventReferral, AnalyticsScreen eventScreen) {
         this.productKind = productKind;
         this.eventReferral = eventReferral;
         this.eventScreen = eventScreen;
      }
}
