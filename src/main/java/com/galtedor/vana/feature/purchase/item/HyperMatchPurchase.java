/*
 * Uses the hyper-match item, which is activated through HyperMatchRepository when it is not
 * already active.
 */
package com.galtedor.vana.feature.purchase.item;

import com.galtedor.vana.data.discovery.HyperMatchRepository;
import com.galtedor.vana.data.inventory.InventoryStore;
import com.galtedor.vana.feature.purchase.ItemUseManager;
import com.galtedor.vana.push.PushMessageSink;
import com.galtedor.vana.model.inventory.InventoryItemType;

import io.reactivex.Observable;

import kotlin.Unit;

public final class HyperMatchPurchase extends ItemUseManager.TimedItemUse {

  private final HyperMatchRepository itemStore;

  public HyperMatchPurchase(
      final InventoryStore inventoryStore,
      final HyperMatchRepository itemStore,
      final PushMessageSink pushMessageSink
  ) {
    super(inventoryStore, pushMessageSink);
    this.itemStore = itemStore;
  }

  @Override
  public InventoryItemType itemType() {
    return InventoryItemType.HyperMatch;
  }

  @Override
  protected Observable<Unit> performUse() {
    // isActive is checked as soon as performUse runs. When active, Unit is emitted and
    // requestHyperMatch is never called; otherwise its result goes through useObservable for this
    // type.
    return isActive(itemType())
        ? Observable.just(Unit.INSTANCE)
        : useObservable(itemStore.requestHyperMatch(), itemType());
  }
}
