/*
 * Declares retryUntil, which takes an ItemType, a timeout in milliseconds and a predicate over a
 * TimedItem and an Integer.
 */
package com.galtedor.vana.logout;

import com.galtedor.vana.model.badge.ItemType;
import com.galtedor.vana.model.badge.TimedItem;

import kotlin.jvm.functions.Function2;

public interface ProfileRetrier {

  public boolean retryUntil(ItemType itemType, long timeoutMillis, Function2<? super TimedItem, ? super Integer, Boolean> predicate);
}
