/*
 * Uses the heart-me item as a timed item that succeeds only while active; performUse itself makes
 * no repository call.
 */
package com.galtedor.vana.feature.purchase.item;

import com.galtedor.vana.data.inventory.InventoryStore;
import com.galtedor.vana.feature.purchase.ItemUseManager;
import com.galtedor.vana.push.PushMessageSink;
import com.galtedor.vana.model.inventory.InventoryItemType;

import io.reactivex.Observable;

import kotlin.Unit;

public final class HeartMePurchase extends ItemUseManager.TimedItemUse {

  public HeartMePurchase(
      final InventoryStore inventoryStore,
      final PushMessageSink pushMessageSink
  ) {
    super(inventoryStore, pushMessageSink);
  }

  @Override
  public InventoryItemType itemType() {
    return InventoryItemType.HeartMe;
  }

  @Override
  protected Observable<Unit> performUse() {
    // The just-then-flatMap chain defers the isActive check until subscription, so it reflects the
    // state at subscription rather than when performUse is called.
    return Observable.just(Unit.INSTANCE)
        .flatMap((consumed) -> {
          if (isActive(itemType())) {
            return Observable.just(Unit.INSTANCE);
          } else {
            // emitConsumed runs for this type before the stream fails.
            emitConsumed(itemType());
            return Observable.error(new IllegalStateException(itemType() + " is not enough. Please charge item."));
          }

        });
  }
}
