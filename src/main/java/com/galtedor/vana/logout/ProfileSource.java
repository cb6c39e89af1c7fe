/*
 * Declares loading a stream of TimedItem values for an ItemType.
 */
package com.galtedor.vana.logout;

import com.galtedor.vana.model.badge.ItemType;
import com.galtedor.vana.model.badge.TimedItem;

import io.reactivex.Observable;

public interface ProfileSource {

  public Observable<TimedItem> load(ItemType itemType);
}
