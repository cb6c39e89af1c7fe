/*
 * Fluent contract for a heart item model: each setter stores one property (id, badge type, blur
 * flag, click listener, profile Uri) and returns the builder.
 */
package com.galtedor.vana.ui.profile.main.item;

import android.net.Uri;
import android.view.View;

import com.galtedor.vana.model.inventory.InventoryItemType;

public interface HeartMeModelBuilder {
   HeartMeModelBuilder id(CharSequence id);

   HeartMeModelBuilder badgeType(InventoryItemType badgeType);

   HeartMeModelBuilder blurRequired(boolean blurRequired);

   HeartMeModelBuilder heartMeClickListener(View.OnClickListener listener);

   HeartMeModelBuilder profileUri(Uri profileUri);
}
