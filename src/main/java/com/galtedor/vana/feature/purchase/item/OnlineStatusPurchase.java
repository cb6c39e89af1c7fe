/*
 * Uses the online-status item as a timed item whose use carries no request of its own.
 */
package com.galtedor.vana.feature.purchase.item;

import com.galtedor.vana.data.inventory.InventoryStore;
import com.galtedor.vana.feature.purchase.ItemUseManager;
import com.galtedor.vana.push.PushMessageSink;
import com.galtedor.vana.model.inventory.InventoryItemType;

import io.reactivex.Observable;

import kotlin.Unit;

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
  protected Observable<Unit> performUse() {
    // A ready Unit stream is handed to useOrFail, which decides for this type whether the use
    // succeeds.
    return useOrFail(Observable.just(Unit.INSTANCE), itemType());
  }
}
