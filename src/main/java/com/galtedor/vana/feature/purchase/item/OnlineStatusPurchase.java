package com.galtedor.vana.feature.purchase.item;

import com.galtedor.vana.data.inventory.InventoryStore;
import com.galtedor.vana.feature.purchase.ItemUseManager;
import com.galtedor.vana.push.PushMessageSink;
import com.galtedor.vana.model.inventory.InventoryItemType;

import i.a.b0;

import kotlin.Unit;

/**
 * Online Status does no remote request; useOrFail handles the check and failure for this type
 * around an immediate Unit.
 */
public final class OnlineStatusPurchase extends ItemUseManager.TimedItemUse {

  public OnlineStatusPurchase(
      final InventoryStore inventoryStore,
      final PushMessageSink pushMessageSink
  ) {
    super(inventoryStore, pushMessageSink);
  }

  @Override
  public InventoryItemType itemType() {
    return InventoryItemType.OnlineStatus;
  }

  @Override
  protected b0<Unit> performUse() {
    return useOrFail(b0.just(Unit.INSTANCE), itemType());
  }
}
