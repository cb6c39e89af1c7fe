package com.galtedor.vana.logout;

import com.galtedor.vana.model.badge.ItemType;
import com.galtedor.vana.model.badge.TimedItem;

import i.a.b0;

public interface ProfileSource {

  /**
   * Returns a stream of the timed item for the given item type.
   */
  public b0<TimedItem> load(ItemType itemType);
}
