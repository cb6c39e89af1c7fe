/*
 * Uses a Heart inventory item on a target. The repository's heart call is handed to the inherited
 * useCompletable together with this item type; the base class, built from the inventory store and
 * push sink, drives the rest of the use.
 */
package com.galtedor.vana.usecase.item.target;

import com.galtedor.vana.data.inventory.InventoryStore;
import com.galtedor.vana.data.interaction.InteractionRepository;
import com.galtedor.vana.feature.purchase.ItemUseManager;
import com.galtedor.vana.push.PushMessageSink;
import com.galtedor.vana.model.inventory.InventoryItemType;

public final class HeartItemUseCase extends ItemUseManager.InteractionItemUse {
   private final InteractionRepository repository;

   public HeartItemUseCase(InventoryStore inventoryStore, InteractionRepository repository, PushMessageSink pushMessageSink) {
      super(inventoryStore, pushMessageSink);
      this.repository = repository;
   }

   @Override
   public InventoryItemType itemType() {
      return InventoryItemType.Heart;
   }

   @Override
   protected io.reactivex.Completable buildUseObservable(InteractionTarget target) {
      // Passes the target's id and interaction context to the repository, tagging the resulting
      // Completable with the Heart type.
      return this.useCompletable(this.repository.heart(target.getId(), target.getInteractionContext()), this.itemType());
   }
}
