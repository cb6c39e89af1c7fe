package com.galtedor.vana.feature.purchase;

import com.galtedor.vana.model.inventory.InventoryItemModel;
import com.galtedor.vana.model.inventory.InventoryItemType;

import i.a.b0;

/**
 * Per-type inventory queries; isEnough answers synchronously, while the rest are streams.
 */
@kotlin.Deprecated(message = "GodObject")
public interface InventoryManager {

  b0<Long> getCount(InventoryItemType type);

  b0<Boolean> hasItem(InventoryItemType type);

  b0<Long> getDuration(InventoryItemType type);

  boolean isEnough(InventoryItemType type);

  b0<InventoryItemModel> getItemModel(InventoryItemType type);
}
