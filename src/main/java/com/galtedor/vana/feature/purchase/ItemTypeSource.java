/*
 * Supplies the default, previous and selected item types as streams; the interface carries
 * Kotlin's deprecation marker.
 */
package com.galtedor.vana.feature.purchase;

import com.galtedor.vana.model.inventory.InventoryItemType;

import io.reactivex.Observable;

@kotlin.Deprecated(message = "오류 처리는 아이템 사용처에서 즉시 대응하도록 수정해야 함")
public interface ItemTypeSource {

  Observable<InventoryItemType> getDefaultItem();

  Observable<InventoryItemType> getPreviousItem();

  Observable<InventoryItemType> getSelectedItem();

}
