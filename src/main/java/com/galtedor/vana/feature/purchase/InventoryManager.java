/*
 * Reads per-type inventory state as RxJava streams (count, presence, duration and full model),
 * plus a synchronous isEnough check; the interface carries Kotlin's deprecation marker.
 */
package com.galtedor.vana.feature.purchase;

import com.galtedor.vana.model.inventory.InventoryItemModel;
import com.galtedor.vana.model.inventory.InventoryItemType;

import io.reactivex.Observable;

@kotlin.Deprecated(message = "GodObject")
public interface InventoryManager {

  Observable<Long> getCount(InventoryItemType type);

  Observable<Boolean> hasItem(InventoryItemType type);

  Observable<Long> getDuration(InventoryItemType type);

  boolean isEnough(InventoryItemType type);

  Observable<InventoryItemModel> getItemModel(InventoryItemType type);
}
