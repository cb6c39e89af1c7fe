/*
 * Declares a chainable builder for a single item: every setter returns the builder, so the id,
 * nickname, thumbnail URI, badge type, enabled flags and click listeners can be set in one
 * expression.
 */
package com.galtedor.vana.ui.heartme.model;

import android.net.Uri;
import android.view.View;

import com.galtedor.vana.model.inventory.InventoryItemType;

public interface HeartMeItemBuilder {
   HeartMeItemBuilder badgeType(InventoryItemType badgeType);

   HeartMeItemBuilder doubleHeartClickListener(View.OnClickListener listener);

   /**
    * The enabled flags and the matching click listeners are separate setters, and nothing here
    * links one to the other.
    */
   HeartMeItemBuilder doubleHeartEnabled(boolean enabled);

   HeartMeItemBuilder heartClickListener(View.OnClickListener listener);

   HeartMeItemBuilder heartEnabled(boolean enabled);

   HeartMeItemBuilder id(CharSequence id);

   HeartMeItemBuilder itemClickListener(View.OnClickListener listener);

   HeartMeItemBuilder nickname(CharSequence nickname);

   HeartMeItemBuilder profileClickListener(View.OnClickListener listener);

   HeartMeItemBuilder thumbnailUri(Uri thumbnailUri);
}
