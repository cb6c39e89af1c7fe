/*
 * Uses a DoubleHeart inventory item on a target. The repository's doubleHeart call is wrapped by
 * the inherited useCompletable together with this item type; the base class, built with the
 * inventory store and push sink, supplies the rest of the item-use flow.
 */
package com.galtedor.vana.usecase.item.target;

import com.galtedor.vana.data.inventory.InventoryStore;
import com.galtedor.vana.data.interaction.InteractionRepository;
import com.galtedor.vana.feature.purchase.ItemUseManager;
import com.galtedor.vana.push.PushMessageSink;
import com.galtedor.vana.model.inventory.InventoryItemType;

public final class DoubleHeartItemUseCase extends ItemUseManager.InteractionItemUse {
   private final InteractionRepository repository;

   public DoubleHeartItemUseCase(InventoryStore inventoryStore, InteractionRepository repository, PushMessageSink pushMessageSink) {
      super(inventoryStore, pushMessageSink);
      this.repository = repository;
   }

   @Override
   public InventoryItemType itemType() {
      return InventoryItemType.DoubleHeart;
   }

   @Override
   protected io.reactivex.Completable buildUseObservable(InteractionTarget target) {
      // The target's id and interaction context go to the repository, and itemType() tells
      // useCompletable which inventory item this use belongs to.
      return this.useCompletable(this.repository.doubleHeart(target.getId(), target.getInteractionContext()), this.itemType());
   }
}
