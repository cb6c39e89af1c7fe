/*
 * Converts each inventory API response into an ItemSet of ten entries, one per item type, in a
 * fixed order. toItem falls back to a type default when a field is null, and createItem builds a
 * counted Item for purchasable types and a plain TimedItem otherwise. The boost entry alone is
 * rebuilt by updateItem, taking its count from the hyper-match field and its times from the
 * hyper-match-enabled field.
 */
package com.galtedor.vana.feature.inventory;

import com.galtedor.vana.data.inventory.InventoryRepository;
import com.galtedor.vana.data.inventory.dto.InventoryItemDto;
import com.galtedor.vana.model.badge.Item;
import com.galtedor.vana.model.badge.ItemSet;
import com.galtedor.vana.model.badge.ItemType;
import com.galtedor.vana.model.badge.PurchasableItem;
import com.galtedor.vana.model.badge.TimedItem;

import io.reactivex.Single;

import kotlin.collections.CollectionsKt;

import org.threeten.bp.LocalDateTime;

/**
 * Implements the feature-level InventoryRepository while delegating to the data-layer
 * InventoryRepository of the same simple name.
 */
public final class InventoryProviderImpl implements com.galtedor.vana.feature.inventory.InventoryRepository {

  private final InventoryRepository api;

  public InventoryProviderImpl(
      final InventoryRepository api
  ) {
    this.api = api;
  }

  @Override
  public Single<ItemSet> getAll(final boolean forceRefresh) {
    // forceRefresh passes straight through to the API, and the mapping runs on each emitted
    // response.
    return api.getAll(forceRefresh)
        .map(dto -> ItemSet.Factory.create(CollectionsKt.listOf(
            toItem(dto.getDoubleHeart(), ItemType.DOUBLE_HEART),
            toItem(dto.getHeart(), ItemType.HEART),
            updateItem(ItemType.BOOST, toItem(dto.getHyperMatch(), ItemType.BOOST), dto.getHyperMatchEnabled()),
            toItem(dto.getUploadReward(), ItemType.VIDEO_REWARD),
            toItem(dto.getHeartMeEnabled(), ItemType.UNCOVER_LIKES_ME),
            toItem(dto.getOnlineStatusEnabled(), ItemType.GET_PEER_ONLINE_STATUS),
            toItem(dto.getSlidePlus(), ItemType.SLIDE_PLUS),
            toItem(dto.getSlidePremium(), ItemType.SLIDE_PREMIUM),
            toItem(dto.getReturnCall(), ItemType.RE_CALL),
            toItem(dto.getDm(), ItemType.EXPRESS_DM)
        )));
  }
  
  /**
   * A null DTO yields the type's default item, so a missing field never fails the mapping.
   */
  private TimedItem toItem(final InventoryItemDto item, final ItemType type) {
    if (item == null) {
      return TimedItem.Factory.createDefault(type);
    }
    return createItem(
        type, item.getCount(), item.getActivationTime(), item.getExpirationTime(), item.getNextActivationTime()
    );
  }

  private TimedItem updateItem(
      final ItemType type,
      final TimedItem previous,
      final InventoryItemDto item
  ) {
    // If the first result is an Item, its count is kept, so 5 stays 5; otherwise the count becomes
    // 0. A null item leaves all three times null.
    return previous instanceof Item
        ? createItem(
            type,
            ((Item) previous).getCount(),
            item != null ? item.getActivationTime() : null,
            item != null ? item.getExpirationTime() : null,
            item != null ? item.getNextActivationTime() : null
        )
        : createItem(
            type,
            0,
            item != null ? item.getActivationTime() : null,
            item != null ? item.getExpirationTime() : null,
            item != null ? item.getNextActivationTime() : null
        );
  }

  private TimedItem createItem(
      final ItemType type,
      final int count,
      final LocalDateTime activationTime,
      final LocalDateTime expirationTime,
      final LocalDateTime nextActivationTime
  ) {
    if (PurchasableItem.Companion.hasItem(type)) {
      // Any other count passes through unchanged, so 0 stays 0 and 3 stays 3, while -1 becomes
      // 2147483647.
      final int assignableCount = (count == -1)
          ? Integer.MAX_VALUE // if count value is -1, it is considered as an infinite count
          : count;
      return Item.Factory.create(
          type,
          assignableCount,
          activationTime,
          expirationTime,
          nextActivationTime
      );
    } else {
      return TimedItem.Factory.create(
          type,
          activationTime,
          expirationTime,
          nextActivationTime
      );
    }
  }
}
